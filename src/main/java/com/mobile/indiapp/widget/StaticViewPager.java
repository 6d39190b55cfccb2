/*
 * A ViewPager whose finger paging can be switched off. While scanScrollEnabled is false, which is
 * the default, it neither intercepts nor handles touches, so pages change only through
 * setCurrentItem. setScanScroll(true) turns swiping back on.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StaticViewPager extends ViewPager {

    private boolean scanScrollEnabled = false;

    public StaticViewPager(Context context) {
        super(context);
    }

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean value) {
        this.scanScrollEnabled = value;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so the pager does not scroll.
        return scanScrollEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because it does not intercept, child views inside the pages still receive their touches
        // while paging is off.
        return scanScrollEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
}
