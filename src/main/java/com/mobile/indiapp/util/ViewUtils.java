/*
 * UI helpers: toasts that can come from any thread through a main-thread Handler made on first
 * need, spacer and coloured views of a fixed size, green or grey text for text buttons, and an
 * endless rotation for loading spinners. Toasts use the application context from
 * NineAppsApplication, so they do not depend on an activity still being alive.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.indiapp.common.NineAppsApplication;
import com.obogeap.mogen.R;

public class ViewUtils {

    /**
     * Made on the first toast requested off the main thread and reused after that; it is bound to
     * the main looper, so posted toasts run there.
     */
    private static Handler mainHandler;

    public static void showToast(int resId) {
        Context context = NineAppsApplication.getAppContext();
        // The string is resolved first, so a bad resId throws Resources.NotFoundException on the
        // caller's thread.
        showToast(context.getString(resId));
    }

    /**
     * Shows a short toast from any thread.
     */
    public static void showToast(final String text) {
        final Context context = NineAppsApplication.getAppContext();
        // On the main thread the toast shows at once; elsewhere it has to be posted, because Toast
        // needs a Looper on the thread that makes it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An empty view of the given size, used as a spacer header.
     */
    public static View createDividerView(Context context, int width, int height) {
        View view = new View(context);
        // width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return view;
    }

    public static View createColoredView(Context context, int width, int height, int colorRes) {
        View view = createDividerView(context, width, height);
        // colorRes is a colour resource id resolved through the context's resources; a raw colour
        // value would fail that lookup.
        view.setBackgroundColor(context.getResources().getColor(colorRes));
        return view;
    }

    /**
     * Green text for an active text button, grey for an inactive one.
     */
    public static void setTextButtonStyle(Context context, TextView button, boolean enabled) {
        button.setTextColor(context.getResources().getColor(enabled ? R.color.color_00be67 : R.color.color_828282));
    }

    public static void setButtonEnabledStyle(Context context, TextView button, boolean enabled) {
        // Unlike setTextButtonStyle, this also sets enabled, so whether taps work follows the
        // colour.
        button.setEnabled(enabled);
        button.setTextColor(context.getResources().getColor(enabled ? R.color.color_00be67 : R.color.color_828282));
    }

    public static void startLoadingAnimation(View view) {
        startRotateAnimation(view);
    }

    /**
     * Spins the view around its centre until its animation is cleared.
     */
    public static void startRotateAnimation(View view) {
        if (view == null) {
            return;
        }
        // A pivot of 0.5 of the view's own size on each axis is its centre.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn per 1000 ms, linear so the speed stays even across repeats, and INFINITE
        // so it runs until clearAnimation or another animation replaces it.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }
}
