/*
 * When run, starts page three's exit animation, so the exit can be posted or delayed as a task.
 */
package com.mobile.indiapp.widget;

class ExitAnimRunnable implements Runnable {
    private final GuidePageThirdView view;

    ExitAnimRunnable(GuidePageThirdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.playExitAnimation();
    }
}
