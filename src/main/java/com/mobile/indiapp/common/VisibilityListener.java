package com.mobile.indiapp.common;

/**
 * A pager page told when it comes into view (active) or leaves it.
 */
public interface VisibilityListener {
    /**
     * Implementations report whether the page is currently in view.
     */
    boolean isPageActive();

    void onPageActive();

    void onPageInactive();
}
