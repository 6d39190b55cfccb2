/*
 * Turns horizontal swipes on the guide into page changes across four pages, using the activity's
 * currentPage counter that the page listeners share. A left swipe starts the current page's exit
 * animation and advances the counter at once; the page views are not swapped here. A right swipe
 * swaps pages immediately: it hides and resets the current page, shows the previous one with its
 * enter animation, moves the indicator highlight and steps the counter back.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.mobile.indiapp.widget.SwipeGestureListener;
import com.obogeap.mogen.R;

class GuideSwipeListener extends SwipeGestureListener {
    final GuideActivity activity;

    /**
     * activity is the guide whose pages are driven; swipeActivity is only passed to the
     * SwipeGestureListener constructor.
     */
    GuideSwipeListener(GuideActivity activity, Activity swipeActivity) {
        super(swipeActivity);
        this.activity = activity;
    }

    @Override
    public void onSwipeLeft() {
        Log.d("GuideSwipe", "左滑开始" + activity.currentPage);
        // The counter is clamped from above first, so 6 becomes 4 and lands in the no-op last-page
        // case; a value of 0 or below matches no case and the swipe does nothing.
        if (activity.currentPage > 4) {
            activity.currentPage = 4;
        }
        switch (activity.currentPage) {
            case 1:
                activity.pageOne.playDisappearAnimation();
                activity.currentPage++;
                break;
            case 2:
                activity.pageTwo.fadeOutPageOne();
                activity.currentPage++;
                break;
            case 3:
                activity.pageThree.playExitAnimation();
                activity.currentPage++;
                break;
            // Page four is the last page, so a left swipe there leaves everything as it is.
            case 4:
                break;
        }
    }

    @Override
    public void onSwipeRight() {

        // This mirrors the left-swipe clamp: 0 or a negative counter becomes 1, the first page,
        // where a right swipe does nothing. A value above 4 matches no case.
        if (activity.currentPage < 1) {
            activity.currentPage = 1;
        }

        switch (activity.currentPage) {
            case 4:
                activity.pageFour.setVisibility(View.GONE);
                activity.pageFour.clearAnimation();
                activity.pageFour.resetViews();
                activity.pageThree.setVisibility(View.VISIBLE);
                activity.pageThree.playEnterAnimation();

                activity.iconThree.setImageResource(R.drawable.guide_icon_press);
                activity.iconFour.setImageResource(R.drawable.guide_icon_normal);
                activity.currentPage--;
                break;
            case 3:
                activity.pageThree.setVisibility(View.GONE);
                activity.pageThree.clearAnimation();
                activity.pageThree.resetViews();
                activity.pageTwo.setVisibility(View.VISIBLE);
                activity.pageTwo.startEnterAnimation();

                activity.iconTwo.setImageResource(R.drawable.guide_icon_press);
                activity.iconThree.setImageResource(R.drawable.guide_icon_normal);
                activity.currentPage--;
                break;
            case 2:
                // Page two's animating flag is cleared before the page is hidden, just as
                // GuidePageTwoListener does when its exit animation ends.
                activity.pageTwo.isAnimating = false;
                activity.pageTwo.setVisibility(View.GONE);
                activity.pageTwo.clearAnimation();
                activity.pageTwo.resetPositions();
                activity.pageOne.setVisibility(View.VISIBLE);
                activity.pageOne.playAppearAnimation();

                activity.iconOne.setImageResource(R.drawable.guide_icon_press);
                activity.iconTwo.setImageResource(R.drawable.guide_icon_normal);
                activity.currentPage--;

                break;
            case 1:
                break;
        }
    }
}
