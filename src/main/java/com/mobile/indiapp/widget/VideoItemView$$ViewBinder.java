/*
 * Binds the five view fields of VideoItemView by resource id and clears them on unbind.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class VideoItemView$$ViewBinder<T extends VideoItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each id must be in the inflated layout, or findRequiredView throws with the field named
        // in the description. castView casts to the declared type, such as RelativeLayout for
        // mLayoutVideoItem.
        view = (View) finder.findRequiredView(source, R.id.iv_video_cover, "field 'mIvVideoCover'");
        target.mIvVideoCover = finder.castView(view, R.id.iv_video_cover, "field 'mIvVideoCover'");
        view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
        target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
        view = (View) finder.findRequiredView(source, R.id.layout_video_cover, "field 'mLayoutVideoCover'");
        target.mLayoutVideoCover = finder.castView(view, R.id.layout_video_cover, "field 'mLayoutVideoCover'");
        view = (View) finder.findRequiredView(source, R.id.tv_video_name, "field 'mTvVideoName'");
        target.mTvVideoName = finder.castView(view, R.id.tv_video_name, "field 'mTvVideoName'");
        view = (View) finder.findRequiredView(source, R.id.layout_video_item, "field 'mLayoutVideoItem'");
        target.mLayoutVideoItem = finder.castView(view, R.id.layout_video_item, "field 'mLayoutVideoItem'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so the getters of VideoItemView return null too.
        target.mIvVideoCover = null;
        target.mTvTime = null;
        target.mLayoutVideoCover = null;
        target.mTvVideoName = null;
        target.mLayoutVideoItem = null;
    }
}
