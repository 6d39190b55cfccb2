/*
 * Handles the end of page two's exit animation. It clears page two's animating flag and animation,
 * then hides it and calls resetPositions on it. Page three is then shown with its enter animation,
 * and the highlight moves to icon three.
 */
package com.mobile.indiapp.activity;

import android.view.View;

import com.mobile.indiapp.widget.AnimEndListener;
import com.obogeap.mogen.R;

class GuidePageTwoListener implements AnimEndListener {
    final GuideActivity activity;

    GuidePageTwoListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimEnd() {
        activity.pageTwo.clearAnimation();
        // The same flag is cleared in GuideSwipeListener's right-swipe path before page two is
        // hidden, so both ways off page two leave it false.
        activity.pageTwo.isAnimating = false;
        activity.pageTwo.setVisibility(View.GONE);
        activity.pageTwo.clearAnimation();
        activity.pageTwo.resetPositions();
        activity.pageThree.setVisibility(View.VISIBLE);
        activity.pageThree.playEnterAnimation();
        activity.iconTwo.setImageResource(R.drawable.guide_icon_normal);
        activity.iconThree.setImageResource(R.drawable.guide_icon_press);
    }
}
