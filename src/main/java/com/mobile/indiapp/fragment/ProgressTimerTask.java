package com.mobile.indiapp.fragment;

import java.util.TimerTask;

/**
 * Moves the share page's progress bar on by 10 while the page loads, stopping short of 99.
 */
class ProgressTimerTask extends TimerTask {
    final ShareWebviewFragment fragment;

    ProgressTimerTask(ShareWebviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressBar == null) {
            return;
        }
        int progress = fragment.progressBar.getProgress() + 10;
        // Only steps that stay below 99 are applied, so 85 becomes 95 and then stays; from 89 up
        // nothing moves.
        if (progress < 99) {
            fragment.progressBar.setProgress(progress);
        }
    }
}
