/*
 * Lays out stickers in a three-column grid, giving each cell margins from its position and passing
 * the whole sticker list and that position to a StickerImageView. fromWhere decides whether the
 * category id or the special id is passed on during binding. Both setters only store the value, so
 * it reaches cells bound after the call.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.widget.StickerImageView;
import com.obogeap.mogen.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;
    private ArrayList<Sticker> stickers;
    /**
     * Spacing in pixels, read once from a dimension resource.
     */
    private int itemSpacing;
    private String fromWhere;
    private int categoryId;
    private int specialId;

    public StickerAdapter(Context context, String fromWhere, com.bumptech.glide.RequestManager glideManager) {
        this.glideManager = glideManager;
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemSpacing = (int) context.getResources().getDimension(R.dimen.discover_sticker_top_new_recommend_space);
        this.fromWhere = fromWhere;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerViewHolder) holder, position);
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        StickerViewHolder holder = new StickerViewHolder(inflater
                .inflate(R.layout.discover_sticker_list_item_layout, null));
        return holder;
    }

    public void bindHolder(StickerViewHolder holder, int position) {

        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        // Only the first row gets a top margin, while every cell gets a bottom margin, so rows are
        // spaced once between each other.
        if (position == 0 || position == 1 || position == 2) {
            lp.topMargin = itemSpacing;
        }
        lp.bottomMargin = itemSpacing;

        // The column comes from position % 3. With 12 px spacing the left column gets 12 left and
        // 6 plus 1.9 dp right, the middle 6 on both sides, and the right column 6 left and 12
        // right.
        if (position % 3 == 0) {
            lp.leftMargin = itemSpacing;
            lp.rightMargin = itemSpacing / 2 + DisplayUtils.dpToPx(context, 1.9f);
        } else if (position % 3 == 1) {
            lp.leftMargin = itemSpacing / 2;
            lp.rightMargin = itemSpacing / 2;
        } else if (position % 3 == 2) {
            lp.leftMargin = itemSpacing / 2;
            lp.rightMargin = itemSpacing;
        }
        holder.itemView.setLayoutParams(lp);

        holder.stickerImage.setRequestManager(glideManager);
        // The view gets the full list plus its index rather than a single sticker.
        holder.stickerImage.bindSticker(stickers, position);
        holder.stickerImage.setFromWhere(fromWhere);
        // Any fromWhere other than Category or Album passes neither id.
        if ("Category".equals(fromWhere)) {
            holder.stickerImage.setCategoryId(categoryId);
        } else if ("Album".equals(fromWhere)) {
            holder.stickerImage.setSpecialId(specialId);
        }
    }

    @Override
    public int getItemCount() {
        return null == stickers ? 0 : stickers.size();
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public static final class StickerViewHolder extends RecyclerView.ViewHolder {
        StickerImageView stickerImage;

        public StickerViewHolder(View view) {
            super(view);
            stickerImage = (StickerImageView) view.findViewById(R.id.view_sticker_list_img);
        }
    }
}
