/*
 * When run, makes the given GuidePageSecondView fade its rings out; it holds no other state.
 */
package com.mobile.indiapp.widget;

class ShowRingsRunnable implements Runnable {
    private final GuidePageSecondView view;

    ShowRingsRunnable(GuidePageSecondView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.fadeRingsOut();
    }
}
