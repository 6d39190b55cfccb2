package com.mobile.indiapp.event;

/**
 * Posted when the update check brought a new list of apps to swap in for installed ones.
 */
public class ReplaceAppsEvent {
}
