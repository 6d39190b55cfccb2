/*
 * Draws a centred row of small dots, one per RecyclerView item, with the dot at selectedIndex
 * using the pressed drawable and the others the normal one. attachToRecyclerView stores the item
 * count, registers scrollListener on the RecyclerView and rebuilds the dots. The scroll listener
 * is created with a reference to this view.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;

/**
 * an indicator to show the index of RecyclerView , scrolled with RecyclerView
 */
public class RecyclerIndicator extends LinearLayout {

    private RecyclerView.OnScrollListener scrollListener = new IndicatorScrollListener(this);
    Drawable selectedDrawable;
    Drawable normalDrawable;
    /**
     * Kept in the same order as the child views, so dot i matches item i.
     */
    ArrayList<ImageView> dots = new ArrayList<>();

    /**
     * selectedIndex starts at 0, so the first dot is selected on the first build.
     */
    int itemCount, lastScrollX, lastPosition, selectedIndex, scrollState;
    private int dotWidth;
    private int dotHeight;

    public RecyclerIndicator(Context context) {
        super(context);
        init();
    }

    public RecyclerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecyclerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clipping is turned off so that the dots are not cut off by the layout's bounds or
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        setGravity(Gravity.CENTER);
        // Dots are 5 dp square.
        dotWidth = DisplayUtils.dpToPx(getContext(), 5f);
        dotHeight = DisplayUtils.dpToPx(getContext(), 5f);
        selectedDrawable = getResources().getDrawable(R.drawable.common_indicator_press);
        normalDrawable = getResources().getDrawable(R.drawable.common_indicator_nomal);
    }

    private void rebuildDots() {
        // A count of zero or less leaves the existing dots untouched.
        if (itemCount > 0) {
            dots.clear();
            removeAllViews();
            for (int i = 0; i < itemCount; i++) {
                ImageView dot = new ImageView(getContext());
                dot.setImageDrawable(selectedIndex == i ? selectedDrawable : normalDrawable);
                LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
                // The gap of 12 is in raw pixels, not dp. The first dot has no gap, so the centred
                // row stays symmetric.
                lp.leftMargin = (i == 0) ? 0 : 12;
                dot.setLayoutParams(lp);
                addView(dot);
                dots.add(dot);
            }
        }
    }

    public void attachToRecyclerView(RecyclerView recyclerView, int itemCount) {
        this.itemCount = itemCount;
        // Dots are built only here, so the indicator shows nothing until this is called.
        recyclerView.setOnScrollListener(scrollListener);
        rebuildDots();
    }
}
