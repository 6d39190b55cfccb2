package com.mobile.indiapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap (in pixels) after every item of a horizontal list but the last.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // The current item count decides which item is last. E.g. 5 items: positions 0 to 3 get
        // the gap, 4 and views without a position get none.
        outRect.set(0, 0, position >= 0 && position < count - 1 ? space : 0, 0);
    }
}
