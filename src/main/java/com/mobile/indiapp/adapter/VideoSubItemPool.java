package com.mobile.indiapp.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.common.ObjectPool;
import com.obogeap.mogen.R;

/**
 * Pool of inflated video sub-item views.
 */
class VideoSubItemPool extends ObjectPool<View> {
    /**
     * Builds sub-item views using the adapter's inflater, with a row view as the parent for layout
     * params. The limit is enforced by ObjectPool.
     */
    final DiscoverVideoAdapter adapter;
    final View parentView;

    VideoSubItemPool(DiscoverVideoAdapter adapter, int limit, View parentView) {
        super(limit);
        this.adapter = adapter;
        this.parentView = parentView;
    }

    @Override
    public View create() {
        return inflateSubItem();
    }

    public View inflateSubItem() {
        // Passing false keeps the sub-item unattached, so the holder decides where it is added.
        return adapter.inflater.inflate(R.layout.layout_video_list_sub_item, (ViewGroup) parentView, false);
    }
}
