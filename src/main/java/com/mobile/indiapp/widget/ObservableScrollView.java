/*
 * Forwards each scroll position change to one optional listener after the ScrollView has handled
 * it, passing itself as the source so one listener can serve several views.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to a listener.
 */
public class ObservableScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY);
    }

    private OnScrollListener onScrollListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held; a new call replaces it and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
