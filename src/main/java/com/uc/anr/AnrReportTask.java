package com.uc.anr;

/**
 * Hands an ANR report to the watchdog's callback, on the watched thread.
 */
class AnrReportTask implements Runnable {
    final AnrWatchdog watchdog;
    /**
     * Turned into a string only when the task runs.
     */
    final StringBuffer report;

    AnrReportTask(AnrWatchdog watchdog, StringBuffer report) {
        this.watchdog = watchdog;
        this.report = report;
    }

    @Override
    public void run() {
        // Without a listener the report is dropped.
        if (watchdog.listener != null) {
            watchdog.listener.onAnr(report.toString());
        }
    }
}
