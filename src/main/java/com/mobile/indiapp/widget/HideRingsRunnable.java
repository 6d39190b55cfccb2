/*
 * Runnable that, when run, calls fadeRingsIn on the page-two view it was built with.
 */
package com.mobile.indiapp.widget;

class HideRingsRunnable implements Runnable {
    private final GuidePageSecondView view;

    HideRingsRunnable(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fadeRingsIn();
    }
}
