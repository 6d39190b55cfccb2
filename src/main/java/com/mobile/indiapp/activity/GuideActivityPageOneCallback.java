/*
 * Runs when page one's exit animation finishes and moves the guide to page two. It hides page one,
 * shows page two with its enter animation and moves the indicator highlight from icon one to icon
 * two.
 */
package com.mobile.indiapp.activity;

import android.view.View;

import com.mobile.indiapp.widget.GuidePageOneView;
import com.obogeap.mogen.R;

class GuideActivityPageOneCallback implements GuidePageOneView.AnimEndListener {
    final GuideActivity activity;

    GuideActivityPageOneCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimEnd() {
        activity.pageOne.setVisibility(View.GONE);
        // clearAnimation detaches any animation still set on the hidden view.
        activity.pageOne.clearAnimation();
        activity.pageTwo.setVisibility(View.VISIBLE);
        activity.pageTwo.startEnterAnimation();
        // The indicator icons mirror the visible page: the old page's icon goes back to normal and
        // the new page's icon gets the pressed image.
        activity.iconOne.setImageResource(R.drawable.guide_icon_normal);
        activity.iconTwo.setImageResource(R.drawable.guide_icon_press);
    }
}
