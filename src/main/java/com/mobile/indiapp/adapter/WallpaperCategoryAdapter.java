/*
 * Shows wallpaper categories as cells with a cover image, a name and a picture count. The
 * constructor computes one image height from the screen width. bindViewHolder pads the cell,
 * forces that height on the image, loads the picture through Glide, fills in the texts, and
 * attaches a WallpaperCategoryClickListener carrying this adapter and the category. setTag stores
 * a string in a package-visible field.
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

import com.mobile.indiapp.bean.WallpaperCategory;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private List<WallpaperCategory> categories;
    private com.bumptech.glide.RequestManager glideManager;
    private int itemHeight;
    String tag;

    public WallpaperCategoryAdapter(Context context, List<WallpaperCategory> categories, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        this.categories = categories;
        this.glideManager = glideManager;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The height is half the screen width scaled by 264/360, computed in float and then
        // truncated. For example, a 1080 px wide screen gives 540 × 264 / 360 = 396 px.
        itemHeight = (int) ((screenWidth / 2f) * 264 / 360);
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the cell's root layout_* attributes from the XML are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_category_item_layout, null);
        return new ItemViewHolder(view);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // Positions 0 and 1 get an 8 dp top padding and the rest get 1 dp. Both sides get 0.5 dp
        // and the bottom gets 0.
        if (position == 0 || 1 == position) {
            holder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 8), DisplayUtils.dpToPx(context, 0.5f), 0);
        } else {
            holder.itemView.setPadding(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 0.5f), 0);
        }

        // The cast requires the image view's parent in the item layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.imageView.setLayoutParams(layoutParams);

        WallpaperCategory wallpaperCategory = categories.get(position);
        holder.nameView.setText(wallpaperCategory.getName());
        glideManager.asDrawable().load(wallpaperCategory.getPictureUrl())
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.wallpaper_ic_double_default))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .into(holder.imageView);
        // The count is shown with a "P" suffix, so 25 becomes "25P".
        holder.numView.setText(wallpaperCategory.getCount() + "P");

        // A new listener is made on each bind and holds the category object, not the position.
        holder.itemView.setOnClickListener(new WallpaperCategoryClickListener(this, wallpaperCategory));
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows, so bindViewHolder never indexes a null list.
        return categories == null || categories.isEmpty() ? 0 : categories.size();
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
