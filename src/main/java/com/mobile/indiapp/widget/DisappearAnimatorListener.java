package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Page one's exit has ended: the guide is told so it can show page two.
 */
class DisappearAnimatorListener extends AnimatorListenerAdapter {
    private final GuidePageOneView view;

    DisappearAnimatorListener(GuidePageOneView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removed first, so a later replay of the same animator does not notify the guide a second
        // time.
        animation.removeListener(this);
        // The guide may not have set a listener; the end is then ignored.
        if (view.animEndListener != null) {
            view.animEndListener.onAnimEnd();
        }
    }
}
