package com.mobile.indiapp.widget;

/**
 * Builds a lazily filled special card module once the feed has loaded.
 */
class ScrollRunnable implements Runnable {
    private final SpecialCardLayout layout;

    ScrollRunnable(SpecialCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.populateCards();
    }
}
