/*
 * A discover feature row showing up to three stickers. The constructor collects the three
 * StickerImageView slots in display order. bindData sets the title icon and gives each slot the
 * request manager, the whole list with that slot's index, and a StickerClickListener tied to this
 * holder.
 */
package com.mobile.indiapp.holder;

import android.view.View;

import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.widget.StickerImageView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class StickerFeatureHolder extends DiscoverFeatureHolder<Sticker,Void> {
    List<StickerImageView> stickerViews = new ArrayList<>();
    StickerImageView sticker1View;
    StickerImageView sticker2View;
    StickerImageView sticker3View;

    public StickerFeatureHolder(View itemView, String source, com.bumptech.glide.RequestManager requestManager) {
        super(itemView, source, requestManager);
        sticker1View = ((StickerImageView) itemView.findViewById(R.id.view_sticker_image1_1));
        sticker2View = ((StickerImageView) itemView.findViewById(R.id.view_sticker_image1_2));
        sticker3View = ((StickerImageView) itemView.findViewById(R.id.view_sticker_image1_3));
        stickerViews.add(sticker1View);
        stickerViews.add(sticker2View);
        stickerViews.add(sticker3View);
    }

    @Override
    public void bindData(String moduleId, List<Sticker> dataList, Void dataObj) {
        mIconView.setImageResource(R.drawable.discover_sticker_title_icon);
        // Lists longer than three use only the first three entries. With fewer entries, the
        // remaining slots keep their earlier content.
        int min = Math.min(dataList.size(), stickerViews.size());
        for (int i = 0; i < min; i++) {
            Sticker tempData = dataList.get(i);
            StickerImageView stickerImageView = stickerViews.get(i);
            if (stickerImageView != null && tempData != null) {
                stickerImageView.setRequestManager(mRequestManager);
                // Each view gets the full list plus its own index rather than a single sticker.
                // The cast requires dataList to really be an ArrayList.
                stickerImageView.bindSticker((ArrayList<Sticker>) dataList, i);
                // Each bind creates a new listener for every filled slot, replacing the one set
                // before.
                stickerImageView.setOnStickerImageClickListener(new StickerClickListener(this));
            }
        }
    }
}
