package com.mobile.indiapp.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner auto-scroll while a finger is on the banner and restarts it on release.
 */
class BannerTouchListener implements View.OnTouchListener {
    final DiscoverBannerView view;

    BannerTouchListener(DiscoverBannerView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                view.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL restarts too. Otherwise a gesture taken over by a parent would leave
            // auto-scroll stopped.
            case MotionEvent.ACTION_CANCEL:
                view.startAutoScroll();
                break;
        }
        // false lets the event still reach the banner's own paging and click handling. This
        // listener only observes.
        return false;
    }
}
