package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Page one's drift: once it has run, the balls rest where it left them until a swipe plays the
 * exit; a cancelled drift puts them back at their start.
 */
class AppearAnimatorListener extends AnimatorListenerAdapter {
    private final GuidePageOneView view;

    AppearAnimatorListener(GuidePageOneView view) {
        this.view = view;
    }

    /**
     * Only a cancel is handled. On a normal end the balls stay where the drift left them.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        view.resetViews();
    }
}
