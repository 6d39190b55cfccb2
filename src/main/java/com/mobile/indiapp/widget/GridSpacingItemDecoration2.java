package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a list or grid whose span count comes from its GridLayoutManager (1 otherwise).
 * The constructor takes one spacing in dp for all sides; setSpacing sets the left, right, top
 * and bottom spacing in pixels. In a grid, the left and top values are the gaps between columns
 * and rows; with includeEdge they also go around the outside.
 */
public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int top;
    private int bottom;
    private boolean includeEdge;

    public GridSpacingItemDecoration2(Context context, int spacingDp) {
        // Rounded to the nearest pixel. E.g. 5 dp at density 1.5 is 7.5 + 0.5, so 8 px.
        int spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        setSpacing(spacing, spacing, spacing, spacing);
    }

    public void setSpacing(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        // Read on every call, so a change of span count on the manager is followed.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // Lists and one-column grids use all four values as given for every item.
        if (spanCount <= 1) {
            outRect.set(left, top, right, bottom);
            return;
        }
        int column = position % spanCount;
        // In a grid only left and top are used; right and bottom are ignored.
        int hGap = left;
        int vGap = top;
        if (includeEdge) {
            // E.g. three columns, hGap 30: left/right 30/10, 20/20, 10/30.
            outRect.left = hGap - column * hGap / spanCount;
            outRect.right = (column + 1) * hGap / spanCount;
            // The first spanCount positions count as the first row, true only while each item
            // takes one span.
            outRect.top = position < spanCount ? vGap : 0;
            outRect.bottom = vGap;
        } else {
            outRect.left = column * hGap / spanCount;
            outRect.right = hGap - (column + 1) * hGap / spanCount;
            outRect.top = position >= spanCount ? vGap : 0;
            outRect.bottom = 0;
        }
    }
}
