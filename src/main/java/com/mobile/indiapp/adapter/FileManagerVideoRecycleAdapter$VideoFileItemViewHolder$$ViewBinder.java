/*
 * Assigns the six view fields of a video row holder from views found by id in the video row
 * layout, for ButterKnife.bind in the holder's constructor, and nulls them on unbind.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerVideoRecycleAdapter$VideoFileItemViewHolder$$ViewBinder<T extends FileManagerVideoRecycleAdapter.VideoFileItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id, or a view of another type, ends binding with an error naming the quoted field.
    view = finder.findRequiredView(source, R.id.cb_file_manager_video_item_choose, "field 'cbFileManagerVideoItemChoose'");
    target.cbFileManagerVideoItemChoose = finder.castView(view, R.id.cb_file_manager_video_item_choose, "field 'cbFileManagerVideoItemChoose'");
    view = finder.findRequiredView(source, R.id.img_video_bg, "field 'imgVideoBg'");
    target.imgVideoBg = finder.castView(view, R.id.img_video_bg, "field 'imgVideoBg'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = finder.findRequiredView(source, R.id.tvplay_count, "field 'tvplayCount'");
    target.tvplayCount = finder.castView(view, R.id.tvplay_count, "field 'tvplayCount'");
    view = finder.findRequiredView(source, R.id.tv_play_time, "field 'tvPlaytime'");
    target.tvPlaytime = finder.castView(view, R.id.tv_play_time, "field 'tvPlaytime'");
    // rootView takes the view with id file_manager_video_item_layout; the adapter later hands it
    // to bindItem as the row block.
    view = finder.findRequiredView(source, R.id.file_manager_video_item_layout, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.file_manager_video_item_layout, "field 'rootView'");
  }

  /**
   * Clears every field that bind set.
   */
  @Override public void unbind(T target) {
    target.cbFileManagerVideoItemChoose = null;
    target.imgVideoBg = null;
    target.tvVideoTitle = null;
    target.tvplayCount = null;
    target.tvPlaytime = null;
    target.rootView = null;
  }
}
