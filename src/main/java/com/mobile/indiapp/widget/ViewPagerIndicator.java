/*
 * Draws count dots for a ViewPager that it registers on as a page listener. bindViewPager stores
 * the pager and count and picks the starting dot. onPageSelected moves the current dot to the page
 * index modulo count. onMeasure and onDraw size and center the row from radius and gap. Scroll
 * progress is ignored, so the dot jumps on selection.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots for a pager; the dot of the current page is highlighted. Pages are counted modulo
 * the given count, so a looping pager with many pages works too.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float radius;

    private final float gap;

    private ViewPager viewPager;

    private int count;

    private int current;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0, each dot is 12 px wide with 12 px between dots.
        radius = 3 * density;
        gap = 6 * density;
        normalPaint.setColor(0x80ffffff);
        selectedPaint.setColor(0xffffffff);
    }

    public void bindViewPager(ViewPager pager, int count) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        this.count = count;
        // With a looping pager at item 1002 and a count of 5, dot 2 is lit first. A count of 0 or
        // no pager lights dot 0 and avoids a modulo by zero.
        current = count > 0 && pager != null ? pager.getCurrentItem() % count : 0;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Same as bindViewPager.
     */
    public void setViewPager(ViewPager pager, int count) {
        bindViewPager(pager, count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, count 4 at density 2 gives 4 × 12 + 3 × 12 = 84 px plus padding;
        // resolveSize then applies the parent's limits.
        int width = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One page or none draws nothing, though the width of one dot is still measured.
        if (count <= 1) {
            return;
        }
        float total = count * radius * 2 + (count - 1) * gap;
        // Centers the row in the actual width, which may differ from the measured one, and starts
        // at the first dot's center.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == current ? selectedPaint : normalPaint);
            x += radius * 2 + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (count > 0) {
            // Ignored while count is 0, since the modulo would divide by zero.
            current = position % count;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
