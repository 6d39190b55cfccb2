/*
 * Draws a pill-shaped track and, over it, a fill whose width is percent of the padded width.
 * setPercent clamps to 0..1 and redraws; setSmoothPercent runs a ValueAnimator that feeds
 * setPercent each frame, so both paths share the clamp and the redraw.
 */
package com.mobile.indiapp.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded horizontal bar filled to a percentage, animating to each new value.
 */
public class MagicProgressBar extends View {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    private float percent;

    private ValueAnimator animator;

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setColor(0xff00be67);
        backgroundPaint.setColor(0xffebebeb);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Overrides View.setBackgroundColor: it recolours the track paint and does not set a view
     * background.
     */
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Sets the filled part, 0..1, at once.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /**
     * Animates the filled part from its current value to percent (0..1).
     */
    public void setSmoothPercent(float percent) {
        // A running animation is cancelled first so two animators never write percent at once; the
        // new one starts from wherever the old one left it.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.percent, Math.max(0f, Math.min(1f, percent)));
        // The duration is 500 ms whatever the distance to travel.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn until the view has room inside its padding.
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (percent > 0) {
            // The fill is at least as wide as it is tall, so a small percent still draws as a
            // round cap rather than a sliver; example: width 200, height 10 and percent 0.02 give
            // 10 rather than 4.
            rect.right = getPaddingLeft() + Math.max(height, width * percent);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
