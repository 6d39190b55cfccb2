/*
 * Lists ringtone files as checkable rows, reusing the music row layout but with a holder that has
 * no update-time view. The constructor sets the source title from a string resource, and
 * createViewHolder inflates that layout into a RingtoneFileItemViewHolder. bindItemViewHolder
 * fills the name and size text from the CheckableFile at the position, then passes the checkbox,
 * file and row block to bindItem.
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
 * 铃声列表
 */
public class FileManagerRingtoneRecycleAdapter extends CheckableFileAdapter{
    public FileManagerRingtoneRecycleAdapter(Context context, int pageType) {
        super(context, pageType);
        sourceTitle = this.context.getString(R.string.file_manager_ringtone_file_type);
    }
    @Override
    protected RecyclerView.ViewHolder createViewHolder(){
        // This is the same layout as music rows; its update-time view is simply not bound by this
        // holder.
        return new RingtoneFileItemViewHolder(inflater.inflate(R.layout.tools_file_manager_music_item_layout, null, false));
    }
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // files.get(position) takes the position as a direct index into the list; a holder of any
        // other type is skipped.
        if (viewHolder instanceof RingtoneFileItemViewHolder) {
            // 显示选择框
            setCheckBoxVisible(((RingtoneFileItemViewHolder) viewHolder).cbFileManagerItemChoose,selectMode);
            RingtoneFileItemViewHolder holder = (RingtoneFileItemViewHolder) viewHolder;
            CheckableFile cFile = files.get(position);
            File file = cFile.getFile();
            String filetPath = file.getAbsolutePath();
            holder.tvFileManagerMusicName.setText(FileUtils.getNameFromPath(filetPath));
            // The name comes from the path, and the second line is size, a bar and
            // FileUtils.getFileInfo, as for music rows.
            holder.tvFileManagerMusicer.setText(Formatter.formatFileSize(context,file.length()) + " | " + FileUtils.getFileInfo(file));
            bindItem(holder.cbFileManagerItemChoose, cFile, holder.rlFileManagerMusicItemBlock);
        }
    }

    /**
     * The fields are package-private so the generated binder in this package can assign them.
     */
    public static class RingtoneFileItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_file_manager_musicer)
        TextView tvFileManagerMusicer;
        @Bind(R.id.tv_file_manager_music_name)
        TextView tvFileManagerMusicName;
        @Bind(R.id.tv_file_manager_music_playtime)
        TextView tvFileManagerMusicPlaytime;
        @Bind(R.id.iv_file_manager_music_play)
        ImageView ivFileManagerMusicPlay;
        @Bind(R.id.cb_file_manager_item_choose)
        CheckBox cbFileManagerItemChoose;
        @Bind(R.id.rl_file_manager_music_item_block)
        RelativeLayout rlFileManagerMusicItemBlock;

        public RingtoneFileItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
