/*
 * Fills its bounds with one colour whose alpha follows a progress value. setProgress clamps it to
 * 0..1 and scales the colour's own alpha, and the paint starts at alpha 0, so nothing shows before
 * the first call.
 */
package com.mobile.indiapp.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Solid header background that fades in with the collapse progress: clear at 0, the full colour
 * at 1.
 */
public class HeaderBackgroundDrawable extends Drawable {
    private final Paint paint = new Paint();
    private final int color;
    private float progress;

    public HeaderBackgroundDrawable(int color) {
        this.color = color;
        paint.setColor(color);
        paint.setAlpha(0);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Example: a colour with alpha 200 at progress 0.5 draws with alpha 100.
        paint.setAlpha((int) (android.graphics.Color.alpha(color) * this.progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Overwrites the progress-derived alpha until the next setProgress call.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Alpha varies, so the drawable is always reported translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
