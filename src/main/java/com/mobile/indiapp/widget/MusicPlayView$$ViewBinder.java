/*
 * ButterKnife binder that fills each @Bind field of MusicPlayView with the child view whose id
 * matches, searched in the source passed by ButterKnife.bind(). Each lookup goes through
 * findRequiredView, so every one of the nine ids must exist in the inflated layout. castView
 * converts the view to the field's declared type. unbind() sets the same nine fields back to null.
 * The binder assigns the fields directly, which works because they are package-private and it sits
 * in the same package.
 */
package com.mobile.indiapp.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MusicPlayView$$ViewBinder<T extends com.mobile.indiapp.widget.MusicPlayView> implements ButterKnife.ViewBinder<T> {
  /**
   * The string argument names the field in the error raised when the view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_play, "field 'musicPlayImageView'");
    target.musicPlayImageView = finder.castView(view, R.id.fl_play, "field 'musicPlayImageView'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.tv_song_name, "field 'tvSongName'");
    target.tvSongName = finder.castView(view, R.id.tv_song_name, "field 'tvSongName'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.tv_singer_name, "field 'tvSingerName'");
    target.tvSingerName = finder.castView(view, R.id.tv_singer_name, "field 'tvSingerName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvPlayTime'");
    target.tvPlayTime = finder.castView(view, R.id.tv_time, "field 'tvPlayTime'");
    view = finder.findRequiredView(source, R.id.iv_download_button, "field 'ivDownloadButton'");
    target.ivDownloadButton = finder.castView(view, R.id.iv_download_button, "field 'ivDownloadButton'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.circle_progress, "field 'circleProgress'");
    target.circleProgress = finder.castView(view, R.id.circle_progress, "field 'circleProgress'");
  }

  /**
   * Clears the same fields that bind() set.
   */
  @Override public void unbind(T target) {
    target.musicPlayImageView = null;
    target.tvIndex = null;
    target.tvSongName = null;
    target.tvLine = null;
    target.tvSingerName = null;
    target.tvPlayTime = null;
    target.ivDownloadButton = null;
    target.progressBar = null;
    target.circleProgress = null;
  }
}
