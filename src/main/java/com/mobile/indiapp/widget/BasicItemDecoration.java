/*
 * Gives every RecyclerView item the same fixed insets, set once at construction and never changed,
 * so the first and last items get the same gaps as the rest.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same insets (in pixels) around every item.
 */
public class BasicItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public BasicItemDecoration(Context context, int space) {
        this(context, space, space, space, space);
    }

    public BasicItemDecoration(Context context, int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add their own inset: with space 8, two stacked items end up 16
        // pixels apart, 8 from the upper item's bottom and 8 from the lower item's top.
        outRect.set(left, top, right, bottom);
    }
}
