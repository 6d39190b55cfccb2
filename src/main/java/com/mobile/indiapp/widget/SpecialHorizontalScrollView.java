/*
 * A HorizontalScrollView that turns each change in scroll position into a delta and passes it to
 * one optional ScrollListener.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * {@link HorizontalScrollView}的扩展，用于专题页滑动时，控制背景跟随滑动
 */

public class SpecialHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollListener {
        void onScrolled(int dx, int dy);
    }

    private ScrollListener scrollListener;

    public SpecialHorizontalScrollView(Context context) {
        super(context);
    }

    public SpecialHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SpecialHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Deltas are the new offset minus the old one, so scrolling 30px to the right gives dx 30.
        // With no listener set, only the normal scroll handling runs.
        if (scrollListener != null) {
            scrollListener.onScrolled(l - oldl, t - oldt);
        }
    }

    /**
     * Holds a single listener: a later call replaces the previous one, and null stops forwarding.
     */
    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
