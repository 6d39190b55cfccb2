package com.mobile.indiapp.event;

/**
 * Asks the main screen to open its drawer.
 */
public class OpenUserEvent {
}
