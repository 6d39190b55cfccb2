/*
 * Tracks the vertical scroll offset of an XRecyclerView and passes it, with gesture and drag
 * flags, to an optional ScrollViewCallbacks. dispatchTouchEvent marks the start of a gesture and,
 * on lift or cancel, reports a direction taken from the last scroll delta. onScrolled updates the
 * offset and reports it. onScrollStateChanged keeps the dragging flag that onScrolled passes
 * along. addSpaceDecoration wraps a SpaceItemDecoration so that it sees item positions without the
 * wrapper's header rows.
 */
package com.mobile.indiapp.widget.xrecycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.indiapp.widget.ScrollState;
import com.mobile.indiapp.widget.ScrollViewCallbacks;
import com.mobile.indiapp.widget.SpaceItemDecoration;

/**
 * An XRecyclerView that reports its vertical scroll position to ScrollViewCallbacks, and that
 * can space its items without counting its header and footer rows.
 */
public class HomeRecyclerView extends XRecyclerView {

    private ScrollViewCallbacks scrollViewCallbacks;

    /**
     * Pixels scrolled from the top. It is exact while adapter position 0 is the first child, and
     * otherwise a running sum of dy.
     */
    private int scrollY;

    /**
     * Vertical delta of the latest scroll; reset to 0 on touch down, so a tap with no scrolling
     * reports STOP.
     */
    private int lastDy;

    /**
     * True from touch down until the first onScrolled after it, which lets the callback tell the
     * gesture's first scroll event.
     */
    private boolean firstScroll;

    private boolean dragging;

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollViewCallbacks callbacks) {
        this.scrollViewCallbacks = callbacks;
    }

    /**
     * Adds the decoration with positions counted from the first item after the headers;
     * header and footer rows get no spacing.
     */
    public void addSpaceDecoration(final SpaceItemDecoration decoration) {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                // Views being removed report a negative NO_POSITION; they get no offsets.
                if (position < 0) {
                    return;
                }
                if (wrapAdapter instanceof WrapAdapter) {
                    WrapAdapter adapter = (WrapAdapter) wrapAdapter;
                    if (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)) {
                        outRect.set(0, 0, 0, 0);
                        return;
                    }
                    // Positions are shifted to start at 0 for the first real item; with one header
                    // row, adapter position 3 becomes 2.
                    position -= adapter.headerCount();
                }
                decoration.getItemOffsets(outRect, position);
            }
        });
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        lastDy = dy;
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null && getChildAdapterPosition(first) == 0) {
            // With 8 pixels of top padding and the first child's top at -40, scrollY is 8 - (-40)
            // = 48.
            scrollY = getPaddingTop() - first.getTop();
        } else {
            scrollY += dy;
        }
        if (scrollViewCallbacks != null) {
            scrollViewCallbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        firstScroll = false;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        dragging = state == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollViewCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    firstScroll = true;
                    lastDy = 0;
                    scrollViewCallbacks.onScrollStart();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A positive last dy reports UP, a negative one DOWN, and zero STOP.
                    ScrollState scrollState = lastDy > 0 ? ScrollState.UP : lastDy < 0 ? ScrollState.DOWN : ScrollState.STOP;
                    scrollViewCallbacks.onScrollStateChanged(scrollState);
                    break;
                default:
                    break;
            }
        }
        // The callbacks only observe; the event still goes through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
