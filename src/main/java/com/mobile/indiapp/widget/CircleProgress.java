/*
 * Draws a light grey ring as the track and, over it, a green arc covering progress/max of the full
 * 360 degrees. setMax and setProgress only store the value and invalidate, so each onDraw
 * recomputes the ring from the current size.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF oval = new RectF();

    private long max = 100;

    private long progress;

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stroke is 2 dp for both paints; on a density-3 screen that is 6 px.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xffebebeb);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(0xff00be67);
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke because a stroke is centred on the oval's edge. For
        // example, a 100x80 view with a 6 px stroke gives the oval (13,3)-(87,77), which stays
        // inside the centred 80 px square.
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // When max is 0 or less only the track is drawn, which also avoids dividing by zero.
        // Progress above max is capped, so the arc never exceeds a full ring: 30 of 120 sweeps 90
        // degrees.
        if (max > 0 && progress > 0) {
            float sweep = 360f * Math.min(progress, max) / max;
            // -90 degrees is twelve o'clock, because drawArc measures angles clockwise from three
            // o'clock.
            canvas.drawArc(oval, -90, sweep, false, progressPaint);
        }
    }
}
