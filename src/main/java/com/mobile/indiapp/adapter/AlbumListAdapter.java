/*
 * Shows a list of music albums in a RecyclerView, one fixed-width cell per album. setAlbums swaps
 * in the whole data list and refreshes the view. onCreateViewHolder inflates the cell, and
 * AlbumViewHolder wires its views through ButterKnife. onBindViewHolder fills the cover image,
 * titles and click handler from the MusicSpecialBean at that position. The source fields set
 * through the constructor and setters are kept on the adapter, where the click listener it creates
 * can reach them.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {

    private List<MusicSpecialBean> albums = new ArrayList<MusicSpecialBean>();// 数据源
    private List<Integer> positions = new ArrayList<>();
    private int screenWidth = 0;

    Context context;
    private LayoutInflater inflater;
    protected com.bumptech.glide.RequestManager requestManager;
    private String source;
    String sourceType;
    String sourceTitle;
    String sourceId;

    private RelativeLayout.LayoutParams itemLayoutParams;

    public AlbumListAdapter(Context context, String source) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        requestManager = com.bumptech.glide.Glide.with(this.context);

        screenWidth = DisplayUtils.getScreenWidth(this.context);
        // Each cell is one third of the screen wide, so three fit across; for example, a 1080 px
        // screen gives cells 360 px wide. The height wraps the content.
        int width = screenWidth / 3;
        itemLayoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.source = source;
    }


    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceTitle(String title) {
        sourceTitle = title;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.discover_music_item_in_albumadapter_layout, parent, false);
        return new AlbumViewHolder(itemView);
    }


    /**
     * The list is held by reference, not copied. A null list is allowed, because getItemCount then
     * reports 0.
     */
    public void setAlbums(List<MusicSpecialBean> albums){
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int p) {
        final MusicSpecialBean bean = albums.get(p);

        // The cover is requested only when there is a picture URL. Otherwise the image view is
        // left as it is.
        if(!TextUtils.isEmpty(bean.getPictureUrl())){
            requestManager.asDrawable().load(bean.getPictureUrl())
                    .into(holder.ivCDCover);
        }
        // The same shared one-third-width LayoutParams object is given to every cell.
        holder.layoutItem.setLayoutParams(itemLayoutParams);

        holder.tvSinger.setText(bean.getArtist());
        // The album name is shown if it is present; otherwise the title is used.
        holder.tvSong.setText(TextUtils.isEmpty(bean.getName())?bean.getTitle():bean.getName());
        // The listener gets both this adapter and the bound bean, so a click can use the adapter's
        // source fields together with the album.
        holder.layoutItem.setOnClickListener(new AlbumClickListener(this,bean));
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_cd_cover)
        ImageView ivCDCover;

        @Bind(R.id.layout_music_item)
        RelativeLayout layoutItem;

        @Bind(R.id.layout_cd_cover)
        FrameLayout layoutcCDCover;

        @Bind(R.id.tv_song)
        TextView tvSong;

        @Bind(R.id.tv_singer)
        TextView tvSinger;


        public AlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
