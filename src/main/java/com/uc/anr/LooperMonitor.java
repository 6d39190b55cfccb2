package com.uc.anr;

import android.os.SystemClock;
import android.util.Printer;

import java.util.Vector;

/**
 * Reads Looper dispatch log lines, where a line starting with ">" opens a message and one starting
 * with "<" closes it.
 */
class LooperMonitor implements android.util.Printer {

    /** current message **/
    private boolean inMessage = false;
    private String currentMessage = null;
    private long startTime = -1;
    private long startCpuTime = -1;

    // 监听
    private Vector<MonitorListener> listeners = new Vector<MonitorListener>();

    /** threshold of warning **/
    private long thresholdMs;

    /**
     * add watchdog listener
     */
    public void addListener(MonitorListener listener) {
        listeners.add(listener);
    }

    LooperMonitor() {

    }

    @Override
    public void println(String msg) {
        // msg must not be null.
        if (msg.startsWith(">")) {
            // started
            startTime = SystemClock.elapsedRealtime();
            startCpuTime = SystemClock.currentThreadTimeMillis();

            currentMessage = msg;

            inMessage = true;

            for (MonitorListener l : listeners) {
                l.onMessageStart(currentMessage, startTime, startCpuTime);
            }
        } else if (inMessage && msg.startsWith("<")) {
            // ended
            inMessage = false;

            long endTime = SystemClock.elapsedRealtime();
            long costMs = endTime - startTime;

            // Start callbacks always go out. End callbacks go out when no threshold is set, or
            // when the message took longer than thresholdMs.
            if (thresholdMs <= 0 || costMs > thresholdMs) {
                // notify listeners
                long endCpuTime =  SystemClock.currentThreadTimeMillis();

                for (MonitorListener l : listeners) {
                    // The last two arguments are durations in ms (wall time and thread CPU time),
                    // not timestamps.
                    l.onMessageEnd(currentMessage, startTime, startCpuTime, costMs, endCpuTime - startCpuTime);
                }
            }
        }
    }
}
