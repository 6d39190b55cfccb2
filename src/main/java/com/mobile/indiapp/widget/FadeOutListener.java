package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Page two's exit has ended: the rings stop and the guide is told so it can show page three.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    private final GuidePageSecondView view;

    FadeOutListener(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        view.isAnimating = false;
        if (view.animEndListener != null) {
            view.animEndListener.onAnimEnd();
        }
    }
}
