/*
 * Shows one row per video special, each with a title, a more button and its videos laid out two
 * per pooled sub-item view. Rows share a VideoSubItemPool created on the first onCreateViewHolder.
 * Binding tags the more button with the special and each item slot with its video, and onClick
 * reads the tag back to open the special's list screen or a video's detail screen. Event ids
 * passed on and reported here are fixed strings, the same for every special. setVideoSpecials
 * sends no change notification.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoSpecial;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.common.ObjectPool;
import com.mobile.indiapp.holder.VideoItemViewHolder;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.VideoItemView;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;

public class DiscoverVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Package-private so VideoSubItemPool can inflate sub-items with the same inflater.
     */
    LayoutInflater inflater;
    private List<VideoSpecial> videoSpecials;
    private ObjectPool<View> subItemPool;
    private com.bumptech.glide.RequestManager requestManager;

    public DiscoverVideoAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.requestManager = requestManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout_ attributes are not applied to the row.
        View view = inflater.inflate(R.layout.discover_video_row_layout, null, false);
        if (subItemPool == null) {
            // The first row view inflated becomes the pool's parent for every later sub-item, and
            // 10 is passed as the pool limit.
            subItemPool = new VideoSubItemPool(this, 10, view);
        }
        return new VideoItemViewHolder(view, subItemPool);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoItemViewHolder holder = (VideoItemViewHolder) viewHolder;
        VideoSpecial videoSpecial = videoSpecials.get(position);
        holder.mIvIcon.setImageResource(R.drawable.entertainment_video_title_icon);
        holder.mTvTitle.setText(videoSpecial.getTitle());
        holder.mIvMore.setOnClickListener(this);
        holder.mIvMore.setTag(videoSpecial);
        bindSubItems(holder, videoSpecial.getVideoItems());
    }

    private void bindSubItems(VideoItemViewHolder holder, List<VideoInfo> videoItems) {

        // Only null is skipped; an empty list still sets the sub-item count to 0.
        if (videoItems != null) {
            // Integer division pairs the videos: 3 videos give 1 sub-item showing indices 0 and 1,
            // and the third is not shown.
            int pageItemCount = videoItems.size() / 2;
            holder.setSubItemCount(pageItemCount);
            for (int i = 0; i < pageItemCount; i++) {
                // videoItem1 takes the even index and videoItem2 the odd one within each pooled
                // sub-item.
                VideoItemView videoItem1 = (VideoItemView) holder.subItemViews.get(i).findViewById(R.id.videoItem1);
                VideoItemView videoItem2 = (VideoItemView) holder.subItemViews.get(i).findViewById(R.id.videoItem2);
                bindVideoItem(videoItems.get(i * 2), videoItem1);
                bindVideoItem(videoItems.get(i * 2 + 1), videoItem2);
            }
        }
    }

    private void bindVideoItem(VideoInfo videoInfo, VideoItemView videoItemView) {
        videoItemView.getNameTextView().setText(videoInfo.getTitle());
        videoItemView.getTimeTextView().setText(videoInfo.getRuntime());
        // Glide loads the cover with a 300 ms cross-fade and shows the default video image until
        // the load completes.
        requestManager.asDrawable().load(videoInfo.getImage())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.video_ic_default))
                .into(videoItemView.getCoverImageView());
        videoItemView.setOnClickListener(this);
        // onClick casts this tag back to VideoInfo when either item slot is clicked.
        videoItemView.setTag(videoInfo);
    }

    @Override
    public int getItemCount() {
        return videoSpecials != null ? videoSpecials.size() : 0;
    }

    public void setVideoSpecials(List<VideoSpecial> videoSpecials) {
        this.videoSpecials = videoSpecials;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                VideoSpecial videoSpecial = (VideoSpecial) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putParcelable(VideoSpecial.class.getSimpleName(), videoSpecial);
                bundle.putString(AppConstants.videoPlayEvent, "52_2_0_0_1");
                bundle.putString(AppConstants.videoDownloadEvent, "52_2_0_0_2");
                bundle.putString(AppConstants.videoItemClickEvent, "52_2_0_0_0");
                // The event is reported before the list screen is started.
                StatisticsManager.getInstance().reportEvent("10001", "52_2_0_0_4", (String) null, (HashMap) null);
                DiscoverVideoListActivity.start(context, bundle);
                break;
            case R.id.videoItem1:
            case R.id.videoItem2:
                VideoInfo videoInfo = (VideoInfo) v.getTag();
                // Unlike the list case, the detail screen is opened with an explicit Intent
                // carrying the whole VideoInfo, keyed by its simple class name.
                Intent intent = new Intent(context, DiscoverVideoDetailActivity.class);
                intent.putExtra(VideoInfo.class.getSimpleName(), videoInfo);
                intent.putExtra(AppConstants.videoPlayEvent, "52_2_0_0_1");
                intent.putExtra(AppConstants.videoDownloadEvent, "52_2_0_0_2");
                intent.putExtra(AppConstants.videoItemClickEvent, "52_2_0_0_0");
                StatisticsManager.getInstance().reportEvent("10001", "52_2_0_0_0", (String) null, (HashMap) null);
                context.startActivity(intent);
                break;
        }

    }
}
