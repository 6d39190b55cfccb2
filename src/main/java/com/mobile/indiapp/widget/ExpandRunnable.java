/*
 * When run, sets the layout's collapse progress to 0 in one step, the opposite end from
 * CollapseRunnable's 1.
 */
package com.mobile.indiapp.widget;

class ExpandRunnable implements Runnable {
    private final CollapseLayout layout;

    ExpandRunnable(CollapseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setCollapseProgress(0f);
    }
}
