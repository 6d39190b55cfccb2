package com.mobile.indiapp.listener;

/**
 * Told when the list of available app updates changes.
 */
public interface PackageChangeListener {
    /**
     * Carries no data about which updates changed.
     */
    void onUpdateListChanged();
}
