/*
 * Builds backgrounds in code: a rounded fill from color text, and a state list that shows one
 * drawable while pressed and another otherwise.
 */
package com.mobile.indiapp.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {

    /**
     * A rounded rectangle filled with the color given as text, e.g. "#ff8800". Throws on bad
     * color text.
     */
    public static Drawable createColorDrawable(String color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // The radius is in pixels; convert a dp value with DisplayUtils before passing it.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: the list uses the first state set that matches, and the empty set matches
        // everything, so pressed must be added before it.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
