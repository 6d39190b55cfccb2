/*
 * Shows a list of video rows with title, run time, play count and a Glide thumbnail. Every
 * position reports view type 0, and one layout is inflated for it. onBindViewHolder tags each item
 * view with its VideoInfo and registers the adapter as its click handler. onClick reads the tag
 * and hands the VideoInfo to the listener from setClickListener, or, if none is set, starts the
 * detail activity with the whole VideoInfo as an extra.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.bean.VideoInfo;
import com.obogeap.mogen.R;

import java.util.List;

public class DiscoverVideoListAdapter extends RecyclerView.Adapter<DiscoverVideoListAdapter.VideoItemViewHolder> implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;
    private List<VideoInfo> items;
    private VideoClickListener clickListener = null;

    public DiscoverVideoListAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
    }

    public void setClickListener(VideoClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The parent is passed with attachToRoot false, so the root's XML layout attributes apply and
     * RecyclerView adds the view itself.
     */
    public VideoItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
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
            VideoInfo info = (VideoInfo) this.items.get(position);
            holder.itemView.setTag(info);
            holder.mVideoTitle.setText(info.getTitle());
            holder.mRunTimeText.setText(info.getRuntime());
            holder.mViewCountsText.setText(info.getPlaycount());
            // Shows the placeholder until the image loads, then cross-fades over 300 ms; a
            // recycled row's earlier request on this view is replaced.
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
     * Makes no notify call; the caller must notify the adapter after replacing the list.
     */
    public void setItems(List<VideoInfo> items) {
        this.items = items;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Acts only for the id root_item_layout, which the item layout's root must carry.
            case R.id.root_item_layout:
                VideoInfo info = (VideoInfo) v.getTag();
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(v, info);
                } else {
                    Intent intent = new Intent(this.context, DiscoverVideoDetailActivity.class);
                    // The key is the simple class name, "VideoInfo", and a reader must use the
                    // same key. Passing the object this way requires VideoInfo to be Parcelable or
                    // Serializable.
                    intent.putExtra(VideoInfo.class.getSimpleName(), info);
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
        @Bind(R.id.video_downloadable_layout)
        LinearLayout videoDownloadableLayout;

        VideoItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface VideoClickListener {
        void onItemClick(View view, VideoInfo videoInfo);
    }
}
