/*
 * Keeps a RecyclerIndicator in step with its list: each scroll adds dx to lastScrollX, and when
 * scrolling stops the first visible item picks which dot shows the selected drawable.
 */
package com.mobile.indiapp.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Moves the indicator's highlighted dot to the screenshot the list has come to rest on.
 */
class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerIndicator indicator;

    IndicatorScrollListener(RecyclerIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The state is stored before the early returns so the indicator sees every change.
        indicator.scrollState = newState;
        if (newState != RecyclerView.SCROLL_STATE_IDLE || indicator.itemCount <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (position < 0) {
            return;
        }
        indicator.lastPosition = position;
        // The modulo maps positions of a repeating list onto the dots; example: 5 items and
        // position 12 select dot 2.
        int index = position % indicator.itemCount;
        if (index != indicator.selectedIndex && index < indicator.dots.size()) {
            // The old index may lie beyond the dots if they were rebuilt smaller, so a dot is
            // reset only when it exists.
            if (indicator.selectedIndex < indicator.dots.size()) {
                indicator.dots.get(indicator.selectedIndex).setImageDrawable(indicator.normalDrawable);
            }
            indicator.dots.get(index).setImageDrawable(indicator.selectedDrawable);
            indicator.selectedIndex = index;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        indicator.lastScrollX += dx;
    }
}
