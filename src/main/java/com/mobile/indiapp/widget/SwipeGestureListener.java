/*
 * Feeds every touch of the view it is set on into a GestureDetector. A fling that is mostly
 * horizontal, long enough and fast enough is reported as a left or right swipe. Subclasses supply
 * the two callbacks.
 */
package com.mobile.indiapp.widget;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that turns horizontal flings into onSwipeLeft / onSwipeRight.
 */
public abstract class SwipeGestureListener implements View.OnTouchListener {

    /**
     * The thresholds are raw pixels and pixels per second, not dp.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;

    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public SwipeGestureListener(Activity activity) {
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps receiving
                // the gesture's later events and a fling can be detected.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The start event can be null; no swipe is reported then.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // For example, dx -150, dy 40 and velocityX -800 pass all three checks and give
                // onSwipeLeft.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    if (dx < 0) {
                        onSwipeLeft();
                    } else {
                        onSwipeRight();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
}
