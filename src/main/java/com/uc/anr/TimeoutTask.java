package com.uc.anr;

/**
 * Fires when a message has run past the watchdog's timeout.
 */
class TimeoutTask implements Runnable {
    final AnrWatchdog watchdog;

    TimeoutTask(AnrWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        watchdog.reportAnr();
    }
}
