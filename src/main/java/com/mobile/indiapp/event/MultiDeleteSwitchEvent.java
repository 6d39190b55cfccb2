package com.mobile.indiapp.event;

/**
 * Turns the check boxes of the file manager pages on or off.
 */
public class MultiDeleteSwitchEvent {

    /**
     * True shows the check boxes; false hides them.
     */
    public final boolean showCheckbox;

    public MultiDeleteSwitchEvent(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }
}
