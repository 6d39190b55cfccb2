/*
 * Finds the child views of a RecommendView after its layout is inflated, and releases them again.
 * bind looks up each required child by id in the source, casts it to the field's type and stores
 * it on the target. The "more" label also gets a debounced click listener that calls clickMore.
 * unbind sets the same five fields back to null, so the target stops holding those views.
 */
package com.mobile.indiapp.widget;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class RecommendView$$ViewBinder<T extends com.mobile.indiapp.widget.RecommendView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing, so the layout
        // must contain every one of these ids.
        view = finder.findRequiredView(source, R.id.view_recommend_more, "field 'mViewRecommendMore' and method 'clickMore'");
        target.mViewRecommendMore = finder.castView(view, R.id.view_recommend_more, "field 'mViewRecommendMore'");
        // The listener captures target, which is why the parameter is final; the debouncing base
        // class drops rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
        target.mHeaderView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
        view = finder.findRequiredView(source, R.id.view_recommend_title, "field 'mViewRecommendTitle'");
        target.mViewRecommendTitle = finder.castView(view, R.id.view_recommend_title, "field 'mViewRecommendTitle'");
        view = finder.findRequiredView(source, R.id.view_recommend_app_list, "field 'mViewRecommendAppList'");
        target.mViewRecommendAppList = finder.castView(view, R.id.view_recommend_app_list, "field 'mViewRecommendAppList'");
        view = finder.findRequiredView(source, R.id.view_space, "field 'viewSpace'");
        // Stored without a cast because the field is a plain View.
        target.viewSpace = view;
    }

    @Override
    public void unbind(T target) {
        target.mViewRecommendMore = null;
        target.mHeaderView = null;
        target.mViewRecommendTitle = null;
        target.mViewRecommendAppList = null;
        target.viewSpace = null;
    }
}
