/*
 * Inflates a video list item into this view and binds the cover, time, name and container views.
 * It hands the cover, name and time views to callers through getters so they can fill them.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class VideoItemView extends FrameLayout {

    @Bind(R.id.iv_video_cover)
    ImageView mIvVideoCover;

    @Bind(R.id.tv_time)
    TextView mTvTime;

    @Bind(R.id.layout_video_cover)
    FrameLayout mLayoutVideoCover;

    @Bind(R.id.tv_video_name)
    TextView mTvVideoName;

    @Bind(R.id.layout_video_item)
    RelativeLayout mLayoutVideoItem;

    public VideoItemView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // With attachToRoot set to true, inflate returns this view itself, so binding against
        // layout finds the same children as binding against this.
        View layout = LayoutInflater.from(context).inflate(R.layout.discover_video_item_layout, this, true);
        ButterKnife.bind(this, layout);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Callers set the cover image, the name and the time text through these views.
     */
    public ImageView getCoverImageView() {
        return mIvVideoCover;
    }

    public TextView getNameTextView() {
        return mTvVideoName;
    }

    public TextView getTimeTextView() {
        return mTvTime;
    }
}
