/*
 * Connects DiscoverStickerDetailFragment's bound view fields to the views in its layout and wires
 * click listeners on the arrow, share and save views. bind looks up each required view by resource
 * id, casts it to the field's declared type and stores it on the target. For the six clickable
 * views it also attaches a listener object built from this binder and the target. unbind reverses
 * only the field assignments, so it should run after bind and once the views are no longer needed.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverStickerDetailFragment$$ViewBinder<T extends DiscoverStickerDetailFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each view that needs both a field and a listener, so the
        // listener goes on the same instance that was stored.
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source;
        // castView then checks the view against the field type and reports the same description on
        // mismatch.
        target.mViewStickerDetailViewpager = finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_detail_viewpager, "field 'mViewStickerDetailViewpager'"), R.id.view_sticker_detail_viewpager, "field 'mViewStickerDetailViewpager'");
        target.mLoadingImage = finder.castView((View) finder.findRequiredView(source, R.id.loading_image, "field 'mLoadingImage'"), R.id.loading_image, "field 'mLoadingImage'");
        // The description also names the handler method clickStickerDetailBackward, so a failed
        // lookup points at both the field and the click binding.
        view = (View) finder.findRequiredView(source, R.id.view_sticker_detail_backward, "field 'mViewStickerDetailBackward' and method 'clickStickerDetailBackward'");
        target.mViewStickerDetailBackward = finder.castView(view, R.id.view_sticker_detail_backward, "field 'mViewStickerDetailBackward'");

        // The listener receives the binder and target, not the view, so it acts on the fragment
        // whenever the arrow is tapped.
        view.setOnClickListener(new BackwardClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.view_sticker_detail_forward, "field 'mViewStickerDetailForward' and method 'clickStickerDetailForward'");
        target.mViewStickerDetailForward = finder.castView(view, R.id.view_sticker_detail_forward, "field 'mViewStickerDetailForward'");
        view.setOnClickListener(new ForwardClickListener(this, target));
        target.mViewStickerDetailUpdateTime = finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_detail_update_time, "field 'mViewStickerDetailUpdateTime'"), R.id.view_sticker_detail_update_time, "field 'mViewStickerDetailUpdateTime'");
        target.mViewStickerDetailSize = finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_detail_size, "field 'mViewStickerDetailSize'"), R.id.view_sticker_detail_size, "field 'mViewStickerDetailSize'");
        view = (View) finder.findRequiredView(source, R.id.view_sticker_share_twitter, "field 'mViewStickerShareTwitter' and method 'shareStickerToTwitter'");
        target.mViewStickerShareTwitter = finder.castView(view, R.id.view_sticker_share_twitter, "field 'mViewStickerShareTwitter'");
        view.setOnClickListener(new TwitterClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.view_sticker_share_fb, "field 'mViewStickerShareFb' and method 'shareStickerToFb'");
        target.mViewStickerShareFb = finder.castView(view, R.id.view_sticker_share_fb, "field 'mViewStickerShareFb'");
        view.setOnClickListener(new FacebookClickListener2(this, target));
        view = (View) finder.findRequiredView(source, R.id.view_sticker_share_whatapps, "field 'mViewStickerShareWhatapps' and method 'shareStickerToWhatapps'");
        target.mViewStickerShareWhatapps = finder.castView(view, R.id.view_sticker_share_whatapps, "field 'mViewStickerShareWhatapps'");
        view.setOnClickListener(new WhatsappClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.view_sticker_detail_save, "field 'mViewStickerDetailSave' and method 'stickerSave'");
        target.mViewStickerDetailSave = finder.castView(view, R.id.view_sticker_detail_save, "field 'mViewStickerDetailSave'");
        view.setOnClickListener(new SaveClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the ten fields are cleared here; the click listeners set in bind stay attached to
        // their views.
        target.mViewStickerDetailViewpager = null;
        target.mLoadingImage = null;
        target.mViewStickerDetailBackward = null;
        target.mViewStickerDetailForward = null;
        target.mViewStickerDetailUpdateTime = null;
        target.mViewStickerDetailSize = null;
        target.mViewStickerShareTwitter = null;
        target.mViewStickerShareFb = null;
        target.mViewStickerShareWhatapps = null;
        target.mViewStickerDetailSave = null;
    }
}
