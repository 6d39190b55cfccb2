package com.mobile.indiapp.widget;

import android.view.View;

import com.mobile.indiapp.common.ObjectPool;

/**
 * Keeps up to a handful of recommendation cells for reuse; a new cell is inflated with its holder.
 */
class ItemViewPool extends ObjectPool<View> {
    private final RecommendView recommendView;

    ItemViewPool(RecommendView recommendView, int maxSize) {
        super(maxSize);
        this.recommendView = recommendView;
    }

    @Override
    public View create() {
        // Each created cell gets its own new holder, inflated through the recommendation view.
        return recommendView.inflateItemView(new RecommendView.ItemHolder());
    }
}
