package com.mobile.indiapp.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Page four's open button takes clicks only once the entry has shown it.
 */
class EntranceAnimatorListener extends AnimatorListenerAdapter {
    private final GuidePageFourView view;

    EntranceAnimatorListener(GuidePageFourView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Also re-enabled in onAnimationEnd, which runs after a cancel too, so the button never
        // stays disabled.
        view.pageFourOpenBtn.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.pageFourOpenBtn.setEnabled(true);
    }
}
