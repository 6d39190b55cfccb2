/*
 * Shows wallpaper thumbnails in a RecyclerView, each with a fixed height derived from the screen
 * width, and opens a detail screen on click. The list, the page info and the play and download
 * file values are kept on the adapter. WallpaperClickListener reads them when a thumbnail is
 * tapped, so setPageInfo, setPlayFile and setDownloadFile must be called before a click for their
 * values to be passed on.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.fragment.WallpaperListFragment;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    Context context;

    String playFile;

    String downloadFile;

    int pageType;

    int pageId;


    private int itemHeight;

    /**
     * Kept by reference and handed whole to the detail screen on click.
     */
    ArrayList<Wallpaper> wallpapers;

    WallpaperListFragment fragment;


    private RequestManager imageLoader;

    public WallpaperAdapter(Context context, WallpaperListFragment wallpaperListFragment, ArrayList<Wallpaper> wallpapers, RequestManager loader) {
        this.context = context;
        this.fragment = wallpaperListFragment;
        this.wallpapers = wallpapers;
        this.imageLoader = loader;
        // Half the screen width scaled by 264/360: a 1080px screen gives 540 * 264 / 360 = 396px.
        itemHeight = (int) (DisplayUtils.getScreenWidth(context) / 2.0f * 264.0f / 360);
    }

    public void setPageInfo(int currentType, int pageId) {
        this.pageType = currentType;
        this.pageId = pageId;
    }

    public void setPlayFile(String playFile) {
        this.playFile = playFile;
    }

    public void setDownloadFile(String downloadFile) {
        this.downloadFile = downloadFile;
    }


    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup v, int position) {
        return createWallpaperViewHolder(v, position);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder viewHolder, int position) {
        bindWallpaper(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return (wallpapers != null && !wallpapers.isEmpty()) ? wallpapers.size() : 0;
    }

    public WallpaperViewHolder createWallpaperViewHolder(ViewGroup v, int position) {
        // Inflated with a null parent, so the layout's root layout params are not applied.
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.wallpaper_list_item_layout, null);
        return new WallpaperViewHolder(view);
    }

    public void bindWallpaper(WallpaperViewHolder viewHolder, int p) {

        // Positions 0 and 1 get 8dp of top padding, all later items 1dp.
        if (0 == p || 1 == p) {
            viewHolder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 8.0f), DisplayUtils.dpToPx(context, 0.5f), 0);
        } else {
            viewHolder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 1.0f), DisplayUtils.dpToPx(context, 0.5f), 0);
        }

        // The cast requires the thumbnail's parent to be a LinearLayout; every thumbnail is forced
        // to itemHeight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.thumbnail.getLayoutParams();
        layoutParams.height = itemHeight;
        viewHolder.thumbnail.setLayoutParams(layoutParams);

        Wallpaper wallpaper = wallpapers.get(p);

        // Cross-fades over 300 ms from the wallpaper_ic_default placeholder.
        imageLoader.asDrawable().load(wallpaper.getThumbPictureUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_default))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .into(viewHolder.thumbnail);

        // Each bind attaches a new listener holding the position p.
        viewHolder.itemView.setOnClickListener(new WallpaperClickListener(this, p));

    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public WallpaperViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.wallpaper_list_item_view);
        }
    }
}
