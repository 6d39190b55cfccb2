/*
 * When page three's exit animation ends, it hides page three and calls resetViews on it, then
 * shows page four with its entrance animation. It also moves the indicator highlight from icon
 * three to icon four.
 */
package com.mobile.indiapp.activity;

import android.view.View;

import com.mobile.indiapp.widget.AnimEndListener;
import com.obogeap.mogen.R;

class GuidePageThreeListener implements AnimEndListener {
    final GuideActivity activity;

    GuidePageThreeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimEnd() {
        activity.pageThree.setVisibility(View.GONE);
        // Clearing before resetViews drops the finished exit animation from the hidden page.
        activity.pageThree.clearAnimation();
        activity.pageThree.resetViews();
        activity.pageFour.setVisibility(View.VISIBLE);
        activity.pageFour.playEntranceAnimation();

        activity.iconThree.setImageResource(R.drawable.guide_icon_normal);
        activity.iconFour.setImageResource(R.drawable.guide_icon_press);
    }
}
