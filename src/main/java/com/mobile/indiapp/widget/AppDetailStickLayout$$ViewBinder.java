/*
 * Copies view references from an inflated layout into the fields of an AppDetailStickLayout, and
 * clears them again. bind looks up each required id through the ButterKnife Finder, casts the view
 * to the field's type and stores it on the target. unbind nulls the same twelve fields and changes
 * nothing else. bind must run once the target's children exist; AppDetailStickLayout calls
 * ButterKnife.bind(this) from onFinishInflate.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class AppDetailStickLayout$$ViewBinder<T extends AppDetailStickLayout> implements ButterKnife.ViewBinder<T> {
    /**
     * Here source is the layout itself, because the target binds against its own view tree.
     * findRequiredView reports an error instead of returning null when an id is absent, and the
     * quoted description names the field in that message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each value is replaced right after its cast.
        View view;
        view = finder.findRequiredView(source, R.id.detail_icon_view, "field 'mIconView'");
        // castView fails with a message naming the field when the found view's class does not
        // match. A layout edit that swaps the widget type therefore shows up at bind time rather
        // than at first use.
        target.mIconView = (ImageView) finder.castView(view, R.id.detail_icon_view, "field 'mIconView'");
        view = finder.findRequiredView(source, R.id.detail_name_view, "field 'mNameView'");
        target.mNameView = (TextView) finder.castView(view, R.id.detail_name_view, "field 'mNameView'");
        view = finder.findRequiredView(source, R.id.detail_version_time_view, "field 'mVersionTimeView'");
        target.mVersionTimeView = (TextView) finder.castView(view, R.id.detail_version_time_view, "field 'mVersionTimeView'");
        view = finder.findRequiredView(source, R.id.detail_rating_view, "field 'mRatingView'");
        target.mRatingView = (TextView) finder.castView(view, R.id.detail_rating_view, "field 'mRatingView'");
        view = finder.findRequiredView(source, R.id.detail_size_view, "field 'mSizeView'");
        target.mSizeView = (TextView) finder.castView(view, R.id.detail_size_view, "field 'mSizeView'");
        view = finder.findRequiredView(source, R.id.detail_app_download_view, "field 'mDetailAppDownloadView'");
        // DownloadButton and DataDownloadButton sit in this same package, so they need no import.
        target.mDetailAppDownloadView = (DownloadButton) finder.castView(view, R.id.detail_app_download_view, "field 'mDetailAppDownloadView'");
        view = finder.findRequiredView(source, R.id.detail_property_layout, "field 'mPropertyLayout'");
        target.mPropertyLayout = (LinearLayout) finder.castView(view, R.id.detail_property_layout, "field 'mPropertyLayout'");
        view = finder.findRequiredView(source, R.id.detail_property_free_view, "field 'mPropertyFreeView'");
        target.mPropertyFreeView = (TextView) finder.castView(view, R.id.detail_property_free_view, "field 'mPropertyFreeView'");
        view = finder.findRequiredView(source, R.id.detail_line_view, "field 'mLineView'");
        target.mLineView = (TextView) finder.castView(view, R.id.detail_line_view, "field 'mLineView'");
        view = finder.findRequiredView(source, R.id.detail_data_layout, "field 'mDataLayout'");
        target.mDataLayout = (RelativeLayout) finder.castView(view, R.id.detail_data_layout, "field 'mDataLayout'");
        view = finder.findRequiredView(source, R.id.detail_data_size_view, "field 'mDataSizeView'");
        target.mDataSizeView = (TextView) finder.castView(view, R.id.detail_data_size_view, "field 'mDataSizeView'");
        view = finder.findRequiredView(source, R.id.detail_data_download_view, "field 'mDataDownloadView'");
        target.mDataDownloadView = (DataDownloadButton) finder.castView(view, R.id.detail_data_download_view, "field 'mDataDownloadView'");
    }

    /**
     * The fields are cleared in the same order bind fills them. Any field added to bind needs a
     * matching line here.
     */
    @Override public void unbind(T target) {
        target.mIconView = null;
        target.mNameView = null;
        target.mVersionTimeView = null;
        target.mRatingView = null;
        target.mSizeView = null;
        target.mDetailAppDownloadView = null;
        target.mPropertyLayout = null;
        target.mPropertyFreeView = null;
        target.mLineView = null;
        target.mDataLayout = null;
        target.mDataSizeView = null;
        target.mDataDownloadView = null;
    }
}
