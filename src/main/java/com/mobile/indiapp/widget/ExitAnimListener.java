package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Page three's exit has ended: the guide is told so it can show page four.
 */
class ExitAnimListener extends AnimatorListenerAdapter {
    private final GuidePageThirdView view;

    ExitAnimListener(GuidePageThirdView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detaches itself so a later run of the same animator does not report page three's exit
        // twice.
        animation.removeListener(this);
        if (view.animEndListener != null) {
            view.animEndListener.onAnimEnd();
        }
    }
}
