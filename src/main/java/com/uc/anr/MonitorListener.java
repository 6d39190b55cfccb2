package com.uc.anr;

/**
 * Told when the watched Looper starts and ends dispatching a message.
 */
interface MonitorListener {
    void onMessageStart(String message, long startTime, long startTimeThread);

    void onMessageEnd(String message, long startTime, long startTimeThread, long costTime,
                      long costTimeThread);
}
