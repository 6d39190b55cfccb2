/*
 * Shows wallpaper image files as rows of a checkable list by filling in the two hooks of
 * CheckableFileAdapter, createViewHolder and bindItemViewHolder. Each bound row loads its file
 * into the image view through the RequestManager passed to the constructor, shows the check box
 * only while selectMode is on, and hands the box, the file and the row layout to the base class's
 * bindItem for selection handling.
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

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.bean.CheckableFile;
import com.obogeap.mogen.R;

public class FileManagerWallpaperRecycleAdapter extends CheckableFileAdapter{

    private RequestManager requestManager;

    public FileManagerWallpaperRecycleAdapter(Context context, int sourceId, RequestManager requestManager){
        super(context,sourceId);
        this.sourceTitle = this.context.getString(R.string.file_manager_wallpaper_file_type);
        this.requestManager = requestManager;
    }
    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        // Inflated with no parent, so the layout_width and layout_height of the row's root element
        // are not turned into layout params at this point.
        return new WallpaperItemViewHolder(inflater.inflate(R.layout.tools_file_manager_wallpaper_recycle_item,null,false));
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof WallpaperItemViewHolder) {
            WallpaperItemViewHolder viewHolder = (WallpaperItemViewHolder) holder;
            CheckableFile checkableFile = files.get(position);
            checkableFile.getFile().getAbsolutePath();
            // Glide loads the file itself rather than a URL and shows default_icon until the image
            // is ready; using the RequestManager given to the constructor ties these loads to
            // whatever lifecycle that manager was created for.
            requestManager.asDrawable().load(checkableFile.getFile()).apply(RequestOptions.placeholderOf(R.drawable.default_icon)).into(viewHolder.ivFileManagerWallpaperImage);
            // The check box is visible only in select mode, and it is set on every bind because
            // recycled holders keep the visibility of their last row.
            setCheckBoxVisible(((WallpaperItemViewHolder) holder).cbFileManagerWallpaperItemChoose, selectMode);
            bindItem(viewHolder.cbFileManagerWallpaperItemChoose,checkableFile,viewHolder.rlFileManagerWallpaperItenLayout);
        }
    }

    static class WallpaperItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_file_manager_wallpaper_image)
        ImageView ivFileManagerWallpaperImage;
        @Bind(R.id.cb_file_manager_wallpaper_item_choose)
        CheckBox cbFileManagerWallpaperItemChoose;
        @Bind(R.id.rl_file_manager_wallpaper_iten_layout)
        RelativeLayout rlFileManagerWallpaperItenLayout;
        public WallpaperItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
