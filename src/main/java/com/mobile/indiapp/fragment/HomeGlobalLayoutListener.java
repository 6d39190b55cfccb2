package com.mobile.indiapp.fragment;

import android.view.ViewTreeObserver;

/**
 * After the home list's first layout, the header banners start scrolling (once).
 */
class HomeGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HomeFragment fragment;

    HomeGlobalLayoutListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.recyclerView != null) {
            // Removed on the first call, since global layout fires on every layout pass.
            fragment.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        fragment.expandHeader();
    }
}
