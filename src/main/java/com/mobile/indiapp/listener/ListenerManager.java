/*
 * Keeps a list of listeners with no duplicates, for subclasses to notify. Adding and removing lock
 * the list object, the same lock subclasses hold while they loop over it, so a change waits until
 * a running notification ends. The alias methods only forward to addListener and removeListener.
 */
package com.mobile.indiapp.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners; subclasses notify them while holding the list's lock.
 */
public abstract class ListenerManager<T> {

    protected final List<T> listeners = new CopyOnWriteArrayList<T>();

    public void addListener(T listener) {
        synchronized (listeners) {
            // A null listener is skipped. A listener already in the list is also skipped, so one
            // registration means one call per notification.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(T listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addPackageChangeListener(T listener) { addListener(listener); }

    public void removePackageChangeListener(T listener) { removeListener(listener); }

    public void registerListener(T listener) { addListener(listener); }

    public void unregisterListener(T listener) { removeListener(listener); }
}
