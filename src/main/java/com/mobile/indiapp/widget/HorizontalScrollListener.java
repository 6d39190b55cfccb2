package com.mobile.indiapp.widget;

/**
 * The background picture follows the card row's horizontal scrolling.
 */
class HorizontalScrollListener implements SpecialHorizontalScrollView.ScrollListener {
    private final SpecialCardLayout layout;

    HorizontalScrollListener(SpecialCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Only dx is passed on; vertical movement of the row is ignored.
        layout.scrollImage.scrollByOffset(dx);
    }
}
