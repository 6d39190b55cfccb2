/*
 * ButterKnife binder for StickerImageView. bind finds the sticker image, share and download views
 * by id, casts them and assigns them to the target's package-private fields; a missing view makes
 * the lookup fail. unbind clears the same three fields.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class StickerImageView$$ViewBinder<T extends StickerImageView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field description is used in ButterKnife's error message when the view is missing or
        // of the wrong type.
        view = (View) finder.findRequiredView(source, R.id.iv_sticker_src, "field 'mIvStickerSrc'");
        target.mIvStickerSrc = (ImageView) finder.castView(view, R.id.iv_sticker_src, "field 'mIvStickerSrc'");
        view = (View) finder.findRequiredView(source, R.id.iv_sticker_share, "field 'mIvStickerShare'");
        target.mIvStickerShare = (ImageView) finder.castView(view, R.id.iv_sticker_share, "field 'mIvStickerShare'");
        view = (View) finder.findRequiredView(source, R.id.iv_sticker_download, "field 'mIvStickerDownload'");
        target.mIvStickerDownload = (ImageView) finder.castView(view, R.id.iv_sticker_download, "field 'mIvStickerDownload'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the target stop holding these views after unbind.
        target.mIvStickerSrc = null;
        target.mIvStickerShare = null;
        target.mIvStickerDownload = null;
    }
}
