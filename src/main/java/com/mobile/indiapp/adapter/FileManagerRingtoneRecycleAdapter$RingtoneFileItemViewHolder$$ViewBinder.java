/*
 * Wires the six view fields of a ringtone row holder to views found by id in the shared music row
 * layout, and clears them again; ButterKnife.bind in the holder's constructor reaches this class.
 * Unlike the music binder, it has no update-time field.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerRingtoneRecycleAdapter$RingtoneFileItemViewHolder$$ViewBinder<T extends FileManagerRingtoneRecycleAdapter.RingtoneFileItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup requires the view to exist and each cast requires the declared type, or binding
    // fails with an error naming the quoted field. The ids are the same as those of the music row.
    view = finder.findRequiredView(source, R.id.cb_file_manager_item_choose, "field 'cbFileManagerItemChoose'");
    target.cbFileManagerItemChoose = finder.castView(view, R.id.cb_file_manager_item_choose, "field 'cbFileManagerItemChoose'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_music_name, "field 'tvFileManagerMusicName'");
    target.tvFileManagerMusicName = finder.castView(view, R.id.tv_file_manager_music_name, "field 'tvFileManagerMusicName'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_musicer, "field 'tvFileManagerMusicer'");
    target.tvFileManagerMusicer = finder.castView(view, R.id.tv_file_manager_musicer, "field 'tvFileManagerMusicer'");
    view = finder.findRequiredView(source, R.id.tv_file_manager_music_playtime, "field 'tvFileManagerMusicPlaytime'");
    target.tvFileManagerMusicPlaytime = finder.castView(view, R.id.tv_file_manager_music_playtime, "field 'tvFileManagerMusicPlaytime'");
    view = finder.findRequiredView(source, R.id.iv_file_manager_music_play, "field 'ivFileManagerMusicPlay'");
    target.ivFileManagerMusicPlay = finder.castView(view, R.id.iv_file_manager_music_play, "field 'ivFileManagerMusicPlay'");
    view = finder.findRequiredView(source, R.id.rl_file_manager_music_item_block, "field 'rlFileManagerMusicItemBlock'");
    target.rlFileManagerMusicItemBlock = finder.castView(view, R.id.rl_file_manager_music_item_block, "field 'rlFileManagerMusicItemBlock'");
  }

  /**
   * Nulls the six fields that bind assigned, releasing the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.cbFileManagerItemChoose = null;
    target.tvFileManagerMusicName = null;
    target.tvFileManagerMusicer = null;
    target.tvFileManagerMusicPlaytime = null;
    target.ivFileManagerMusicPlay = null;
    target.rlFileManagerMusicItemBlock = null;
  }
}
