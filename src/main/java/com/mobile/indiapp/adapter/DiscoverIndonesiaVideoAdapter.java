/*
 * Shows one row per Indonesia video category, each with a title, a more button and its videos laid
 * out two per sub-item view. Sub-item views come from a pool created on the first
 * onCreateViewHolder and shared by every row holder. Binding writes the category id into each
 * video and stores the category or the video as the clicked view's tag. onClick reads those tags
 * back to open the category list or the video detail screen, with event ids built from that
 * category id. setIndonesiaLists sends no change notification, so the list should be set before
 * the adapter is shown or refreshed by the caller.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.activity.DiscoverVideoIndonesiaDetailActivity;
import com.mobile.indiapp.activity.DiscoverVideoIndonesiaListActivity;
import com.mobile.indiapp.bean.VideoIndonesiaInfo;
import com.mobile.indiapp.bean.VideoIndonesiaList;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.common.ObjectPool;
import com.mobile.indiapp.holder.VideoItemViewHolder;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.VideoItemView;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;

public class DiscoverIndonesiaVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Package-private so IndonesiaVideoSubItemPool can inflate sub-items with the same inflater.
     */
    LayoutInflater inflater;
    private List<VideoIndonesiaList> indonesiaLists;
    /**
     * Created lazily on the first onCreateViewHolder and then shared by all rows.
     */
    private ObjectPool<View> subItemPool;
    private com.bumptech.glide.RequestManager requestManager;

    public DiscoverIndonesiaVideoAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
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
            subItemPool = new IndonesiaVideoSubItemPool(this, 10, view);
        }
        return new VideoItemViewHolder(view, subItemPool);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoItemViewHolder holder = (VideoItemViewHolder) viewHolder;
        VideoIndonesiaList indonesiaList = indonesiaLists.get(position);
        holder.mIvIcon.setImageResource(R.drawable.entertainment_video_title_icon);
        holder.mTvTitle.setText(indonesiaList.getCategoryName());
        holder.mIvMore.setOnClickListener(this);
        holder.mIvMore.setTag(indonesiaList);
        List<VideoIndonesiaInfo> videoItems = indonesiaList.getVideoList();
        int categoryId = indonesiaList.getCategoryId();

        // A null or empty list skips setSubItemCount, so the holder keeps whatever sub-item count
        // it had.
        if (videoItems != null && !videoItems.isEmpty()) {
            // Integer division pairs the videos: 5 videos give 2 sub-items showing indices 0 to 3,
            // and the fifth is not shown.
            int pageItemCount = videoItems.size() / 2;
            holder.setSubItemCount(pageItemCount);
            // The loop reads subItemViews up to index pageItemCount - 1, right after
            // setSubItemCount was given that count.
            for (int i = 0; i < pageItemCount; i++) {
                VideoIndonesiaInfo videoIndonesiaInfo1 = videoItems.get(i * 2);
                // The category id is stamped onto each video because onClick builds its event ids
                // from the video alone.
                videoIndonesiaInfo1.setCategoryId(categoryId);
                // Each pooled sub-item holds two slots: videoItem1 takes the even index and
                // videoItem2 the odd one.
                VideoItemView videoItem1 = (VideoItemView) holder.subItemViews.get(i).findViewById(R.id.videoItem1);
                VideoItemView videoItem2 = (VideoItemView) holder.subItemViews.get(i).findViewById(R.id.videoItem2);
                VideoIndonesiaInfo videoIndonesiaInfo2 = videoItems.get(i * 2 + 1);
                videoIndonesiaInfo2.setCategoryId(categoryId);
                bindVideoItem(videoIndonesiaInfo1, videoItem1);
                bindVideoItem(videoIndonesiaInfo2, videoItem2);
            }
        }
    }

    private void bindVideoItem(VideoIndonesiaInfo item, VideoItemView videoItemView) {
        videoItemView.getNameTextView().setText(item.getDisplayName());
        videoItemView.getTimeTextView().setText(item.getDuration());
        // Glide loads the cover with a 300 ms cross-fade and shows the default video image until
        // the load completes.
        requestManager.asDrawable().load(item.getImage())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.video_ic_default))
                .into(videoItemView.getCoverImageView());
        videoItemView.setOnClickListener(this);
        // onClick casts this tag back to VideoIndonesiaInfo; the slot ids videoItem1 and
        // videoItem2 route the click there.
        videoItemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return indonesiaLists != null ? indonesiaLists.size() : 0;
    }

    public void setIndonesiaLists(List<VideoIndonesiaList> indonesiaLists) {
        this.indonesiaLists = indonesiaLists;
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the more button and the two item slots react; other ids
        // do nothing.
        switch (v.getId()) {
            case R.id.iv_more:
                VideoIndonesiaList indonesiaList = (VideoIndonesiaList) v.getTag();
                Bundle bundle = new Bundle();
                // The category is stored under its class's simple name as the key.
                bundle.putParcelable(VideoIndonesiaList.class.getSimpleName(), indonesiaList);
                // Only the word type is replaced: category 7 gives "52_2_7_position_1", and the
                // word position stays literal.
                bundle.putString(AppConstants.videoPlayEvent,
                        "52_2_type_position_1".replace("type", String.valueOf(indonesiaList.getCategoryId())));
                bundle.putString(AppConstants.videoDownloadEvent,
                        "52_2_type_position_2".replace("type", String.valueOf(indonesiaList.getCategoryId())));
                bundle.putString(AppConstants.videoItemClickEvent,
                        "52_2_type_position_0".replace("type", String.valueOf(indonesiaList.getCategoryId())));
                DiscoverVideoIndonesiaListActivity.start(context, bundle);
                // This event id is fixed, unlike the per-category ids placed in the bundle.
                StatisticsManager.getInstance().reportEvent("10001", "52_2_0_0_4", (String) null, (HashMap) null);

                break;
            case R.id.videoItem1:
            case R.id.videoItem2:
                VideoIndonesiaInfo item = (VideoIndonesiaInfo) v.getTag();
                //启动youtube 视频播放activity
                Bundle bundle1 = new Bundle();
                // The detail screen receives only the YouTube URL and two event ids, not the whole
                // video object.
                bundle1.putString("youtubeUrl", item.getYoutubeUrl());
                bundle1.putString(AppConstants.videoPlayEvent,
                        "52_2_type_position_1".replace("type", String.valueOf(item.getCategoryId())));
                bundle1.putString(AppConstants.videoDownloadEvent,
                        "52_2_type_position_2".replace("type", String.valueOf(item.getCategoryId())));
                DiscoverVideoIndonesiaDetailActivity.start(context, bundle1);
                // The click event uses the same template with suffix 0, so it varies by the
                // category stamped on during binding.
                StatisticsManager.getInstance().reportEvent("10001", "52_2_type_position_0"
                        .replace("type", String.valueOf(item.getCategoryId())), (String) null, (HashMap) null);
                break;
        }

    }
}
