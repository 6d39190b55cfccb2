/*
 * Turns the page's animReady flag off when the animation starts and back on when it ends. A
 * cancelled animator also reports its end, so the flag is restored even if the entry is cut short.
 */
package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Marks page three ready once its entry has played.
 */
class EnterAnimListener extends AnimatorListenerAdapter {
    private final GuidePageThirdView view;

    EnterAnimListener(GuidePageThirdView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.animReady = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.animReady = true;
    }
}
