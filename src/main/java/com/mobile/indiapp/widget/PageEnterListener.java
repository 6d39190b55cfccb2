package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When page two has entered, its rings start pulsing until the page is stopped.
 */
class PageEnterListener extends AnimatorListenerAdapter {
    private final GuidePageSecondView view;
    private boolean cancelled;

    PageEnterListener(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.isAnimating = true;
            view.scheduleRingsOut();
        }
    }
}
