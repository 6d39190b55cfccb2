/*
 * Shows sticker files as checkable thumbnail tiles. A Glide RequestManager supplied by the caller
 * loads each file into the tile's image view, and the base class's bindItem receives the checkbox,
 * file and tile container. createViewHolder inflates the sticker layout, and bindItemViewHolder
 * fills each tile by its position in files.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.CheckableFile;
import com.obogeap.mogen.R;

public class FileManagerStickerFileRecyleAdapter extends CheckableFileAdapter {
    /**
     * Supplied by the caller, so image loads follow the lifecycle that this Glide RequestManager
     * is tied to.
     */
    private com.bumptech.glide.RequestManager requestManager;
    public FileManagerStickerFileRecyleAdapter(Context context,int pageType,com.bumptech.glide.RequestManager requestManager) {
        super(context,pageType);
        this.requestManager = requestManager;
        this.sourceTitle = this.context.getString(R.string.file_manager_sticker_file_type);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new StickerItemViewHolder(inflater.inflate(R.layout.tools_file_manager_sticker_recycle_item_layout,null,false));

    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         if(viewHolder instanceof StickerItemViewHolder){
             StickerItemViewHolder holder = (StickerItemViewHolder) viewHolder;
             // 显示选择框
             setCheckBoxVisible(holder.cbFileManagerSticker,selectMode);
             CheckableFile cFile = files.get(position);
             cFile.getFile().getAbsolutePath();
             // Loading into the same view again replaces any earlier request on it, so a recycled
             // tile does not end up showing another file's image; default_icon shows until
             // decoding finishes.
             requestManager
                     .asDrawable()
                     .load(cFile.getFile())
                     .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.default_icon))
                     .into(((StickerItemViewHolder) viewHolder).ivFileManagerStickerImage);
             bindItem(holder.cbFileManagerSticker, cFile, holder.rlFileManagerStickerLayout);
         }
    }

    /**
     * Package-private, like its fields, which the generated binder in this package sets.
     */
    static class StickerItemViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.iv_file_manager_sticker_image)
        ImageView ivFileManagerStickerImage;
        @Bind(R.id.cb_file_manager_sticker_item_choose)
        CheckBox cbFileManagerSticker;
        @Bind(R.id.rl_file_manager_sticker_layout)
        RelativeLayout rlFileManagerStickerLayout;

        public StickerItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
