/*
 * Fills the five view fields of a video row holder (icon, run time, title, view count and the
 * downloadable layout) by finding each id in the item view as a required view and casting it to
 * the field's type. If an id is absent from the inflated layout or its view is of another class,
 * binding fails with the quoted field name in the message. unbind sets all five fields to null
 * again.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverVideoListAdapter$VideoItemViewHolder$$ViewBinder<T extends DiscoverVideoListAdapter.VideoItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mVideoIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_icon, "field 'mVideoIcon'"), R.id.video_icon, "field 'mVideoIcon'");
        target.mRunTimeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.run_time_text, "field 'mRunTimeText'"), R.id.run_time_text, "field 'mRunTimeText'");
        target.mVideoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'"), R.id.video_title, "field 'mVideoTitle'");
        target.mViewCountsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_counts_text, "field 'mViewCountsText'"), R.id.view_counts_text, "field 'mViewCountsText'");
        target.videoDownloadableLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_downloadable_layout, "field 'videoDownloadableLayout'"), R.id.video_downloadable_layout, "field 'videoDownloadableLayout'");
    }

    public void unbind(T target) {
        target.mVideoIcon = null;
        target.mRunTimeText = null;
        target.mVideoTitle = null;
        target.mViewCountsText = null;
        target.videoDownloadableLayout = null;
    }
}
