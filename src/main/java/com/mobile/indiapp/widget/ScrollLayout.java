/*
 * Moves one child, the scroll view, up and down by changing its vertical offset, and settles it on
 * 0, minRange or maxRange. A vertical move on the scroll view that passes the touch slop is
 * intercepted, unless the content sits at offset 0 and an inner view can still scroll that way.
 * onTouchEvent then makes the content follow the finger through scrollByDelta, and on release
 * either flings or starts a snap animation. computeScroll steps the OverScroller each frame and
 * starts a snap once it stops. Every offset change goes through dispatchScrollChanged, which tells
 * the listener and moves the header shadow that dispatchDraw paints.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.obogeap.mogen.R;

/**
 * 可上下拖动并吸附到指定位置的布局.
 */
public class ScrollLayout extends RelativeLayout {

    private static final String TAG = ScrollLayout.class.getSimpleName();

    private static final int INVALID_POINTER = -1;

    /**
     * Offset the content rests at after setRange; offsets from 0 up to here move the content
     * higher, and 0 is fully at the top.
     */
    private int minRange;
    /**
     * Largest offset the content can be pulled down to; the code reads it as greater than
     * minRange.
     */
    private int maxRange;
    private OverScroller scroller;
    /**
     * Same listener that setOnScrollListener stores; it is called on every offset change.
     */
    public OnScrollListener scrollListener;
    View appInfoLayout;
    View scrollView;
    HeaderShadowDrawer headerDrawer;

    private VelocityTracker velocityTracker;

    private boolean isDragging;
    /**
     * Chosen when the intercept path starts a drag and read by scrollByDelta to pick which band,
     * [0, minRange] or [minRange, maxRange], the drag is clamped to.
     */
    private int flingTarget;
    /**
     * Pointer whose Y drives the drag; INVALID_POINTER when no touch on the scroll view is being
     * tracked.
     */
    private int activePointerId = INVALID_POINTER;
    /**
     * Y of the active pointer at the last handled event; each move's delta is measured from it.
     */
    private int lastTouchY;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int overflingDistance;

    public ScrollLayout(Context context) {
        super(context);
        init();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public int getMaxRange() {
        return maxRange;
    }

    /**
     * Distance the content moves up from minRange to the top while the header collapses.
     */
    public int getRange() {
        return getMinRange();
    }

    public int getMinRange() {
        return minRange;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = findViewById(R.id.detail_scroll_view);
        appInfoLayout = findViewById(R.id.detail_app_info_layout);
        headerDrawer = new HeaderShadowDrawer(getContext());
    }

    /**
     * headerDrawer is created in onFinishInflate, so this must be called after inflation. The
     * shadow is placed at minRange to match the resting offset.
     */
    public void setRange(int minRange, int maxRange) {
        this.minRange = minRange;
        this.maxRange = maxRange;
        headerDrawer.setScrollRange(this.minRange,this.maxRange);
        headerDrawer.setOffset(0,this.minRange);
    }

    /**
     * ViewConfiguration values are already scaled to pixels for this display, so they compare
     * directly with touch coordinates and velocities.
     */
    private void init() {
        scroller = new OverScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        overflingDistance = configuration.getScaledOverflingDistance();
    }


    /**
     * The shadow is drawn after the children so it sits on top of them, and only while the app
     * info layout is visible.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (appInfoLayout.getVisibility() == VISIBLE) {
            headerDrawer.draw(canvas);
        }
    }


    /**
     * On API 11 and up the offset is a translation that getTop and getBottom do not include, so
     * its negative is returned; on older levels the margin already moves the layout bounds, so 0
     * is returned.
     */
    private int getNegativeOffset(View view) {
        return (Build.VERSION.SDK_INT >= 11) ? (int) -getViewOffset(view) : 0;
    }

    /**
     * Hit-tests against the scroll view's bounds shifted by its current offset. For example, with
     * top 0, bottom 800 and an offset of 200, rows from 200 up to 999 are inside; X is not
     * shifted.
     */
    private boolean isTouchInScrollView(int x, int y) {

        boolean isTouchScrollView = false;

        if (scrollView != null) {

            // hack scrollview translation
            final View view = scrollView;
            final float negativeOffset = getNegativeOffset(view);
            if (!(y < view.getTop() - negativeOffset
                    || y >= view.getBottom() - negativeOffset)
                    && x >= view.getLeft() && x < view.getRight()) {
                isTouchScrollView = true;
            }
        }

        return isTouchScrollView;
    }

    /**
     * Starts a fresh tracker for a new gesture, reusing one that already exists.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Makes sure a tracker exists without dropping samples already gathered.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Returns the tracker to the system pool and clears the field, so a later ensure or init
     * obtains a new one.
     */
    private void recycleVelocityTracker() {

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }


    /**
     * When a child asks that touches not be intercepted, the tracker is released because this
     * layout will not see the rest of the gesture.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * True only when the content is at offset 0, its highest position.
     */
    private boolean isAtTop() {
        return getViewOffset(scrollView) == 0;
    }

    /**
     * Walks the children under the point from the topmost down, moving the point into each child's
     * coordinates by adding the parent's scroll and subtracting the child's left and top. If none
     * of them can scroll, it checks the view itself when checkV is set. The direction passed on is
     * -dx, so a finger moving down (positive delta) asks whether content can scroll back up.
     */
    protected boolean canScrollChild(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight() && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom() &&
                        canScrollChild(child, true, dx, x + scrollX - child.getLeft(), y + scrollY
                                - child.getTop())) {
                    return true;
                }
            }
        }

        return checkV && canScrollVertically2(v, -dx);
    }

    /**
     * ObservableScrollView answers with its own canScrollVertically; any other view goes through
     * ViewCompat.
     */
    public boolean canScrollVertically2(View view, int direction) {
        if (view instanceof ObservableScrollView) {
            return ((ObservableScrollView) view).canScrollVertically(direction);
        } else {
            return ViewCompat.canScrollVertically(view, direction);
        }
    }

    /**
     * An inner view gets the move only when the touch is inside the scroll view's layout bounds,
     * the content is at offset 0, and something under the touch can scroll in that direction.
     */
    private boolean isChildScrollable(int dx, int x, int y) {

        boolean isTouchScrollView = x >= scrollView.getLeft() && x < scrollView.getRight()
                && y >= scrollView.getTop() && y < scrollView.getBottom() && isAtTop()
                && canScrollChild(scrollView, true, dx, x, y);
        return isTouchScrollView;

    }

    /**
     * 拦截触摸事件到onTouchEvent()中
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final int action = ev.getAction();
        // Once a drag has started, every later move is intercepted without running the checks
        // below.
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release the drag.
                isDragging = false;
                activePointerId = INVALID_POINTER;
                recycleVelocityTracker();
                break;
            }
            // A down outside the scroll view never starts a drag. A down inside it starts one at
            // once if a fling or snap is still running, so the finger can catch the moving
            // content.
            case MotionEvent.ACTION_DOWN: {
                final int y = (int) ev.getY();
                if (!isTouchInScrollView((int) ev.getX(), y)) {
                    isDragging = false;
                    recycleVelocityTracker();
                } else {
                    // The id of the first pointer is stored so the move case can find it.
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    initVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // set isDragging flag.
                    isDragging = !scroller.isFinished();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {

                // With no stored pointer, the down was not on the scroll view, so moves are
                // ignored.
                final int activePointerIdForC = activePointerId;
                if (activePointerIdForC == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // content.
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerIdForC);
                if (pointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + activePointerIdForC
                            + " in onInterceptTouchEvent");
                    break;
                }
                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);

                final int dy = y - lastTouchY;
                // While an inner view can scroll this way, the move is left to it; lastTouchY
                // still moves so that a later drag does not take the inner scroll's distance.
                if (dy != 0 && isChildScrollable(dy, x, y)) {
                    lastTouchY = y;
                    return false;
                }
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    lastTouchY = y;
                    // An offset above minRange, or exactly minRange with the finger moving down or
                    // still, targets maxRange; anything else targets minRange. With minRange 200:
                    // offset 200 and dy -30 gives minRange, offset 200 and dy +30 gives maxRange,
                    // offset 120 always gives minRange.
                    flingTarget = !(getViewOffset(scrollView) < minRange)
                            && (getViewOffset(scrollView) != minRange || dy >= 0) ? maxRange
                            : minRange;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // Stops ancestors from taking the rest of this gesture away from the drag.
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            }
            // If the lifted pointer was the active one, tracking moves to another pointer.
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
        }

        // True makes the framework route the rest of the gesture to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Every event is recorded, so release velocity covers the whole drag.
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // With no children there is nothing to move, so the gesture is declined.
                if (getChildCount() == 0) {
                    return false;
                }

                /**
                 * if we're currently scrolling, the user might be trying to
                 * scroll toward a new destination.
                 */
                isDragging = !scroller.isFinished();
                if (isDragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                /**
                 * Remember where the motion event started
                 */
                if (!scroller.isFinished()) {
                    // Stops a running fling or snap at its current offset so the drag starts from
                    // there.
                    scroller.abortAnimation();
                }
                lastTouchY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    Log.e(TAG, "Invalid pointerId=" + activePointerId
                            + " in onTouchEvent");
                    break;
                }
                final int y = (int) ev.getY(activePointerIndex);
                int dy = y - lastTouchY;
                // A drag that did not start in the intercept path starts here once the move passes
                // the slop.
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    // The delta is pushed a further touchSlop in its own direction for the first
                    // drag step.
                    if (dy > 0) {
                        dy += touchSlop;
                    } else {
                        dy -= touchSlop;
                    }
                }
                if (isDragging) {
                    // Scroll to follow the motion event
                    lastTouchY = y;
                    // Moves the content by dy from the current offset, clamped to the current
                    // band.
                    if (scrollByDelta(dy,
                            getViewOffset(scrollView))) {
                        // We've dragged to one of the bounds, don't scroll
                        // for the rest of this drag
                        velocityTracker.clear();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    // Release velocity decides between a fling and a snap to the nearest rest
                    // point.
                    float currentOffset = getViewOffset(scrollView);
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at maxFlingVelocity; positive means
                    // the finger moved down, which raises the offset.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);
                    if (Math.abs(initialVelocity) > minFlingVelocity) {
                        // start fling
                        fling(initialVelocity);
                    } else {
                        // start animation to appropriate pos.
                        int delta = computeSnapDelta((int) currentOffset);
                        // A delta of 0 means the content already rests on 0, minRange, maxRange or
                        // beyond, so no animation starts.
                        if (delta != 0) {
                            scroller.startScroll(0, (int) currentOffset, 0,
                                    delta);
                            ViewCompat.postInvalidateOnAnimation(this);
                        }
                    }
                    // The pointer is cleared and the tracker released so the next gesture starts
                    // fresh.
                    activePointerId = INVALID_POINTER;
                    resetDragState();

                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (isDragging) {
                    activePointerId = INVALID_POINTER;
                    resetDragState();
                }
                break;
            }
            // A new finger takes over the drag, and deltas are measured from where it touched
            // down.
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                lastTouchY = (int) ev.getY(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onPointerUp(ev);
                // Re-reads Y from whichever pointer is active after onPointerUp so the next delta
                // does not jump.
                lastTouchY = (int) ev.getY(ev.findPointerIndex(activePointerId));
                break;
            }
        }
        return true;
    }

    /**
     * calculate destination offset for the viewport when it is fling
     */
    private int getFlingBound(int offset) {

        // With minRange 200 and maxRange 600, a fling from offset 150 may go no higher than 200,
        // while one from 250 may reach 600.
        return offset < minRange ? minRange : maxRange;
    }

    /**
     * The scroller runs from the current offset with bounds 0 and the fling bound, allowing
     * overflingDistance past either end. When it stops, computeScroll snaps the content to a rest
     * point.
     */
    private void fling(int velocity) {

        if (getChildCount() > 0) {
            final int offset = (int) getViewOffset(scrollView);
            scroller.fling(0, offset, 0, velocity, 0, 0, 0,
                    Math.max(0, getFlingBound(offset)), 0,
                    overflingDistance);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Adds dy to the offset and clamps it to [minRange, maxRange] when flingTarget is maxRange, or
     * to [0, minRange] otherwise. With minRange 200, a maxRange target, offset 220 and dy -50, the
     * result is held at 200 and true is returned. The new offset is applied and reported even when
     * clamped.
     */
    private boolean scrollByDelta(int dy, float currentOffset) {

        boolean flag = false;
        int i = 0;
        int j = 0;
        currentOffset += dy;
        if (flingTarget == maxRange) {
            j = minRange;
            i = maxRange;
        } else {
            i = minRange;
        }
        if (currentOffset > i) {
            currentOffset = i;
            flag = true;
        } else if (currentOffset < j) {
            currentOffset = j;
            flag = true;
        }
        setViewOffset(scrollView, (int) currentOffset);
        dispatchScrollChanged();
        return flag;
    }


    /**
     * The percentage is negative below minRange and positive above it. With minRange 200 and
     * maxRange 600, offset 100 gives -100 / 200 = -0.5, offset 400 gives 200 / 400 = 0.5, and
     * offset 200 gives 0.
     */
    private void dispatchScrollChanged() {

        final float currentOffset = getViewOffset(scrollView);
        final float offsetDelta = currentOffset - minRange;
        float percentage = 0;
        if (offsetDelta < 0) {
            percentage = offsetDelta / minRange;
        } else if (offsetDelta > 0) {
            percentage = offsetDelta / (maxRange - minRange);
        }
        if (scrollListener != null) {
            scrollListener.onScroll(percentage, (int) currentOffset);
        }
        // The shadow follows the new offset, and only its dirty rectangle is redrawn.
        headerDrawer.setOffset(0, (int) currentOffset);
        RectF rect = headerDrawer.getDirtyRect();
        invalidate((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    /**
     * Reads the index of the lifted pointer from the action bits. When that pointer is the active
     * one, the other of the first two pointers takes over, and its Y and a cleared tracker keep
     * the next delta and velocity from jumping.
     */
    private void onPointerUp(MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (ev.getPointerId(pointerIndex) == activePointerId) {
            // select a new primary
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) ev.getY(newPointerIndex);
            // save the information about new active pointer
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Ends the drag; the caller clears activePointerId.
     */
    private void resetDragState() {
        isDragging = false;
        recycleVelocityTracker();
    }

    /**
     * Below minRange the content snaps to whichever of 0 and minRange is nearer; between minRange
     * and maxRange it snaps to whichever of those is nearer; at or outside the rest points the
     * delta is 0. With minRange 200 and maxRange 600: 150 gives +50, 80 gives -80, 450 gives +150,
     * 300 gives -100.
     */
    private int computeSnapDelta(int currentOffset) {
        int delta = 0;
        if (currentOffset < minRange && currentOffset > 0) {
            if (currentOffset > minRange / 2) {
                delta = minRange - currentOffset;
            } else {
                delta = -currentOffset;
            }
        } else if (currentOffset > minRange && currentOffset < maxRange) {
            if (currentOffset > minRange
                    + (maxRange - minRange) / 2) {
                delta = maxRange - currentOffset;
            } else {
                delta = minRange - currentOffset;
            }
        }
        return delta;
    }

    /**
     * While the scroller runs, each frame applies its Y and schedules another frame. Once it stops
     * and no finger is dragging, a snap to the nearest rest point starts; at a rest point the
     * delta is 0, which ends the cycle.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setViewOffset(scrollView, scroller.getCurrY());
            dispatchScrollChanged();
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (!isDragging) {
            int offsetY = (int) getViewOffset(scrollView);
            final int delta = computeSnapDelta(offsetY);
            if (delta != 0) {
                scroller.startScroll(0, offsetY, 0, delta);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * On API 11 and up the offset is a translation. On older levels the top margin is shifted by
     * the change and the offset is kept in the offset_y tag, so the view's LayoutParams must be
     * MarginLayoutParams.
     */
    public static void setViewOffset(View view, float offset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setTranslationY(offset);
        } else {
            // The margin moves by the difference from the stored offset; for example, going from
            // 120 to 200 adds 80 to the top margin.
            final int offsetDelta = (int) (offset - getViewOffset(view));
            final MarginLayoutParams mp = (MarginLayoutParams) view
                    .getLayoutParams();
            mp.topMargin += offsetDelta;
            view.setLayoutParams(mp);
            view.setTag(R.id.offset_y, offset);
        }
    }


    /**
     * The translation is cut to a whole number, so fractional offsets round toward zero; on older
     * levels a view with no tag reads as 0.
     */
    public static float getViewOffset(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return (int) view.getTranslationY();
        } else {
            Object obj = view.getTag(R.id.offset_y);
            return obj != null ? ((Float) obj).floatValue() : 0.0f;
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Animates the content back to offset 0 and scrolls the inner view by what is left of the
     * requested offset. For example, a current offset of 200 and a request of 500 animate to 0 and
     * scroll the inner view to 300; a request of 150 only animates.
     */
    public void scrollToOffset(int offset) {
        int currentOffset = (int) getViewOffset(scrollView);

        if (currentOffset != 0) {
            scroller.startScroll(0, currentOffset, 0, -currentOffset);
            ViewCompat.postInvalidateOnAnimation(this);
            offset -= currentOffset;
        }
        if (offset > 0) {
            scrollView.scrollTo(0, offset);
        }
    }

    /**
     * Gets the percentage from dispatchScrollChanged, between -1 and 0 below minRange and between
     * 0 and 1 above it, together with the offset in pixels.
     */
    public static interface OnScrollListener {

        void onScroll(float percentage, int offset);
    }
}
