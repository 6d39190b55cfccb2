/*
 * Draws a bitmap stretched over the view's own bounds and scrolls it horizontally in proportion to
 * an outside scroll. A caller sets totalOutScroll, the full distance the outside content can move,
 * then passes scroll deltas to scrollByOffset. That method scales each delta to this view's range
 * of width minus screen width and starts an instant Scroller step. computeScroll applies the
 * Scroller position with scrollTo, and onDraw shifts the destination rectangle left by the view's
 * left edge.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.mobile.indiapp.util.DisplayUtils;

public class ScrollImageView extends View {

    private Bitmap bitmap;
    private Rect srcRect;
    private Rect dstRect;
    private Scroller scroller;
    private int totalOutScroll;//总计移出去的间距
    /**
     * Computed once, on the first nonzero offset, and then kept, so the view must already be laid
     * out by then.
     */
    private int maxScrollX;

    public ScrollImageView(Context context) {
        super(context);
        initScroller();
    }

    public ScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroller();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
        srcRect = new Rect();
        dstRect = new Rect(0, 0, 0, 0);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setTotalOutScroll(int totalOutScroll) {
        this.totalOutScroll = totalOutScroll;
    }

    public void scrollByOffset(int offsetX) {
        if (offsetX == 0) return;
        if (maxScrollX == 0) {
            maxScrollX = getWidth() - DisplayUtils.getScreenWidth(getContext());
        }
        int realOffset;
        // Example: a 1800 px wide view on a 1080 px screen gives maxScrollX 720; with
        // totalOutScroll 2000, an offset of 100 becomes 720 * 100 / 2000 = 36. totalOutScroll must
        // be nonzero before the first call, since it is the divisor.
        realOffset = maxScrollX * offsetX / totalOutScroll;
        if (realOffset == 0) {
            // Integer division can round small offsets down to zero, so the step is forced to one
            // pixel in the offset's direction to keep slow scrolling moving.
            realOffset = offsetX < 0 ? -1 : 1;
        }
        // Already at a bound and asked to move further out, so there is nothing to do.
        if ((scroller.getCurrX() == maxScrollX && realOffset > 0)
                || (scroller.getCurrX() == 0 && realOffset < 0))
            return;
        // A step that would pass either bound pins the final X to that bound and is cut to zero.
        if (scroller.getCurrX() + realOffset > maxScrollX) {
            scroller.setFinalX(maxScrollX);
            realOffset = 0;
        } else if (scroller.getCurrX() + realOffset < 0) {
            scroller.setFinalX(0);
            realOffset = 0;
        }
        // A zero duration lets the Scroller reach its target on the next computeScrollOffset.
        scroller.startScroll(getScrollX(), 0, realOffset, 0, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Invalidating again keeps computeScroll running until the Scroller reports that it
            // has finished.
            postInvalidate();
            super.computeScroll();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Example: for a view whose left edge sits at 100, the bitmap is drawn from -100 to
            // width - 100, so before scrolling its left edge lines up with the parent's left edge.
            dstRect.set(0 - this.getLeft(), 0, this.getWidth() - this.getLeft(), this.getHeight());
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        }
    }
}
