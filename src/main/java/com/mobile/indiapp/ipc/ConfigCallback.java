package com.mobile.indiapp.ipc;

/**
 * Told when a config value changes.
 */
public interface ConfigCallback {
}
