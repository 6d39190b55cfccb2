package com.mobile.indiapp.activity;

/**
 * Starts page one's animation once the guide has been on screen for a moment.
 */
class GuideStartRunnable implements Runnable {
    private final GuideActivity activity;

    GuideStartRunnable(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when the guide is already finishing by the time this runs.
        if (!activity.isFinishing()) {
            activity.pageOne.playAppearAnimation();
        }
    }
}
