package com.mobile.indiapp.event;

/**
 * Selects a tab (0 to 3) of the main screen.
 */
public class MainTabEvent {

    public final int index;

    /**
     * Callers must keep the index within 0 to 3; nothing here checks it.
     */
    public MainTabEvent(int index) {
        this.index = index;
    }
}
