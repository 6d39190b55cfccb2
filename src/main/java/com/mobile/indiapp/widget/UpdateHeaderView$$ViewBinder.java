/*
 * Binds the six view fields of UpdateHeaderView by resource id and clears them again on unbind.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class UpdateHeaderView$$ViewBinder<T extends UpdateHeaderView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, naming the field from the description
        // string. castView then casts to the field's type, so iv_middle_cloudy must be a CloudView
        // in the layout.
        view = (View) finder.findRequiredView(source, R.id.iv_left_cloudy, "field 'ivLeftCloudy'");
        target.ivLeftCloudy = finder.castView(view, R.id.iv_left_cloudy, "field 'ivLeftCloudy'");
        view = (View) finder.findRequiredView(source, R.id.iv_middle_cloudy, "field 'ivMiddleCloudy'");
        target.ivMiddleCloudy = finder.castView(view, R.id.iv_middle_cloudy, "field 'ivMiddleCloudy'");
        view = (View) finder.findRequiredView(source, R.id.iv_right_cloudy, "field 'ivRightCloudy'");
        target.ivRightCloudy = finder.castView(view, R.id.iv_right_cloudy, "field 'ivRightCloudy'");
        view = (View) finder.findRequiredView(source, R.id.rocket_circle, "field 'rocketCircle'");
        target.rocketCircle = finder.castView(view, R.id.rocket_circle, "field 'rocketCircle'");
        view = (View) finder.findRequiredView(source, R.id.rocket, "field 'rocket'");
        target.rocket = finder.castView(view, R.id.rocket, "field 'rocket'");
        view = (View) finder.findRequiredView(source, R.id.fl_rocket_layout, "field 'flRocketLayout'");
        target.flRocketLayout = finder.castView(view, R.id.fl_rocket_layout, "field 'flRocketLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the references to the views, and the target must not use them
        // after this.
        target.ivLeftCloudy = null;
        target.ivMiddleCloudy = null;
        target.ivRightCloudy = null;
        target.rocketCircle = null;
        target.rocket = null;
        target.flRocketLayout = null;
    }
}
