package com.mobile.indiapp.event;

/**
 * Asks the file manager pages to refresh their lists.
 */
public class UpdateFileItemUIEvent {
}
