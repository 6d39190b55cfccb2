/*
 * A discover feature row showing two video items. Each entry may be either a VideoInfo or a
 * VideoIndonesiaInfo. The constructor inflates a sub-layout holding both item views and inserts it
 * into the row. bindData fills each item's cover, name and time from whichever of the two types
 * the entry is.
 */
package com.mobile.indiapp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.widget.VideoItemView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFeatureHolder<T> extends DiscoverFeatureHolder<T,Void> {

    VideoItemView videoView1;
    VideoItemView videoView2;
    List<VideoItemView> videoViews = new ArrayList<>();

    public VideoFeatureHolder(View itemView, String source, com.bumptech.glide.RequestManager requestManager) {
        super(itemView, source, requestManager);
        // Inflating with attachToRoot false gives the view layout params from the row without
        // attaching it. The explicit addView below places it at index 1, right after the row's
        // first child, so itemView must be a ViewGroup.
        View subItemView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_video_list_sub_item, (ViewGroup) itemView, false);
        videoView1 = ((VideoItemView) subItemView.findViewById(R.id.videoItem1));
        videoView2 = ((VideoItemView) subItemView.findViewById(R.id.videoItem2));
        videoViews.add(videoView1);
        videoViews.add(videoView2);
        ((ViewGroup) itemView).addView(subItemView, 1);

    }

    @Override
    public void bindData(String moduleId, List<T> dataList, Void dataObj) {
        mIconView.setImageResource(R.drawable.entertainment_video_title_icon);
        // At most two entries are used. Extra entries are ignored, and a missing entry leaves its
        // slot unchanged.
        int min = Math.min(dataList.size(), videoViews.size());
        for (int i = 0; i < min; i++) {
            T tempData = dataList.get(i);
            VideoItemView view = videoViews.get(i);
            if (view != null && tempData != null) {
                // An entry of any other type is skipped, and its slot keeps what it showed before.
                if (tempData instanceof VideoInfo) {
                    mRequestManager
                            .asDrawable()
                            .load(((VideoInfo)tempData).getImage())
                            .into(view.getCoverImageView());
                    // The two types supply name and time through different getters: srcName and
                    // runtime here, displayName and duration in the other branch.
                    view.getNameTextView().setText(((VideoInfo)tempData).getSrcName());
                    view.getTimeTextView().setText(((VideoInfo)tempData).getRuntime());
                } else if (tempData instanceof VideoIndonesiaInfo) {
                    mRequestManager
                            .asDrawable()
                            .load(((VideoIndonesiaInfo)tempData).getImage())
                            .into(view.getCoverImageView());
                    view.getNameTextView().setText(((VideoIndonesiaInfo)tempData).getDisplayName());
                    view.getTimeTextView().setText(((VideoIndonesiaInfo)tempData).getDuration());
                }
            }
        }

    }
}
