/*
 * Button that draws its left compound drawable and its text as one group shifted toward the
 * middle, so the drawable is not pinned to the left edge.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class DrawableCenterTextView extends Button {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    /**
     * Shifts the canvas right by half the width not taken by the text, drawable and padding. For
     * example, width 300, text 100, drawable 24 and padding 8 give a group of 132 and a shift of
     * 84. Without a left drawable the view draws normally.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawables[] = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = this.getPaint().measureText(this.getText().toString());
                int drawablePadding = this.getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
