/*
 * Converts dp to pixels and reads screen metrics from the context's resources, so the values
 * follow that context's display and current orientation.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, and adding
        // 0.5 truncates to 5 rather than 4.
        return (int) (dp * density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen size as "widthxheight" in pixels.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // E.g. "1080x1920" in portrait; the two numbers swap when the screen is rotated.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
