/*
 * Binds a DefaultHeaderBar's view fields and click handlers to views found in a source object
 * through a ButterKnife Finder, and unbind clears those fields again. bind looks up each view by
 * its id and casts it into the matching field on the target. For the clickable ids it attaches a
 * DebouncingOnClickListener that forwards the click to the target's onClick, openUser or
 * searchResult. unbind sets the six view fields to null and does not touch the listeners on the
 * views.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class DefaultHeaderBar$$ViewBinder<T extends DefaultHeaderBar> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the method that need this id, so
        // findRequiredView can say which ones failed if the view is absent.
        view = finder.findRequiredView(source, R.id.download_button, "field \'mDownloadButton\' and method \'onClick\'");
        target.mDownloadButton = finder.castView(view, R.id.download_button, "field \'mDownloadButton\'");
        // ButterKnife's debouncing listener filters rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // download_button, view_search_layout and center_layout all go to the same
                // onClick, which tells them apart by the view's id.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar_user_icon, "field \'mToolbarUserIcon\' and method \'openUser\'");
        target.mToolbarUserIcon = finder.castView(view, R.id.toolbar_user_icon, "field \'mToolbarUserIcon\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.openUser();
            }
        });
        view = finder.findRequiredView(source, R.id.search, "field \'mSearch\'");
        target.mSearch = finder.castView(view, R.id.search, "field \'mSearch\'");
        view = finder.findRequiredView(source, R.id.tv_header_title, "field \'tvHeaderTitle\'");
        target.tvHeaderTitle = finder.castView(view, R.id.tv_header_title, "field \'tvHeaderTitle\'");
        view = finder.findRequiredView(source, R.id.view_search_layout, "field \'mViewSearchLayout\' and method \'onClick\'");
        target.mViewSearchLayout = finder.castView(view, R.id.view_search_layout, "field \'mViewSearchLayout\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.view_search_icon, "field \'mViewSearchIcon\' and method \'searchResult\'");
        target.mViewSearchIcon = finder.castView(view, R.id.view_search_icon, "field \'mViewSearchIcon\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.searchResult();
            }
        });
        // center_layout has a click handler but no field, so its view is looked up and not stored,
        // and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.center_layout, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mDownloadButton = null;
        target.mToolbarUserIcon = null;
        target.mSearch = null;
        target.tvHeaderTitle = null;
        target.mViewSearchLayout = null;
        target.mViewSearchIcon = null;
    }
}
