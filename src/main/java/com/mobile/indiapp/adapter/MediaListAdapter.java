/*
 * Binds MusicInfoBean rows, each with play button, cover, index, title, artist, size and download
 * button, and keeps them in step with playback and download events. Each bind records the holder
 * in holdersByTag under the play tag and in holdersById under the publish id; the event callbacks
 * look holders up there and touch only that row. Because holders are recycled, an entry can point
 * at a holder now showing another song, so the status callbacks first compare the key with the tag
 * stored on the holder's views. Subclasses handle play requests and supply download tasks.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.listener.DownloadStatusListener;
import com.mobile.indiapp.manager.EventBusManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.MusicDownloader;
import com.mobile.indiapp.widget.CircleImageView;
import com.mobile.indiapp.widget.CircleProgress;
import com.mobile.indiapp.widget.MusicPlayImageView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaListAdapter extends RecyclerView.Adapter implements DownloadStatusListener {
    private Context context;
    private LayoutInflater inflater;
    protected RequestManager glideManager;
    /**
     * Params for a highlighted first row, built once in the constructor: full width, 68dp tall,
     * and pulled up by a 10dp negative top margin.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;

    /**
     * Returns the holder last bound under this play tag, or null if none; that holder may since
     * have been rebound to a different song.
     */
    public PlayViewHolder getHolderByTag(String entityId) {
        return holdersByTag.get(entityId);
    }

    /**
     * Both maps are filled on every bind and not cleared in this class, so they keep one entry per
     * distinct key bound so far.
     */
    private Map<String, PlayViewHolder> holdersByTag = new HashMap<>();
    /**
     * Replaced as a whole by setMusicList; a null list counts as empty in getItemCount.
     */
    List<MusicInfoBean> musicList = new ArrayList<>();
    // 通过 publishId 找到条目，用于刷新下载状态
    LinkedHashMap<String, PlayViewHolder> holdersById = new LinkedHashMap<>();

    // 播放按钮图标ID
    private int playButtonResId;
    // 是否调整第一个条目的布局
    private boolean firstItemHighlighted;
    // 是否显示封面图
    private boolean showCover;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlayViewHolder((PlayViewHolder) holder, position);
    }

    /**
     * Registers with the event bus at construction, so events can reach the adapter before
     * register() is ever called; unregister() is the matching release.
     */
    public MediaListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        glideManager = Glide.with(context);
        itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 68.0F));
        itemLayoutParams.topMargin = DisplayUtils.dpToPx(context, -10.0F);

        EventBusManager.getInstance().register(this);
    }

    public void register() {
        EventBusManager.getInstance().register(this);
    }

    public void unregister() {
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Keeps the caller's list itself rather than a copy and redraws every row; this same list is
     * what play clicks later pass to onPlayRequested.
     */
    public void setMusicList(List<MusicInfoBean> list) {
        musicList = list;
        notifyDataSetChanged();
    }

    public void setPlayButtonResId(int resId) {
        this.playButtonResId = resId;
    }

    public void setFirstItemHighlighted(boolean firstItemHighlighted) {
        this.firstItemHighlighted = firstItemHighlighted;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }


    /**
     * Called from a row's play button with that row's play tag, its bean, the whole current list
     * and its holder.
     */
    public abstract void onPlayRequested(String playTag, MusicInfoBean info, List<MusicInfoBean> list, PlayViewHolder holder);

    public abstract void onMusicClick(MusicInfoBean musicInfoBean);

    /**
     * Inflates against the RecyclerView without attaching, so the row keeps the layout params from
     * its XML, which PlayViewHolder records as its defaults.
     */
    public PlayViewHolder createPlayViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.discover_music_play_item_layout, parent, false);
        PlayViewHolder holder = new PlayViewHolder(view);
        return holder;
    }


    /**
     * Fills one row from musicList at position, sets the play and download looks from
     * MusicDownloader and DownloadManager, and lastly records the holder in both lookup maps under
     * this song's keys.
     */
    public void bindPlayViewHolder(final PlayViewHolder holder, final int position) {

        final MusicInfoBean infoBean = musicList.get(position);

        // Highlighted params are set on row 0; other rows get back the holder's inflated params.
        if (firstItemHighlighted && position == 0) {
            holder.layoutItem.setLayoutParams(itemLayoutParams);

        } else if (holder.layoutItem.getLayoutParams() != holder.defaultItemLayoutParams) {
            // A reference comparison: only a row that still holds the shared highlighted params
            // gets its own inflated params back.
            holder.layoutItem.setLayoutParams(holder.defaultItemLayoutParams);
        }

        // The picture URL wins; the thumbnail URL is used when picture is null or empty.
        String imageUrl = "";
        if (TextUtils.isEmpty(infoBean.getPicture())) {
            imageUrl = infoBean.getThumbImageUrl();
        } else {
            imageUrl = infoBean.getPicture();
        }

        // The cover shows only when there is a URL and showCover is on; otherwise it is set to
        // GONE explicitly, since a recycled holder may still be VISIBLE from an earlier song.
        if (!TextUtils.isEmpty(imageUrl) && showCover) {
            holder.ivCDCover.setVisibility(View.VISIBLE);
            glideManager.asDrawable().load(imageUrl).into(holder.ivCDCover);
        } else {
            holder.ivCDCover.setVisibility(View.GONE);
        }

        final String playTag = infoBean.getPlayTag();

        holder.position = position;
        // These tags are what the callbacks check later: the progress bar carries the publish id
        // for onDownloadStatusChanged, and the play button carries the play tag for
        // onPlayStatusChanged.
        holder.progressBar.setTag(infoBean.getPublishId());
        holder.musicPlayImageView.setTag(playTag);
        holder.musicPlayImageView.setProgressBar(holder.progressBar);
        holder.musicPlayImageView.setPlayButtonDefaultResId(playButtonResId);

        // The listener captures this row's tag and bean but reads the musicList field at click
        // time, so it sees a list set by a later setMusicList.
        holder.musicPlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayRequested(playTag, infoBean, musicList, holder);
            }
        });

        // Name is preferred; title fills in when name is null or empty.
        holder.tvSongName.setText(TextUtils.isEmpty(infoBean.getName()) ? infoBean.getTitle() : infoBean.getName());
        holder.tvLine.setVisibility(TextUtils.isEmpty(infoBean.getArtist()) ? View.GONE : View.VISIBLE);
        // The index is 1-based, so position 0 shows "1. ".
        holder.tvIndex.setText(position + 1 + ". ");
        // Positions 0 to 2 are red and every other row is reset to black, since a recycled holder
        // keeps the colour of its last row.
        if (position < 3) {
            holder.tvIndex.setTextColor(context.getResources().getColor(R.color.color_e62b30));
        } else {
            holder.tvIndex.setTextColor(context.getResources().getColor(R.color.black));
        }
        // From position 99, which shows "100. ", the index drops to 11sp for three-digit numbers;
        // below that it is 14sp.
        if (position >= 99) {
            holder.tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            holder.tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.tvSingerName.setText(infoBean.getArtist());
        holder.tvPlayTime.setText(infoBean.getDuration());
        // sizeMB wins when positive. Otherwise, with isSizeInMb on, sizes above 10000 are divided
        // by 1024 and shown with K (20480 gives 20 with K), while smaller sizes are shown
        // unchanged with MB; with it off the size is always divided by 1024 and shown with K.
        if (infoBean.getSizeMB() > 0) {
            holder.tvSize.setText(infoBean.getSizeMB() + "MB");
        } else if (AndroidUtils.isSizeInMb(NineAppsApplication.getAppContext())) {
            if (infoBean.getSize() > 10000) {
                holder.tvSize.setText(infoBean.getSize() / 1024 + "K");
            } else {
                holder.tvSize.setText(infoBean.getSize() + "MB");
            }
        } else {
            holder.tvSize.setText(infoBean.getSize() / 1024 + "K");
        }

        // 按播放状态刷新播放按钮
        if (MusicDownloader.isPlaying(playTag) || MusicDownloader.isBuffering(playTag)) {
            if (MusicDownloader.isPlaying(playTag)) {
                holder.musicPlayImageView.showPausing(progress);
            } else {
                holder.progressBar.setProgress(progress);
            }
        } else {
            if (MusicDownloader.isPrepared(playTag)) {
                holder.musicPlayImageView.showLoading();
            } else {
                holder.musicPlayImageView.showPlayState();
            }
        }
        updateDownloadButton(infoBean, infoBean.getPublishId(), holder);
        // Recorded after binding so that both maps point at this holder for its current song; keys
        // from the holder's earlier songs are not removed.
        holdersByTag.put(playTag, holder);
        holdersById.put(infoBean.getPublishId(), holder);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    /**
     * Last playback progress: reset to 0 by state 1 and set by state 2 in onPlayStatusChanged,
     * untouched by other states, then reused by bindPlayViewHolder for the row that is playing or
     * buffering.
     */
    private int progress;

    public static class PlayViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_item)
        RelativeLayout layoutItem;
        @Bind(R.id.fl_play)
        MusicPlayImageView musicPlayImageView;
        @Bind(R.id.tv_index)
        TextView tvIndex;
        @Bind(R.id.tv_song_name)
        TextView tvSongName;
        @Bind(R.id.tv_singer_name)
        TextView tvSingerName;
        @Bind(R.id.tv_size)
        TextView tvSize;
        @Bind(R.id.tv_time)
        TextView tvPlayTime;
        @Bind(R.id.tv_line)
        TextView tvLine;
        @Bind(R.id.tv_play_status)
        TextView tvPlayStatus;
        @Bind(R.id.iv_download_button)
        ImageView ivDownloadButton;
        @Bind(R.id.progressbar)
        ProgressBar progressBar;
        @Bind(R.id.circle_progress)
        CircleProgress circleProgress;
        @Bind(R.id.iv_cd_cover)
        CircleImageView ivCDCover;

        /**
         * Set only in bindPlayViewHolder, so it is the position at the holder's last bind.
         */
        int position;

        /**
         * Layout params of the row as inflated.
         */
        ViewGroup.LayoutParams defaultItemLayoutParams;

        public PlayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Read right after the views are bound and before any bind can swap in the highlighted
            // params.
            defaultItemLayoutParams = layoutItem.getLayoutParams();
        }
    }


    @Override
    public void onPlayStatusChanged(final String tag, final int state, int progress, int totalProgress, int percentage) {

        // Events with an empty tag, or with no holder for the tag, are ignored; a holder found by
        // tag counts only if its play button still carries that tag, compared ignoring case, so
        // recycled rows are not updated for another song.
        if (!TextUtils.isEmpty(tag)) {
            final PlayViewHolder holder = getHolderByTag(tag);
            if (holder == null || holder.musicPlayImageView == null)
                return;
            if (!tag.equalsIgnoreCase(holder.musicPlayImageView.getTag().toString())) {
                return;
            }
            // State 1 resets progress and shows loading, 2 stores progress and shows the pause
            // look with it, 4 and 5 show the play look, and 3 shows the default icon; any other
            // value changes nothing. Only state 2 sets the stop status text, the others set the
            // play text.
            if (state == 1) {
                this.progress = 0;
                holder.tvPlayStatus.setText(context.getString(R.string.entertainment_music_status_play));
                holder.musicPlayImageView.showLoading();
            } else if (state == 2) {
                this.progress = progress;
                holder.tvPlayStatus.setText(context.getString(R.string.entertainment_music_status_stop));
                holder.musicPlayImageView.showPausing(progress);
            } else if (state == 4 || state == 5) {
                holder.tvPlayStatus.setText(context.getString(R.string.entertainment_music_status_play));
                holder.musicPlayImageView.showPlayState();
            } else if (state == 3) {
                holder.tvPlayStatus.setText(context.getString(R.string.entertainment_music_status_play));
                holder.musicPlayImageView.showDefaultIcon();
            }
        }
    }

    public void onDownloadProgress(DownloadTaskInfo downloadTaskInfo) {
        // The lookup succeeds only when the task's unique id equals a bound publish id.
        // notifyItemChanged rebinds the whole row so updateDownloadButton redraws its progress; a
        // position of -1 means the holder is no longer bound to any item.
        PlayViewHolder holder = holdersById.get(downloadTaskInfo.getUniqueId());
        if (null != holder) {
            final int pos = holder.getAdapterPosition();
            if (-1 != pos) {
                notifyItemChanged(pos);
            }
        }
    }

    public void onDownloadStatusChanged(final DownloadTaskInfo downloadTaskInfo) {
        PlayViewHolder holder = holdersById.get(downloadTaskInfo.getUniqueId());
        // Redraws only the download button, and only when the holder's progress bar still carries
        // this id, meaning the holder has not been recycled to another song; the bean is passed as
        // null here.
        if (null != holder && downloadTaskInfo.getUniqueId().equals(holder.progressBar.getTag())) {
            updateDownloadButton(null, downloadTaskInfo.getUniqueId(), holder);
        }
    }


    /**
     * Reads the task for this id from DownloadManager and sets icon, enabled flag, alpha, click
     * listener and circular progress to match its state; with no task the row gets a fresh
     * download button.
     */
    public void updateDownloadButton(final MusicInfoBean infoBean, String id, PlayViewHolder holder) {
        DownloadTaskInfo info = DownloadManager.getInstance().getTaskInfo(id);
        if (null != info) {
            // 按下载状态刷新下载按钮
            switch (info.getState()) {
                // ImageView.setAlpha takes 0 to 255, so 100 leaves the button partly transparent
                // and 0xff fully opaque. State 2 shows pause with a pause listener, state 3 shows
                // download with a resume listener, and both fill the circle with downloaded bytes
                // out of file size.
                case 2:
                    holder.ivDownloadButton.setEnabled(true);
                    holder.ivDownloadButton.setAlpha(100);
                    holder.ivDownloadButton.setImageResource(R.drawable.button_music_download_pause);
                    holder.ivDownloadButton.setOnClickListener(new DownloadPauseClickListener(this, info));
                    holder.circleProgress.setMax(info.getFileSize());
                    holder.circleProgress.setProgress(info.getDownloadedSize());
                    break;
                case 3:
                    holder.ivDownloadButton.setEnabled(true);
                    holder.ivDownloadButton.setImageResource(R.drawable.button_music_download);
                    holder.ivDownloadButton.setAlpha(100);
                    holder.ivDownloadButton.setOnClickListener(new DownloadResumeClickListener(this, info));
                    holder.circleProgress.setMax(info.getFileSize());
                    holder.circleProgress.setProgress(info.getDownloadedSize());
                    break;
                case 4:
                    // State 4 disables the button and fills the circle, 100 out of 100; alpha and
                    // listener stay as they were.
                    holder.ivDownloadButton.setEnabled(false);
                    holder.ivDownloadButton.setImageResource(R.drawable.button_music_download);
                    holder.circleProgress.setMax(100);
                    holder.circleProgress.setProgress(100);
                    break;
                case 5:

                    // If the file is gone from disk the row falls back to a fresh download button
                    // so it can be fetched again; if it exists the button is disabled with the
                    // complete icon and an emptied circle.
                    if (!FileUtils.isFileExist(info.getFilePath())) {
                        resetDownloadButton(info, infoBean, holder);
                    } else {
                        holder.ivDownloadButton.setEnabled(false);
                        holder.ivDownloadButton.setImageResource(R.drawable.button_music_download_complete);
                        holder.ivDownloadButton.setAlpha(0xff);
                        holder.circleProgress.setMax(0);
                        holder.circleProgress.setProgress(0);
                    }

                    break;
                case 7:
                    // State 7 re-enables the plain download icon with an empty circle but sets no
                    // new listener, so the one from an earlier bind stays on the button.
                    holder.ivDownloadButton.setEnabled(true);
                    holder.ivDownloadButton.setImageResource(R.drawable.button_music_download);
                    holder.ivDownloadButton.setAlpha(0xff);
                    holder.circleProgress.setProgress(0);
                    break;
                default:
                    break;
            }
        } else {
            resetDownloadButton(info, infoBean, holder);
        }
    }

    /**
     * Restores an enabled, opaque download icon with an empty circle, and builds the click
     * listener from the bean, the task (null when no task exists) and the holder.
     */
    private void resetDownloadButton(DownloadTaskInfo downloadTaskInfo, MusicInfoBean infoBean, PlayViewHolder holder) {
        holder.ivDownloadButton.setEnabled(true);
        holder.ivDownloadButton.setAlpha(0xff);
        holder.circleProgress.setProgress(0);
        holder.ivDownloadButton.setImageResource(R.drawable.button_music_download);
        holder.ivDownloadButton.setOnClickListener(new MusicDownloadClickListener(this, infoBean, downloadTaskInfo, holder));
    }

    public abstract DownloadTaskInfo getDownloadTask(MusicInfoBean musicInfoBean);
}
