/*
 * Shows wallpaper features in the same cell layout used for categories: a cover image, a name and
 * a picture count. The constructor sets the image height to half the screen width. bindViewHolder
 * pads the cell, forces that height, loads the picture through Glide with the single-image
 * placeholder, fills in the texts, and attaches a WallpaperFeatureClickListener carrying this
 * adapter and the feature. setTag stores a string in a package-visible field.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.WallpaperFeature;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class WallpaperFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<WallpaperFeature> features;
    private com.bumptech.glide.RequestManager glideManager;
    private int itemHeight;
    String tag;

    public WallpaperFeatureAdapter(Context context, List<WallpaperFeature> features, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        this.features = features;
        this.glideManager = glideManager;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // Integer division truncates, so both 1080 px and 1081 px screens give 540 px.
        itemHeight = screenWidth / 2;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // This reuses the category item layout and its view ids. The null root means the root's
        // layout_* attributes are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_category_item_layout, null);
        return new ItemViewHolder(view);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // Only position 0 gets the 8 dp top padding, and every later cell gets 1 dp.
        if (position == 0) {
            holder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0.5f), 0);
        } else {
            holder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 0.5f), 0);
        }

        // The cast requires the image view's parent in the item layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.imageView.setLayoutParams(layoutParams);

        WallpaperFeature wallpaperFeature = features.get(position);
        holder.nameView.setText(wallpaperFeature.getName());
        glideManager.asDrawable().load(wallpaperFeature.getPictureUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_single_default))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .into(holder.imageView);
        // The count is shown with a "P" suffix, so 12 becomes "12P".
        holder.numView.setText(wallpaperFeature.getCount() + "P");

        // A new listener is made on each bind and holds the feature object rather than the
        // position.
        holder.itemView.setOnClickListener(new WallpaperFeatureClickListener(this, wallpaperFeature));
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so bindViewHolder never indexes a null list.
        return features == null || features.isEmpty() ? 0 : features.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }


    /**
     * The fields are package-visible because the ButterKnife binder assigns them directly.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.wallpaper_category_image_view)
        ImageView imageView;

        @Bind(R.id.wallpaper_category_num_view)
        TextView numView;

        @Bind(R.id.wallpaper_category_name_view)
        TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
