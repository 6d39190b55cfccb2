package com.mobile.indiapp.widget;

/**
 * Told when a guide page has finished its exit animation, so the next page can enter.
 */
public interface AnimEndListener {
    /**
     * Called after the exit animation has ended, before the next page enters.
     */
    void onAnimEnd();
}
