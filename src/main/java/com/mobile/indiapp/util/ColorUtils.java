package com.mobile.indiapp.util;

import android.graphics.Color;

public class ColorUtils {

    /**
     * The color with its alpha set to fraction (0..1) of full opacity.
     */
    public static int getAlphaColor(float fraction, int color) {
        // fraction is clamped to 0..1; 0.5 gives alpha 127, since the cast truncates 127.5.
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.argb((int) (f * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
