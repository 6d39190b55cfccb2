package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.holder.DiscoverFeatureHolder;

import java.util.List;

/**
 * Row for a feature type the adapter does not know; its view is empty, so there is nothing to bind.
 */
class FallbackFeatureHolder extends DiscoverFeatureHolder<Object, Object> {
    final DiscoverFeatureAdapter adapter;

    FallbackFeatureHolder(DiscoverFeatureAdapter adapter, View itemView, String key,
                          com.bumptech.glide.RequestManager requestManager) {
        super(itemView, key, requestManager);
        this.adapter = adapter;
    }

    @Override
    protected void bindData(String title, List<Object> list, Object params) {
    }
}
