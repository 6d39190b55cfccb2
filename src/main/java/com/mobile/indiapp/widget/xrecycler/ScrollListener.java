/*
 * Passes every change of the caller's adapter on to the wrapping adapter as a full
 * notifyDataSetChanged. Ranged events are not translated: each range callback falls back to
 * onChanged, which redraws every row, headers and footer included.
 */
package com.mobile.indiapp.widget.xrecycler;

import android.support.v7.widget.RecyclerView;

/**
 * Watches the caller's adapter and passes each change on to the wrapping adapter the list shows.
 */
class ScrollListener extends RecyclerView.AdapterDataObserver {
    private final XRecyclerView recyclerView;

    ScrollListener(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // Events that arrive before the list has a wrapping adapter are dropped.
        if (recyclerView.wrapAdapter != null) {
            recyclerView.wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
