/*
 * Starts one scan pass on a ScannerAppView by driving a ValueAnimator over the view's shared
 * fields. Each frame writes scanOffset and moves frontView down. Each repeat bumps scanStep. The
 * end posts MSG_SCAN_FINISHED to the view's handler, which hides the line again.
 */
package com.mobile.indiapp.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Runs the scan: the scan line sweeps down over the app icon scanLineCount times, then the view's
 * handler gets the "scan finished" message.
 */
class ScanStartRunnable implements Runnable {
    final ScannerAppView view;

    ScanStartRunnable(ScannerAppView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Counters and offset are reset so that running this again starts the sweep from the top.
        view.scanStep = 0;
        view.scanOffset = 0;
        if (view.frontView != null) {
            view.frontView.setVisibility(View.VISIBLE);
        }
        view.scanAnimator = ValueAnimator.ofInt(0, view.scanSize);
        view.scanAnimator.setDuration(1000);
        // Repeating scanLineCount - 1 times gives scanLineCount sweeps: 3 gives 2 repeats and 3
        // seconds in all. scanLineCount must be at least 1, since 0 yields -1, which is
        // ValueAnimator.INFINITE.
        view.scanAnimator.setRepeatCount(view.scanLineCount - 1);
        view.scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scanOffset = (Integer) animation.getAnimatedValue();
                if (view.frontView != null) {
                    view.frontView.setTranslationY(view.scanOffset);
                }
            }
        });
        view.scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                view.scanStep++;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also reached when the animator is cancelled, since ValueAnimator.cancel ends the
                // animation too.
                view.handler.sendEmptyMessage(ScannerHandler.MSG_SCAN_FINISHED);
            }
        });
        view.scanAnimator.start();
    }
}
