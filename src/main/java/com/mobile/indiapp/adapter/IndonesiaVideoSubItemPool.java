/*
 * Supplies the two-video sub-item views that DiscoverIndonesiaVideoAdapter rows draw from;
 * create() inflates a fresh one whenever the pool needs another.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.common.ObjectPool;
import com.obogeap.mogen.R;

/**
 * Pool of inflated video sub-item views.
 */
class IndonesiaVideoSubItemPool extends ObjectPool<View> {
    final DiscoverIndonesiaVideoAdapter adapter;
    final View parentView;

    IndonesiaVideoSubItemPool(DiscoverIndonesiaVideoAdapter adapter, int limit, View parentView) {
        super(limit);
        this.adapter = adapter;
        this.parentView = parentView;
    }

    @Override
    public View create() {
        return inflateSubItem();
    }

    public View inflateSubItem() {
        // parentView must be a ViewGroup; it only supplies layout params, since attachToRoot is
        // false and the view is not added to it.
        return adapter.inflater.inflate(R.layout.layout_video_list_sub_item, (ViewGroup) parentView, false);
    }
}
