package com.mobile.indiapp.widget;

/**
 * Puts page two's balls and texts in their hidden start state once the page is laid out.
 */
class StartRunnable implements Runnable {
    private final GuidePageSecondView view;

    StartRunnable(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.resetPositions();
    }
}
