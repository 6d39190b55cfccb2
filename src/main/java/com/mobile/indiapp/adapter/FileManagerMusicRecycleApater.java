/*
 * Shows music files as checkable list rows on top of CheckableFileAdapter. The constructor sets
 * sourceTitle from a string resource. createViewHolder inflates the music row and wraps it in a
 * holder whose views ButterKnife binds. bindItemViewHolder then fills a row from the CheckableFile
 * at that position in files and hands the checkbox, file and row block to bindItem.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.util.FileUtils;
import com.obogeap.mogen.R;

import java.io.File;

/**
 * 音乐文件管理
 */
public class FileManagerMusicRecycleApater extends CheckableFileAdapter{
    public FileManagerMusicRecycleApater(Context context, int pageType) {
        super(context, pageType);
        sourceTitle = this.context.getString(R.string.file_manager_music_file_type);
    }
    @Override
    protected RecyclerView.ViewHolder createViewHolder(){
        // The row is inflated without a parent, so the holder starts detached until RecyclerView
        // attaches it during layout.
        return new MusicFileItemViewHolder(inflater.inflate(R.layout.tools_file_manager_music_item_layout, null, false));
    }
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A holder of any other type is left untouched here.
        if (viewHolder instanceof MusicFileItemViewHolder) {
            // 显示选择框
            setCheckBoxVisible(((MusicFileItemViewHolder) viewHolder).cbFileManagerItemChoose,selectMode);

            MusicFileItemViewHolder holder = (MusicFileItemViewHolder) viewHolder;
            CheckableFile cFile = files.get(position);
            File file = cFile.getFile();
            holder.tvFileManagerMusicName.setText(FileUtils.getNameFromPath(file.getAbsolutePath()));
            // The second line reads as the formatted size, a bar, then FileUtils.getFileInfo for
            // the file, e.g. "<size> | <info>". The play-time, update-time and play views bound in
            // the holder get no value in this method.
            holder.tvFileManagerMusicer.setText(Formatter.formatFileSize(context,file.length()) + " | " + FileUtils.getFileInfo(file));
            bindItem(holder.cbFileManagerItemChoose, cFile, holder.rlFileManagerMusicItemBlock);
        }
    }

    /**
     * The fields are package-private so the generated binder in the same package can assign them.
     */
    public static class MusicFileItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_file_manager_musicer)
        TextView tvFileManagerMusicer;
        @Bind(R.id.tv_file_manager_music_name)
        TextView tvFileManagerMusicName;
        @Bind(R.id.tv_file_manager_music_playtime)
        TextView tvFileManagerMusicPlaytime;
        @Bind(R.id.tv_file_manager_update_time)
        TextView tvFileManagerMusicUpdatetime;
        @Bind(R.id.iv_file_manager_music_play)
        ImageView ivFileManagerMusicPlay;
        @Bind(R.id.cb_file_manager_item_choose)
        CheckBox cbFileManagerItemChoose;
        @Bind(R.id.rl_file_manager_music_item_block)
        RelativeLayout rlFileManagerMusicItemBlock;

        public MusicFileItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
