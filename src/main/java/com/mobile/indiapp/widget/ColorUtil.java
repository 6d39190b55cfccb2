package com.mobile.indiapp.widget;

import android.graphics.Color;

public class ColorUtil {

    /**
     * The color with its alpha replaced by fraction (0..1) of full opacity.
     */
    public static int applyAlpha(float fraction, int color) {
        // fraction 0 gives a fully transparent color, 1 a fully opaque one.
        return com.mobile.indiapp.util.ColorUtils.getAlphaColor(fraction, color);
    }

    /**
     * Mixes two colors channel by channel: ratio 0 gives from, ratio 1 gives to.
     */
    public static int blendColors(int from, int to, float ratio) {
        // Ratio is clamped, so values outside 0..1 give exactly from or to.
        float r = Math.max(0f, Math.min(1f, ratio));
        float inverse = 1f - r;
        // Channels are truncated, not rounded: halfway between 0 and 255 gives 127.
        int a = (int) (Color.alpha(from) * inverse + Color.alpha(to) * r);
        int red = (int) (Color.red(from) * inverse + Color.red(to) * r);
        int green = (int) (Color.green(from) * inverse + Color.green(to) * r);
        int blue = (int) (Color.blue(from) * inverse + Color.blue(to) * r);
        return Color.argb(a, red, green, blue);
    }

    /**
     * value limited to min..max; when max is below min, min wins.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
