package com.mobile.indiapp.listener;

/**
 * Told which banner page was clicked.
 */
public interface BannerClickListener {
    /**
     * Called once for each click, with that page's position.
     */
    void onBannerClick(int position);
}
