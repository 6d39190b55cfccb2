/*
 * Shows a list of video rows, each with a title, a run time and a Glide thumbnail, and with the
 * view count hidden. Every position reports view type 0, and one layout is inflated whatever the
 * type. onBindViewHolder stores each row's VideoIndonesiaInfo as the item view's tag and makes the
 * adapter itself the click handler. onClick reads the tag back and either hands it to the listener
 * from setClickListener or opens the detail activity with the item's YouTube URL.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverVideoIndonesiaDetailActivity;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.obogeap.mogen.R;

import java.util.List;

public class DiscoverVideoIndonesiaListAdapter extends RecyclerView.Adapter<DiscoverVideoIndonesiaListAdapter.VideoItemViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;
    private List<VideoIndonesiaInfo> items;
    private VideoIndonesiaClickListener clickListener = null;

    public DiscoverVideoIndonesiaListAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
    }

    public void setClickListener(VideoIndonesiaClickListener listener) {
        this.clickListener = listener;
    }

    public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Both branches inflate the same layout. Passing the parent with attachToRoot false keeps
        // the root's XML layout attributes without adding the view yet.
        if (viewType == 0) {
            itemView = inflater.inflate(R.layout.discover_video_item_list_special, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.discover_video_item_list_special, parent, false);
        }
        return new VideoItemViewHolder(itemView);
    }

    public void onBindViewHolder(VideoItemViewHolder holder, int position) {
        // Always true, because getItemViewType returns 0 for every position.
        if (holder.getItemViewType() == 0) {
            VideoIndonesiaInfo info = (VideoIndonesiaInfo) this.items.get(position);
            holder.itemView.setTag(info);
            holder.mVideoTitle.setText(info.getDisplayName());
            holder.mRunTimeText.setText(info.getDuration());
            // Hidden on every binding, so a recycled row never shows a count.
            holder.mViewCountsText.setVisibility(View.GONE);
            this.glideManager.asDrawable().load(info.getImage()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300)).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.video_ic_default)).into(holder.mVideoIcon);
            holder.itemView.setOnClickListener(this);
        }
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * Makes no notify call; the caller must notify the adapter afterwards for the new list to
     * show.
     */
    public void setItems(List<VideoIndonesiaInfo> items) {
        this.items = items;
    }

    public void onClick(View v) {
        // Only a view with the id root_item_layout is handled, so the item layout's root must
        // carry that id for taps to do anything. The tag set during binding supplies the item.
        switch (v.getId()) {
            case R.id.root_item_layout:
                VideoIndonesiaInfo info = (VideoIndonesiaInfo) v.getTag();
                if (this.clickListener != null) {
                    // A set listener takes the place of opening the detail screen.
                    this.clickListener.onItemClick(v, info);
                } else {
                    Intent intent = new Intent(this.context, DiscoverVideoIndonesiaDetailActivity.class);
                    intent.putExtra("youtubeUrl", info.getYoutubeUrl());
                    this.context.startActivity(intent);
                }
            default:
        }
    }

    public static class VideoItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.run_time_text)
        TextView mRunTimeText;
        @Bind(R.id.video_icon)
        ImageView mVideoIcon;
        @Bind(R.id.video_title)
        TextView mVideoTitle;
        @Bind(R.id.view_counts_text)
        TextView mViewCountsText;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface VideoIndonesiaClickListener {
        void onItemClick(View view, VideoIndonesiaInfo videoIndonesiaInfo);
    }
}
