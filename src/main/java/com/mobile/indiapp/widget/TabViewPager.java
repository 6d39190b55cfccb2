/*
 * Extends ViewPager so that pages implementing VisibilityListener are told when they become active
 * or inactive as the user drags and the pager settles.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mobile.indiapp.common.VisibilityListener;

public class TabViewPager extends ViewPager {

    int selectedPosition;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // tracks the page coming into view and switches pages active or inactive accordingly
    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);

        int currentItem = getCurrentItem();
        // During a drag the current page is not paused. With current item 2, dragging toward 3
        // reports position 2 and starts page 3, while dragging toward 1 reports position 1 and
        // starts page 1.
        if (offsetPixels > 0) { //表示正拖动页面
            if (position < currentItem) {
                selectedPosition = position;
            } else if (position == currentItem) {
                selectedPosition = position + 1;
            }
            startItem(selectedPosition);
        } else {
            // Once the pager settles, the page picked during the drag is paused if the pager
            // landed elsewhere; for example, a cancelled drag from 2 toward 3 pauses page 3.
            if (selectedPosition != position) {
                pauseItem(selectedPosition);
                selectedPosition = position;
            }
            startItem(selectedPosition);
        }
    }

    private void pauseItem(int position) {
        VisibilityListener itemView = getPageItem(position);
        // The isPageActive check keeps the many scroll callbacks from repeating a transition.
        if (itemView != null && itemView.isPageActive()) {
            itemView.onPageInactive();
        }
    }

    private void startItem(int position) {
        VisibilityListener itemView = getPageItem(position);
        if (itemView != null && !itemView.isPageActive()) {
            itemView.onPageActive();
        }
    }

    private VisibilityListener getPageItem(int position) {
        VisibilityListener itemView = null;
        PagerAdapter pagerAdapter = getAdapter();
        if (pagerAdapter != null) {
            // instantiateItem gives the adapter's object for the position; items that are not
            // VisibilityListener, or a missing adapter, give null.
            Object item = pagerAdapter.instantiateItem(this, position);
            if (item instanceof VisibilityListener) {
                itemView = (VisibilityListener) item;
            }
        }
        return itemView;
    }
}
