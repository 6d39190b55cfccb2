package com.uc.handler;

/**
 * Told, on the watched thread, the thread dump of a message that ran past the ANR timeout.
 */
public interface AnrCallback {
    /**
     * Runs on the watched thread, so slow work here delays that thread's messages further.
     */
    void onAnr(String report);
}
