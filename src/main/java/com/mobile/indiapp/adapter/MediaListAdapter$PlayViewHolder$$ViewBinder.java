/*
 * Fills the thirteen view fields of MediaListAdapter.PlayViewHolder from a music row and clears
 * them on unbind, which the holder's ButterKnife.bind call depends on. Most ids match their field
 * names, but fl_play fills musicPlayImageView and tv_time fills tvPlayTime. castView casts each
 * found view to the field's declared type, so the layout must hold a MusicPlayImageView at
 * fl_play, a ProgressBar at progressbar, a CircleProgress at circle_progress and a CircleImageView
 * at iv_cd_cover, or binding throws.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MediaListAdapter$PlayViewHolder$$ViewBinder<T extends MediaListAdapter.PlayViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view here is required: a missing id throws with the quoted field name, so renaming
        // an id in the row layout has to be matched both here and in the @Bind annotations on
        // PlayViewHolder.
        view = finder.findRequiredView(source, R.id.layout_item, "field 'layoutItem'");
        target.layoutItem = finder.castView(view, R.id.layout_item, "field 'layoutItem'");
        view = finder.findRequiredView(source, R.id.fl_play, "field 'musicPlayImageView'");
        target.musicPlayImageView = finder.castView(view, R.id.fl_play, "field 'musicPlayImageView'");
        view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
        target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
        view = finder.findRequiredView(source, R.id.tv_song_name, "field 'tvSongName'");
        target.tvSongName = finder.castView(view, R.id.tv_song_name, "field 'tvSongName'");
        view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tvSingerName'");
        target.tvSingerName = finder.castView(view, R.id.tv_singer_name, "field 'tvSingerName'");
        view = finder.findRequiredView(source, R.id.tv_size, "field 'tvSize'");
        target.tvSize = finder.castView(view, R.id.tv_size, "field 'tvSize'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvPlayTime'");
        target.tvPlayTime = finder.castView(view, R.id.tv_time, "field 'tvPlayTime'");
        view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
        target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
        view = finder.findRequiredView(source, R.id.tv_play_status, "field 'tvPlayStatus'");
        target.tvPlayStatus = finder.castView(view, R.id.tv_play_status, "field 'tvPlayStatus'");
        view = finder.findRequiredView(source, R.id.iv_download_button, "field 'ivDownloadButton'");
        target.ivDownloadButton = finder.castView(view, R.id.iv_download_button, "field 'ivDownloadButton'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.circle_progress, "field 'circleProgress'");
        target.circleProgress = finder.castView(view, R.id.circle_progress, "field 'circleProgress'");
        view = finder.findRequiredView(source, R.id.iv_cd_cover, "field 'ivCDCover'");
        target.ivCDCover = finder.castView(view, R.id.iv_cd_cover, "field 'ivCDCover'");
    }

    /**
     * Sets all thirteen fields back to null in the order bind filled them, so the holder drops
     * every reference to the row's views.
     */
    @Override public void unbind(T target) {
        target.layoutItem = null;
        target.musicPlayImageView = null;
        target.tvIndex = null;
        target.tvSongName = null;
        target.tvSingerName = null;
        target.tvSize = null;
        target.tvPlayTime = null;
        target.tvLine = null;
        target.tvPlayStatus = null;
        target.ivDownloadButton = null;
        target.progressBar = null;
        target.circleProgress = null;
        target.ivCDCover = null;
    }
}
