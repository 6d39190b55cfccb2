package com.mobile.indiapp.event;

/**
 * Asks the Discover hub to switch to the tab of the given type (its sort key).
 */
public class DiscoverPageChangeEvent {

    private final String type;

    /**
     * The type is held as given; a null type is not rejected.
     */
    public DiscoverPageChangeEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
