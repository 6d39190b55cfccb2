/*
 * Feeds a RecyclerView one of two sticker grids, picked once in the constructor: square category
 * tiles four per row, or wider album tiles two per row. The constructor works out image sizes from
 * the screen width and a spacing dimension. onCreateViewHolder inflates the layout for that mode,
 * and onBindViewHolder sets per-position margins, texts and a Glide image load. Items come in
 * through setItems as a mixed Object list, and only items of the mode's type are bound. Taps go to
 * the listener from setClickListener, which is read at tap time.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class DiscoverStickerSpecialListAdapter extends RecyclerView.Adapter<DiscoverStickerSpecialListAdapter.DataViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;
    private List<Object> items;
    /**
     * Read only when a tile is tapped, so it can be set after binding; while it is null, taps do
     * nothing.
     */
    StickerClickListener clickListener;
    // 1: sticker categories in a 4-column grid, 2: sticker albums in a 2-column grid
    private int viewType;
    /**
     * Pixel values read once from dimension resources; spacing is the margin at the grid's outer
     * edges and above its first row.
     */
    private int spacing, categoryTextHeight;
    private FrameLayout.LayoutParams categoryImgParams,albumImgParams;
    private int categoryItemSize;

    public DiscoverStickerSpecialListAdapter(Context context, com.bumptech.glide.RequestManager glideManager, int viewType) {
        this.context = context;
        this.glideManager = glideManager;
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        spacing = (int) context.getResources().getDimension(R.dimen.discover_sticker_top_new_recommend_space);
        categoryTextHeight = (int) context.getResources().getDimension(R.dimen.discover_sticker_category_text_height);

        // With a 1080 px screen and 30 px spacing: (1080 - 4*30) / 4 = 240, so each category image
        // is 240 by 240, and the same value is the width of its name strip.
        if (this.viewType == 1) {
            categoryItemSize = (DisplayUtils.getScreenWidth(this.context) - (spacing * 4)) / 4;
            categoryImgParams = new FrameLayout.LayoutParams(categoryItemSize, categoryItemSize);
        } else if (this.viewType == 2) {
            // Leaves two spacings and 4 dp between the columns. With 1080 px, 30 px spacing and 4
            // dp as 12 px: (1080 - 60 - 12) / 2 = 504 wide. Multiplying before dividing keeps the
            // 332:244 shape, giving 504 * 244 / 332 = 370 high.
            int itemWidth = (DisplayUtils.getScreenWidth(context) - (spacing * 2)- DisplayUtils.dpToPx(this.context,4.0F)) / 2;
            albumImgParams = new FrameLayout.LayoutParams(itemWidth, itemWidth*244/332);
        }
    }


    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent and the viewType argument are ignored, and the layout follows the adapter's
        // mode. Inflating with a null root drops the root's XML layout attributes, and
        // onBindViewHolder sets the item's LayoutParams in their place.
        View itemView = null;
        if (this.viewType == 1) {
            itemView = inflater.inflate(R.layout.discover_sticker_category_list_item_layout, null, false);
        } else if (this.viewType == 2) {
            itemView = inflater.inflate(R.layout.discover_sticker_album_list_item_layout, null, false);
        }
        DataViewHolder itemHolder = new DataViewHolder(itemView, this.viewType);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        // When this check fails nothing is bound and the holder keeps what it showed before. The
        // same happens for a null item or an item not of the mode's type.
        if (AndroidUtils2.isActivityAlive(context)) {
            Object item = items.get(position);
            if (viewType == 1 && item != null && item instanceof StickerCategory) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first four positions form the top row and get full spacing above; later rows
                // get 8 dp. position % 4 is the column: outer columns get full spacing at the
                // screen edge, and inner gaps split into 8 dp plus 4 dp. Position 5 is column 1,
                // so it gets top 8 dp, left 8 dp and right 4 dp.
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    lp.topMargin = spacing;
                } else {
                    lp.topMargin = DisplayUtils.dpToPx(context, 8.0F);
                }
                if (position % 4 == 0) {
                    lp.leftMargin = spacing;
                } else if (position % 4 == 1) {
                    lp.rightMargin = DisplayUtils.dpToPx(context,4.0F);
                    lp.leftMargin = DisplayUtils.dpToPx(context,8.0F);
                } else if (position % 4 == 2) {
                    lp.rightMargin = DisplayUtils.dpToPx(context,8.0F);
                    lp.leftMargin = DisplayUtils.dpToPx(context,4.0F);
                } else if (position % 4 == 3) {
                    lp.rightMargin = spacing;
                }
                holder.itemView.setLayoutParams(lp);
                final StickerCategory sticker = (StickerCategory) item;
                holder.mViewStickerCategoryName.setText(sticker.getName());
                holder.mViewStickerCategoryImg.setLayoutParams(categoryImgParams);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(categoryItemSize,categoryTextHeight);
                layoutParams.gravity = Gravity.BOTTOM;
                holder.mViewStickerCategoryName.setLayoutParams(layoutParams);
                // Shows the placeholder until the picture arrives, then cross-fades over 300 ms.
                // Calling into() on the same view replaces the request left from the holder's
                // earlier binding.
                glideManager.asDrawable().load(sticker.getPictureUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon))
                        .into(holder.mViewStickerCategoryImg);
                // A new listener on each binding captures this position's item, so a recycled
                // holder reports the item it shows now.
                holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        if (DiscoverStickerSpecialListAdapter.this.clickListener != null) {
                            DiscoverStickerSpecialListAdapter.this.clickListener.onItemClick(sticker);
                        }
                    }
                });
            }
            else if(viewType == 2 && item != null && item instanceof StickerSpecial) {

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the first row (positions 0 and 1) gets top spacing, and every tile gets
                // spacing/3 below. Even positions sit in the left column, with full spacing at the
                // edge and spacing/6 inside; odd positions mirror that. With 30 px spacing the
                // inner margins add up to a 10 px gap.
                if (position == 0 || position == 1) {
                    lp.topMargin = spacing;
                }
                lp.bottomMargin = spacing/3;
                if (position % 2 == 0) {
                    lp.leftMargin = spacing;
                    lp.rightMargin = spacing/6;
                }else if (position % 2 == 1) {
                    lp.leftMargin = spacing/6;
                    lp.rightMargin = spacing;
                }

                holder.itemView.setLayoutParams(lp);
                final StickerSpecial mSticker = (StickerSpecial) item;

                holder.albumCount.setText(
                        String.format(context.getResources().getString(R.string.discover_sticker_album_count),mSticker.getCount()));
                holder.albumName.setText(mSticker.getName());
                holder.albumImg.setLayoutParams(albumImgParams);
                glideManager.asDrawable().load(mSticker.getPictureUrl())
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon))
                        .into(holder.albumImg);
                holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        if (DiscoverStickerSpecialListAdapter.this.clickListener != null) {
                            DiscoverStickerSpecialListAdapter.this.clickListener.onItemClick(mSticker);
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Stays zero until setItems supplies a list, so a bind never reads positions from a null
        // list.
        return items == null ? 0 : items.size();
    }

    public void setClickListener(StickerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The list is held as given, not copied; later changes to it need another notify call before
     * they show.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Holds both the category and the album views, but the constructor fills only the set for its
     * mode and leaves the other null.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.view_sticker_category_img) ImageView mViewStickerCategoryImg;
        @Bind(R.id.view_sticker_category_name) TextView mViewStickerCategoryName;

        ImageView albumImg;
        TextView albumCount,albumName;

        public DataViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 1) {
                ButterKnife.bind(this, itemView);
            } else if (viewType == 2) {
                albumImg = (ImageView) itemView.findViewById(R.id.view_sticker_album_img);
                albumCount = (TextView) itemView.findViewById(R.id.view_sticker_album_count);
                albumName = (TextView) itemView.findViewById(R.id.view_sticker_album_name);
            }
        }
    }

    /**
     * Receives the tapped StickerCategory in mode 1 or StickerSpecial in mode 2, typed as Object.
     */
    public interface StickerClickListener {
         void onItemClick(Object item);
    }
}
