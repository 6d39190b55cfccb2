package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * After the rings faded in, they fade out again while page two is still animating.
 */
class RingFadeInListener extends AnimatorListenerAdapter {
    private final GuidePageSecondView view;
    private boolean cancelled;

    RingFadeInListener(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && view.isAnimating) {
            view.scheduleRingsOut();
        }
    }
}
