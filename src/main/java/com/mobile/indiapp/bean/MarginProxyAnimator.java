/*
 * Exposes a view's layout width and height as plain get/set pairs; each setter writes the value
 * back with setLayoutParams so the view is laid out again. The view must carry
 * FrameLayout.LayoutParams, or the casts throw ClassCastException.
 */
package com.mobile.indiapp.bean;

import android.view.View;
import android.widget.FrameLayout;


public class MarginProxyAnimator {
    private View mView;

    public MarginProxyAnimator(View view) {
        mView = view;
    }

    public int getHeight() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).height;
    }

    public void setHeight(int height) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mView.getLayoutParams());
        params.height = height;
        mView.setLayoutParams(params);
    }

    public int getWidth() {
        return ((FrameLayout.LayoutParams) mView.getLayoutParams()).width;
    }

    public void setWidth(int widthOffset) {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mView.getLayoutParams());
        params.width = widthOffset;
        mView.setLayoutParams(params);
    }
}
