package com.mobile.indiapp.event;

/**
 * Posted when a featured feed has finished loading.
 */
public class FeatureLoadedEvent {
}
