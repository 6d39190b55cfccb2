package com.mobile.indiapp.widget;

/**
 * Puts page three's views in their hidden start state once the page is laid out.
 */
class StartAnimRunnable implements Runnable {
    private final GuidePageThirdView view;

    StartAnimRunnable(GuidePageThirdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.resetViews();
    }
}
