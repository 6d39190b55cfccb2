/*
 * Lays out sticker albums as a two-column grid of cards, each showing a cover, a count and a name.
 * The constructor works out the card size once from the screen width and a spacing dimension.
 * onBindViewHolder sets each cell's margins from its column and from the bottom-space state set
 * through setBottomSpace. bindSticker then fills in the texts and loads the cover. Clicks on the
 * cover go to a StickerAlbumClickListener that holds this adapter and the album.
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

import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.obogeap.mogen.R;

import java.util.List;

public class DiscoverStickerHomeAdapter extends RecyclerView.Adapter<DiscoverStickerHomeAdapter.StickerHomeViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;

    private List<StickerSpecial> stickers;

    private final int itemSize;
    private final FrameLayout.LayoutParams itemLayoutParams;
    private int itemSpacing;

    private boolean showBottomSpace = false;
    private int bottomSpaceIndex = -1;

    OnStickerClickListener clickListener;

    public DiscoverStickerHomeAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
        this.inflater = LayoutInflater.from(context);
        // Outer margin used as the left edge of the left column and the right edge of the right
        // column. Each inner edge gets a sixth of it.
        this.itemSpacing = (int) context.getResources().getDimension(R.dimen.discover_sticker_top_new_recommend_space);
        // For example, on a 1080 px screen with 24 px spacing and 4 dp equal to 12 px: 1080 - 48 -
        // 12 = 1020, so itemSize is 510. The card height is 510 * 244 / 332 = 374 px with integer
        // division, keeping a 332:244 aspect ratio.
        int contentWidth = DisplayUtils.getScreenWidth(context) - itemSpacing * 2;
        contentWidth -= DisplayUtils.dpToPx(this.context, 4.0F);
        this.itemSize = contentWidth / 2;
        this.itemLayoutParams = new FrameLayout.LayoutParams(itemSize, itemSize * 244 / 332);
    }

    /**
     * Turns the larger bottom margin on or off for the last row. lastPosition is the adapter index
     * of the last item. The whole list is rebound so the margins are recalculated.
     */
    public void setBottomSpace(boolean isLoading, int lastPosition){
        showBottomSpace = isLoading;
        bottomSpaceIndex = lastPosition;
        notifyDataSetChanged();
    }

    @Override
    public StickerHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        StickerHomeViewHolder viewHolder = new StickerHomeViewHolder(inflater.inflate(R.layout.discover_sticker_album_list_item_layout, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StickerHomeViewHolder holder, int position){
        // New LayoutParams are made on every bind, so margins from an earlier position never carry
        // over to a recycled view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        //底部间距
        if(showBottomSpace && (bottomSpaceIndex + 1) % 2 == 0){
            //最底部两个item
            if(position == bottomSpaceIndex || position == bottomSpaceIndex - 1){
                layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 24.0F);
            }else{
                layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 4.0F);
            }
        }else{
            layoutParams.bottomMargin = DisplayUtils.dpToPx(context, 4.0F);
        }
        //左右间距
        if(position % 2 == 0){
            layoutParams.leftMargin = itemSpacing;
            layoutParams.rightMargin = itemSpacing / 6;
        }else if(position % 2 == 1){
            layoutParams.leftMargin = itemSpacing / 6;
            layoutParams.rightMargin = itemSpacing;
        }
        holder.itemView.setLayoutParams(layoutParams);
        // Every cover shares the single card-sized LayoutParams made in the constructor.
        holder.mViewStickerAlbumImg.setLayoutParams(itemLayoutParams);
        bindSticker(holder, stickers.get(position));
    }

    private void bindSticker(StickerHomeViewHolder holder, StickerSpecial sticker){
        // The count is put into a format string from resources.
        holder.mViewStickerAlbumCount.setText(String.format(context.getResources().getString(R.string.discover_sticker_album_count), sticker.getCount()));
        holder.mViewStickerAlbumName.setText(sticker.getName());
        // If no RequestManager was given, the image is not loaded, and the cover keeps whatever it
        // showed before.
        if(glideManager != null){
            glideManager.asDrawable().load(sticker.getPictureUrl())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon))
                    .into(holder.mViewStickerAlbumImg);
        }
        holder.mViewStickerAlbumImg.setOnClickListener(new StickerAlbumClickListener(this,sticker));
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items, so onBindViewHolder is never asked for a position in
        // a missing list.
        return ListUtil.isNotEmpty(stickers) ? stickers.size() : 0;
    }

    /**
     * The list is held by reference and the grid is refreshed.
     */
    public void setStickers(List<StickerSpecial> stickers){
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    public void setClickListener(OnStickerClickListener clickListener){
        this.clickListener = clickListener;
    }

    public static final class StickerHomeViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.view_sticker_album_img)
        ImageView mViewStickerAlbumImg;
        @Bind(R.id.view_sticker_album_count)
        TextView mViewStickerAlbumCount;
        @Bind(R.id.view_sticker_album_name)
        TextView mViewStickerAlbumName;

        public StickerHomeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnStickerClickListener {
        public void onStickerClick(StickerSpecial sticker);
    }

}
