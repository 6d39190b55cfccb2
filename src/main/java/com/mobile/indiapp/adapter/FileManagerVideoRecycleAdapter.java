/*
 * Lists video files as checkable rows with a thumbnail, name and play time. Binding sets the
 * title, records the path on the holder, and starts a Glide thumbnail load. It then either shows a
 * cached play time or starts a PlaytimeLoadTask, which reads the duration with a MediaPlayer off
 * the main thread, caches it by path, and writes it back only if the holder still shows that path.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.CheckableFile;
import com.obogeap.mogen.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileManagerVideoRecycleAdapter extends CheckableFileAdapter{
    private com.bumptech.glide.RequestManager requestManager;
    public FileManagerVideoRecycleAdapter(Context context, int pageType,com.bumptech.glide.RequestManager requestManager) {
        super(context, pageType);
        this.requestManager = requestManager;
        sourceTitle = this.context.getString(R.string.file_manager_video_file_type);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder() {
        return new VideoFileItemViewHolder(inflater.inflate(R.layout.tools_flie_manager_video_recycle_item_layout,null,false));
    }

    /**
     * Keyed by absolute path and shared between binds and finished tasks. It only grows, and holds
     * only non-empty times, because a null or empty result is never put.
     */
    Map<String,String> playtimeCache = new ConcurrentHashMap<String,String>();

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof VideoFileItemViewHolder){
            VideoFileItemViewHolder holder = (VideoFileItemViewHolder) viewHolder;
            // 显示选择框
            setCheckBoxVisible(holder.cbFileManagerVideoItemChoose,selectMode);
            CheckableFile cFile = files.get(position);
            File file = cFile.getFile();

            holder.tvVideoTitle.setText(file.getName());
            String tmpPath = file.getAbsolutePath();
            // This must be set before the PlaytimeLoadTask below is built, since the task copies
            // this path and later compares it with the holder's current one.
            holder.filePath = tmpPath;

            requestManager
                    .asBitmap()
                    .load(tmpPath)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.default_icon))
                    .into(holder.imgVideoBg);

            // A hit shows the time at once. A miss starts a background load on every bind, so
            // rebinding an uncached file quickly can start several loads for it.
            if(playtimeCache.get(tmpPath) != null)
                holder.tvPlaytime.setText(playtimeCache.get(tmpPath));
            else
                new PlaytimeLoadTask(holder).execute(file);

            bindItem(holder.cbFileManagerVideoItemChoose, cFile, holder.rootView);
        }
    }

    public static class VideoFileItemViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_play_time)
        TextView tvPlaytime;
        @Bind(R.id.tv_video_title)
        TextView tvVideoTitle;
        @Bind(R.id.tvplay_count)
        TextView tvplayCount;
        @Bind(R.id.img_video_bg)
        ImageView imgVideoBg;
        @Bind(R.id.cb_file_manager_video_item_choose)
        CheckBox cbFileManagerVideoItemChoose;
        @Bind(R.id.file_manager_video_item_layout)
        RelativeLayout rootView;
        String filePath;

        public VideoFileItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * This is an inner class, so it can reach its adapter's playtimeCache.
     */
    public class PlaytimeLoadTask extends AsyncTask{
        VideoFileItemViewHolder holder;
        // The path the task reads, kept so a holder rebound meanwhile gets no wrong time.
        String filePath;
        public PlaytimeLoadTask(VideoFileItemViewHolder holder){
            this.holder = holder;
            this.filePath = holder.filePath;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute(file) in bindItemViewHolder passes the file as the only argument, and this
            // step runs off the main thread.
            File file = (File)objects[0];
            return loadPlaytime(file);
        }
        @Override
        protected void onPostExecute(Object o) {
            String result = (String)o;
            showPlaytime(result);
        }

        protected String loadPlaytime(File... file){
            try {
                new Date().getTime();
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(file[0].getAbsolutePath());
                player.prepare();
                int duration = player.getDuration();
                player.stop();
                player.release();
                // Shown as minutes and seconds, with hours in front for an hour or more, so e.g.
                // a duration of 754000 ms gives "12:34".
                long seconds = duration / 1000;
                // For example, 3725000 ms gives 3725 s, which is at least 3600, so the result is
                // "1:02:05".
                String playtime = seconds >= 3600
                        ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                        : String.format("%02d:%02d", seconds / 60, seconds % 60);
                return playtime;
            }catch (Exception e){
                // Any failure, such as a file the player cannot open, yields null, which
                // showPlaytime ignores.
                return null;
            }
        }

        protected void showPlaytime(String playtime){
            super.onPostExecute(playtime);
            // A null result from a failed load is skipped here, so nothing is cached, the text
            // stays as it was, and the next bind tries again.
            if(!TextUtils.isEmpty(playtime)){
                playtimeCache.put(filePath, playtime);
                // If the holder was rebound to another file meanwhile, the time is still cached
                // for its own path but is not shown.
                if(this.holder != null && filePath.equals(holder.filePath)) {
                    holder.tvPlaytime.setText(playtimeCache.get(holder.filePath));
                }
            }
        }
    }
}
