/*
 * When run, sets the layout's collapse progress to 1 in one step, the opposite end from
 * ExpandRunnable's 0.
 */
package com.mobile.indiapp.widget;

class CollapseRunnable implements Runnable {
    private final CollapseLayout layout;

    CollapseRunnable(CollapseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.setCollapseProgress(1f);
    }
}
