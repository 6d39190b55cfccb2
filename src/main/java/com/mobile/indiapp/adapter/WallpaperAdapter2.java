/*
 * Shows wallpaper thumbnails three per row, each square and one third of the screen width minus 30
 * dp. Row p displays list entries 3p, 3p + 1 and 3p + 2, and only full triples count as rows. Each
 * thumbnail gets its own click listener: the first receives the row position and the other two
 * receive the item index. pageType, downloadFrom and playFrom are package-private so
 * WallpaperClickListener2 can forward them to the detail screen.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.fragment.WallpaperHomeFragment;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;

public class WallpaperAdapter2 extends RecyclerView.Adapter {
    /**
     * WallpaperClickListener2 asks this fragment for the current page when a first thumbnail is
     * clicked.
     */
    WallpaperHomeFragment fragment;
    /**
     * Held by reference, and WallpaperClickListener2 passes this same list on.
     */
    ArrayList<Wallpaper> wallpapers;
    private com.bumptech.glide.RequestManager requestManager;
    Context context;
    private int itemWidth;

    public WallpaperAdapter2(Context context,
                             WallpaperHomeFragment fragment,
                             ArrayList<Wallpaper> arrayList,
                             com.bumptech.glide.RequestManager requestManager) {
        this.context = context;
        this.fragment = fragment;
        this.requestManager = requestManager;
        wallpapers = arrayList;
        // With a 1080 px screen and 30 dp = 90 px at density 3, each thumbnail is (1080 - 90) / 3
        // = 330 px wide and tall.
        itemWidth = (DisplayUtils.getScreenWidth(this.context)
                - DisplayUtils.dpToPx(this.context, 30)) / 3;
    }

    int pageType;

    String downloadFrom;

    String playFrom;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setDownloadFrom(String from) {
        this.downloadFrom = from;
    }

    public void setPlayFrom(String mPlayFrom) {
        this.playFrom = mPlayFrom;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((WallpaperViewHolder) holder, position);
    }

    public WallpaperViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_home_item_layout, null);
        WallpaperViewHolder viewHolder = new WallpaperViewHolder(view);
        return viewHolder;
    }

    public void bindHolder(WallpaperViewHolder holder, int position) {
        //set image view params and load image.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.firstImage.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        holder.firstImage.setLayoutParams(params);

        //first item
        Wallpaper wallpaper = wallpapers.get(position * 3);
        requestManager.asDrawable().load(wallpaper.getThumbPictureUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_default))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .into(holder.firstImage);
        // Gets the row position; the listener multiplies it by 3 to find the item index.
        holder.firstImage.setOnClickListener(new WallpaperClickListener2(this, position));

        //second item
        int length = wallpapers.size();
        // Runs when the list has at least position + 2 entries; the thumbnail shown is at index
        // position * 3 + 1.
        if ((length - 1) >= (position + 1)) {
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.secondImage.getLayoutParams();
            params2.width = itemWidth;
            params2.height = itemWidth;
            holder.secondImage.setLayoutParams(params2);

            final int twice = position * 3 + 1;
            Wallpaper wallpaper2 = wallpapers.get(twice);
            requestManager.asDrawable().load(wallpaper2.getThumbPictureUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_default))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                    .into(holder.secondImage);
            // This listener receives the item index rather than the row position.
            holder.secondImage.setOnClickListener(new WallpaperPreviewClickListener(this, twice));
        }

        //third item
        if ((length - 1) >= (position + 2)) {
            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.thirdImage.getLayoutParams();
            params3.width = itemWidth;
            params3.height = itemWidth;
            holder.thirdImage.setLayoutParams(params3);

            final int third = position * 3 + 2;
            Wallpaper wallpaper3 = wallpapers.get(third);
            requestManager.asDrawable().load(wallpaper3.getThumbPictureUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_default))
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                    .into(holder.thirdImage);
            holder.thirdImage.setOnClickListener(new WallpaperThumbClickListener(this, third));
        }
    }

    @Override
    public int getItemCount() {
        // Integer division counts full triples only: 8 wallpapers give 2 rows and the last two are
        // not shown.
        return null == wallpapers || wallpapers.isEmpty() ? 0 : (wallpapers.size() / 3);
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;

        public WallpaperViewHolder(View view) {
            super(view);
            firstImage = (ImageView) view.findViewById(R.id.wallpaper_hone_item_view0);
            secondImage = (ImageView) view.findViewById(R.id.wallpaper_hone_item_view1);
            thirdImage = (ImageView) view.findViewById(R.id.wallpaper_hone_item_view2);
        }
    }
}
