package com.mobile.indiapp.widget.xrecycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, the header and footer rows take the whole width; items take one span.
 */
class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    private final XRecyclerView.WrapAdapter adapter;
    private final GridLayoutManager gridManager;

    GridSpanLookup(XRecyclerView.WrapAdapter adapter, GridLayoutManager gridManager) {
        this.adapter = adapter;
        this.gridManager = gridManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span count of 3, a header or footer takes all 3 spans and items fill three to a
        // row.
        return (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position))
                ? gridManager.getSpanCount() : 1;
    }
}
