package com.mobile.indiapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap (in pixels) before each item of a list, vertical (orientation 1) or horizontal (0).
 * The first headerCount adapter items are headers and get none; of the others, items before
 * startPosition get none and the item at startPosition gets startOffset instead of the gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;

    private final int orientation;

    private final int space;

    private int headerCount;

    private int startPosition;

    private int startOffset;

    public SpaceItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
        this.startOffset = space;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        getItemOffsets(outRect, parent.getChildAdapterPosition(view) - headerCount);
    }

    /**
     * Offsets for the item at position, counted after the headers.
     */
    public void getItemOffsets(Rect outRect, int position) {
        int gap;
        if (position < startPosition) {
            gap = 0;
        } else if (position == startPosition) {
            gap = startOffset;
        } else {
            gap = space;
        }
        if (orientation == HORIZONTAL) {
            outRect.set(gap, 0, 0, 0);
        } else {
            outRect.set(0, gap, 0, 0);
        }
    }
}
