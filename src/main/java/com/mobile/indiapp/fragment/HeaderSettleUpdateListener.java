package com.mobile.indiapp.fragment;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Scrolls the home list by each step of the settle animation, so the header ends fully open or
 * closed.
 */
class HeaderSettleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final HomeFragment fragment;

    HeaderSettleUpdateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Scrolls by the distance still to go: at a value of 120.7 with scrollY 80 the cast gives
        // 120 and the list moves 40.
        int dy = (int) value - fragment.scrollY;
        if (dy != 0 && fragment.recyclerView != null) {
            fragment.recyclerView.scrollBy(0, dy);
        }
    }
}
