/*
 * Wires the sticker row holder's image, checkbox and container fields to their views by id for
 * ButterKnife, and nulls them on unbind.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerStickerFileRecyleAdapter$StickerItemViewHolder$$ViewBinder<T extends FileManagerStickerFileRecyleAdapter.StickerItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field if the id is absent from
    // the inflated row; the cast then checks the view type.
    view = finder.findRequiredView(source, R.id.iv_file_manager_sticker_image, "field 'ivFileManagerStickerImage'");
    target.ivFileManagerStickerImage = finder.castView(view, R.id.iv_file_manager_sticker_image, "field 'ivFileManagerStickerImage'");
    view = finder.findRequiredView(source, R.id.cb_file_manager_sticker_item_choose, "field 'cbFileManagerSticker'");
    target.cbFileManagerSticker = finder.castView(view, R.id.cb_file_manager_sticker_item_choose, "field 'cbFileManagerSticker'");
    view = finder.findRequiredView(source, R.id.rl_file_manager_sticker_layout, "field 'rlFileManagerStickerLayout'");
    target.rlFileManagerStickerLayout = finder.castView(view, R.id.rl_file_manager_sticker_layout, "field 'rlFileManagerStickerLayout'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.ivFileManagerStickerImage = null;
    target.cbFileManagerSticker = null;
    target.rlFileManagerStickerLayout = null;
  }
}
