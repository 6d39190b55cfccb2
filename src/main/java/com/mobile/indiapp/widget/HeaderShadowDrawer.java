package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.obogeap.mogen.R;

/**
 * Draws the shadow that sits on the top edge of the scrolling detail content. It shows once the
 * content has moved up past the bottom of its range and is full at the top.
 */
public class HeaderShadowDrawer {
    private final Drawable shadow;
    private final int shadowHeight;
    private final RectF dirtyRect = new RectF();
    private int minRange;
    private int maxRange;
    private int offsetX;
    private int offsetY;
    private int width;

    public HeaderShadowDrawer(Context context) {
        shadow = context.getResources().getDrawable(R.drawable.header_shadow_bg);
        // 4 dp, truncated. E.g. 12 px at density 3.
        shadowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    public void setScrollRange(int minRange, int maxRange) {
        this.minRange = minRange;
        this.maxRange = maxRange;
    }

    public void setOffset(int x, int y) {
        // The dirty rect spans the old and new shadow so one invalidate both clears and redraws
        // it. E.g. shadow 12, offsetY 100 to 80: 68 to 100.
        float oldTop = offsetY - shadowHeight;
        float oldBottom = offsetY;
        offsetX = x;
        offsetY = y;
        // Before the first draw the width is unknown, so the rect reaches across to
        // Integer.MAX_VALUE.
        dirtyRect.set(0, Math.min(oldTop, offsetY - shadowHeight), width > 0 ? width : Integer.MAX_VALUE,
                Math.max(oldBottom, offsetY));
    }

    public RectF getDirtyRect() {
        return dirtyRect;
    }

    public void draw(Canvas canvas) {
        // The canvas width is kept for the next dirty rect.
        width = canvas.getWidth();
        // minRange <= 0 also keeps the division below from dividing by zero.
        if (minRange <= 0 || offsetY >= minRange) {
            return;
        }
        // Clear at minRange, full once the content reaches the top.
        float fraction = 1f - Math.max(0f, (float) offsetY) / minRange;
        shadow.setAlpha((int) (255 * fraction));
        // The shadow lies just above offsetY, its bottom on the content's top edge.
        shadow.setBounds(offsetX, offsetY - shadowHeight, offsetX + width, offsetY);
        shadow.draw(canvas);
    }
}
