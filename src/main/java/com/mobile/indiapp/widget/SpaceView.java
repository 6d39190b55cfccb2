/*
 * Mirrors another view's height. setMainView hooks a layout listener on that view, and onMeasure
 * reads its current height, so this spacer remeasures whenever the main view's height changes.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty view that keeps the height of another view (the main view), so content below a
 * floating header starts under it.
 */
public class SpaceView extends View {

    private View mainView;

    public SpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainView(View view) {
        this.mainView = view;
        view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Only height changes trigger this: a header growing from 120 to 180 px lays this
                // view out again at 180.
                if (bottom - top != oldBottom - oldTop) {
                    requestLayout();
                }
            }
        });
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Uses the main view's last laid-out height, so the height is 0 before the main view's
        // first layout or when no main view is set.
        int height = mainView == null ? 0 : mainView.getHeight();
        setMeasuredDimension(width, height);
    }
}
