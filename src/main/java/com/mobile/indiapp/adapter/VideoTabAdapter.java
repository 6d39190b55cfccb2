/*
 * Lists VideoInfo entries as video cards and opens the video detail screen when one is tapped.
 * bindViewHolder fills in a card's duration, title and Glide-loaded cover, stores the VideoInfo as
 * the card's tag, and registers this adapter as the card's click listener. onClick reads the video
 * back from the tag, starts the detail screen with the values given to setStatInfo, and reports a
 * statistics event. setVideos only swaps the list reference and does not notify the RecyclerView.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.VideoItemView;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;

public class VideoTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<VideoInfo> videos;
    private com.bumptech.glide.RequestManager glideManager;
    private Context context;
    /**
     * statTag, sourceName and sourceId stay null until setStatInfo is called, and they are passed
     * on unchanged.
     */
    private String statTag;
    private String sourceName;
    private String sourceId;


    public VideoTabAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
    }

    public VideoItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        return new VideoItemViewHolder(inflater.inflate(R.layout.discover_video_tab_list_layout, null, false));
    }

    public void bindViewHolder(VideoItemViewHolder holder, int position) {
        VideoInfo video = videos.get(position);
        // The tag is how the one shared click listener learns which video was tapped.
        holder.videoItem1.setTag(video);
        holder.videoItem1.getTimeTextView().setText(video.getRuntime());
        holder.videoItem1.getNameTextView().setText(video.getTitle());// 视频标题

        // The placeholder drawable is shown while the cover loads, then the image cross-fades in
        // over 300 ms.
        glideManager.asDrawable().load(video.getImage()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300)).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.video_ic_default)).into(holder.videoItem1.getCoverImageView());
        // Every card shares this adapter as its listener, and onClick tells them apart by view id
        // and tag.
        holder.videoItem1.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    public void setVideos(List<VideoInfo> videos) {
        // No notifyDataSetChanged happens here, so the list on screen changes only on a later
        // refresh.
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((VideoItemViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // Only views with the videoItem1 id are handled. Clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.videoItem1:
                VideoInfo videoInfo = (VideoInfo) v.getTag();
                Intent intent = new Intent(context, DiscoverVideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The VideoInfo is stored as a Parcelable under its simple class name as the key.
                bundle.putParcelable(VideoInfo.class.getSimpleName(), videoInfo);
                // sourceName goes under the videoPlayEvent key and sourceId under the
                // videoDownloadEvent key.
                bundle.putString(AppConstants.videoPlayEvent, sourceName);
                bundle.putString(AppConstants.videoDownloadEvent, sourceId);
                intent.putExtra(AppConstants.videoItemClickEvent, "52_2_0_0_0");
                intent.putExtras(bundle);
                context.startActivity(intent);
                // The event is reported after the activity starts, with statTag as it stands,
                // which may be null.
                StatisticsManager.getInstance().reportEvent("10001", statTag, (String) null, (HashMap) null);
                break;
        }
    }

    public void setStatInfo(String statTag, String sourceName, String sourceId) {
        this.statTag = statTag;
        this.sourceName = sourceName;
        this.sourceId = sourceId;
    }

    /**
     * The videoItem1 field is package-visible because the ButterKnife binder assigns it directly.
     */
    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.videoItem1)
        VideoItemView videoItem1;

        VideoItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
