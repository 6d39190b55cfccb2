/*
 * Links the special list fragment's single XRecyclerView field to the view_sticker_category_list
 * view in its layout, and sets that field back to null on unbind.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class DiscoverStickerSpecialListFragment$$ViewBinder<T extends DiscoverStickerSpecialListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    	// The lookup is required, so a layout without this id fails at bind time.
    	target.mRecyclerViewStickerList = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.view_sticker_category_list, "field 'mRecyclerViewStickerList'"), R.id.view_sticker_category_list, "field 'mRecyclerViewStickerList'");
    }

    @Override public void unbind(T target) {
    	target.mRecyclerViewStickerList = null;
    }
}
