/*
 * Fills the four view fields of a video row holder (icon, run time, title and view count) by
 * finding each id in the item view as a required view and casting it to the field's type. Every id
 * must exist in the inflated layout with a matching view class, or binding fails and names the
 * field in its message. unbind nulls all four fields, so the holder keeps no view references until
 * bound again.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverVideoIndonesiaListAdapter$VideoItemViewHolder$$ViewBinder<T extends DiscoverVideoIndonesiaListAdapter.VideoItemViewHolder> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mVideoIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.video_icon, "field 'mVideoIcon'"), R.id.video_icon, "field 'mVideoIcon'");
        target.mRunTimeText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.run_time_text, "field 'mRunTimeText'"), R.id.run_time_text, "field 'mRunTimeText'");
        target.mVideoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'"), R.id.video_title, "field 'mVideoTitle'");
        target.mViewCountsText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_counts_text, "field 'mViewCountsText'"), R.id.view_counts_text, "field 'mViewCountsText'");
    }

    public void unbind(T target) {
        target.mVideoIcon = null;
        target.mRunTimeText = null;
        target.mVideoTitle = null;
        target.mViewCountsText = null;
    }
}
