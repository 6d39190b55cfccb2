package com.mobile.indiapp.listener;

/**
 * Told by NetworkHelper when downloads must stop for a network change, and when they may go on.
 */
public interface NetworkChangeListener {

    /**
     * reason is the new network type, which is always "none" here.
     */
    void pauseAllForReason(String reason);

    void resumeAll();
}
