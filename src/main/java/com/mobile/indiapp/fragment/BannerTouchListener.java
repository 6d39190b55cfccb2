/*
 * Drives the video home banner's auto-scroll through the fragment's handler: BANNER_HANDLER
 * messages are cancelled on touch and rescheduled when the touch ends.
 */
package com.mobile.indiapp.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner auto-scroll while a finger is on the banner and restarts it on release.
 */
class BannerTouchListener implements View.OnTouchListener {
    final DiscoverVideoHomeFragment fragment;

    BannerTouchListener(DiscoverVideoHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fragment.handler.removeMessages(DiscoverVideoHomeFragment.BANNER_HANDLER);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing before sending means a release does not add a second pending banner
                // message; the next scroll fires 8000 ms after lift-off.
                fragment.handler.removeMessages(DiscoverVideoHomeFragment.BANNER_HANDLER);
                fragment.handler.sendEmptyMessageDelayed(DiscoverVideoHomeFragment.BANNER_HANDLER, 8000L);
                break;
        }
        // Returning false leaves the event unconsumed, so the banner still receives it and can be
        // swiped.
        return false;
    }
}
