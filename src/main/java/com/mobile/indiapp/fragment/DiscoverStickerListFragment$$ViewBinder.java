/*
 * Connects the sticker list fragment's three annotated view fields to views in its inflated layout
 * and wires the download button's clicks. unbind clears those same fields, so the fragment keeps
 * no view references after teardown.
 */
package com.mobile.indiapp.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class DiscoverStickerListFragment$$ViewBinder<T extends DiscoverStickerListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    	target.mViewStickerList = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_list, "field 'mViewStickerList'"), R.id.view_sticker_list, "field 'mViewStickerList'");
    	target.mViewStickerLine = (View) finder.findRequiredView(source, R.id.view_sticker_line, "field 'mViewStickerLine'");
    	// The download view is found once and kept in a local, so the same instance is both cast
    	// into the button field and given the click listener.
    	View view = (View) finder.findRequiredView(source, R.id.view_sticker_list_download, "field 'mViewStickerListDownload' and method 'downloadListSticker'");
		target.mViewStickerListDownload = (Button) finder.castView(view, R.id.view_sticker_list_download, "field 'mViewStickerListDownload'");
		view.setOnClickListener(new DownloadClickListener(this, target));
    }

    @Override public void unbind(T target) {
    	target.mViewStickerList = null;
    	target.mViewStickerLine = null;
    	target.mViewStickerListDownload = null;
    }
}
