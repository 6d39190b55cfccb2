/*
 * Runs a four-page guide. onCreate binds the four pages and four icons, marks the first icon as
 * pressed and posts a start runnable to run after 750 ms. It also attaches setAnimEndListener
 * callbacks to pages one to three and a swipe listener to the root layout, each built with this
 * activity.
 */
package com.mobile.indiapp.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.indiapp.widget.GuidePageFourView;
import com.mobile.indiapp.widget.GuidePageOneView;
import com.mobile.indiapp.widget.GuidePageSecondView;
import com.mobile.indiapp.widget.GuidePageThirdView;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

public class GuideActivity extends BaseActivity{
    GuidePageOneView pageOne;
    GuidePageSecondView pageTwo;
    GuidePageThirdView pageThree;
    GuidePageFourView pageFour;

    ImageView iconOne;
    ImageView iconTwo;
    ImageView iconThree;
    ImageView iconFour;

    private RelativeLayout rootLayout;

    /**
     * Counts from 1, not 0, matching pageOne and iconOne.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_activity_main_layout);
        pageOne = (GuidePageOneView)findViewById(R.id.page_one);
        pageTwo = (GuidePageSecondView)findViewById(R.id.page_two);
        pageThree = (GuidePageThirdView)findViewById(R.id.page_three);
        pageFour = (GuidePageFourView)findViewById(R.id.page_four);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);

        iconOne = (ImageView)findViewById(R.id.icon_one);
        iconTwo = (ImageView)findViewById(R.id.icon_two);
        iconThree = (ImageView)findViewById(R.id.icon_three);
        iconFour = (ImageView)findViewById(R.id.icon_four);
        iconOne.setImageResource(R.drawable.guide_icon_press);

        NamedHandler namedHandler=new NamedHandler("GuideActivityHandler");
        // Posted with a delay rather than run directly, so it runs 750 ms later, after onCreate
        // has returned.
        namedHandler.postDelayed(new GuideStartRunnable(this),750L);

        pageOne.setAnimEndListener(new GuideActivityPageOneCallback(this));
        pageTwo.setAnimEndListener(new GuidePageTwoListener(this));
        pageThree.setAnimEndListener(new GuidePageThreeListener(this));
        // Making the layout long-clickable lets its onTouchEvent claim the down event, so the
        // touch listener keeps receiving the rest of each gesture.
        rootLayout.setLongClickable(true);
        rootLayout.setOnTouchListener(new GuideSwipeListener(this,this));
    }
}
