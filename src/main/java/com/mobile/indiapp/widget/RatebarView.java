package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A five-star bar the user taps to rate, in whole stars.
 */
public class RatebarView extends RatingBar {

    public RatebarView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public RatebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumStars(5);
        setStepSize(1f);
        setIsIndicator(false);
    }

    /**
     * The chosen number of stars, 0 when none.
     */
    public int getScore() {
        return Math.round(getRating());
    }
}
