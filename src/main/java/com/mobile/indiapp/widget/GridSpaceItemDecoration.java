/*
 * Gives each grid cell horizontal offsets so the outer edges and the gaps between columns all come
 * out at sideSpace, plus bottomSpace under each cell.
 */
package com.mobile.indiapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing (in pixels): sideSpace at the outer sides and between columns, bottomSpace below
 * every item.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    private final int bottomSpace;

    private final int sideSpace;

    public GridSpaceItemDecoration(int spanCount, int bottomSpace, int sideSpace) {
        this.spanCount = Math.max(1, spanCount);
        this.bottomSpace = bottomSpace;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position is treated as column 0.
        int column = position < 0 ? 0 : position % spanCount;
        // Left shrinks and right grows with the column so each cell loses the same width. Example:
        // sideSpace 30 and spanCount 3 give columns 30/10, 20/20 and 10/30, so every edge and gap
        // is 30.
        outRect.left = sideSpace - column * sideSpace / spanCount;
        outRect.right = (column + 1) * sideSpace / spanCount;
        outRect.top = 0;
        outRect.bottom = bottomSpace;
    }
}
