/*
 * Wires the seven view fields of a music row holder to views found by id in the row layout, and
 * clears them again. ButterKnife.bind in the holder's constructor reaches this class: bind pairs
 * each lookup with a cast, and unbind nulls the same seven fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerMusicRecycleApater$MusicFileItemViewHolder$$ViewBinder<T extends FileManagerMusicRecycleApater.MusicFileItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up a view that must exist, then casts it to the field's declared type. The
    // quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    view = finder.findRequiredView(source, R.id.cb_file_manager_item_choose, "field 'cbFileManagerItemChoose'");
    target.cbFileManagerItemChoose = finder.castView(view, R.id.cb_file_manager_item_choose, "field 'cbFileManagerItemChoose'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_music_name, "field 'tvFileManagerMusicName'");
    target.tvFileManagerMusicName = finder.castView(view, R.id.tv_file_manager_music_name, "field 'tvFileManagerMusicName'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_musicer, "field 'tvFileManagerMusicer'");
    target.tvFileManagerMusicer = finder.castView(view, R.id.tv_file_manager_musicer, "field 'tvFileManagerMusicer'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_music_playtime, "field 'tvFileManagerMusicPlaytime'");
    target.tvFileManagerMusicPlaytime = finder.castView(view, R.id.tv_file_manager_music_playtime, "field 'tvFileManagerMusicPlaytime'");
    // This field is bound to the id tv_file_manager_update_time, whose name lacks the music part
    // that the field name has.
    view = finder.findRequiredView(source, R.id.tv_file_manager_update_time, "field 'tvFileManagerMusicUpdatetime'");
    target.tvFileManagerMusicUpdatetime = finder.castView(view, R.id.tv_file_manager_update_time, "field 'tvFileManagerMusicUpdatetime'");
    view = finder.findRequiredView(source, R.id.iv_file_manager_music_play, "field 'ivFileManagerMusicPlay'");
    target.ivFileManagerMusicPlay = finder.castView(view, R.id.iv_file_manager_music_play, "field 'ivFileManagerMusicPlay'");
    view = finder.findRequiredView(source, R.id.rl_file_manager_music_item_block, "field 'rlFileManagerMusicItemBlock'");
    target.rlFileManagerMusicItemBlock = finder.castView(view, R.id.rl_file_manager_music_item_block, "field 'rlFileManagerMusicItemBlock'");
  }

  /**
   * Nulls every field that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.cbFileManagerItemChoose = null;
    target.tvFileManagerMusicName = null;
    target.tvFileManagerMusicer = null;
    target.tvFileManagerMusicPlaytime = null;
    target.tvFileManagerMusicUpdatetime = null;
    target.ivFileManagerMusicPlay = null;
    target.rlFileManagerMusicItemBlock = null;
  }
}
