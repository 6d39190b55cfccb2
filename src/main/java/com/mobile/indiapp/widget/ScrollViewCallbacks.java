package com.mobile.indiapp.widget;

/**
 * Scroll events of a scrolling list: the position as it changes, the start of a touch, and the
 * direction when the touch ends.
 */
public interface ScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onScrollStart();

    void onScrollStateChanged(ScrollState scrollState);
}
