package com.mobile.indiapp.event;

/**
 * Posted when the remote configuration has been obtained.
 */
public class ConfigObtainEvent {
}
