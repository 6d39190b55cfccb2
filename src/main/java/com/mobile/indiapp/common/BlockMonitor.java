/*
 * Buckets block durations into a histogram and reports it through StatReporter. The constructor
 * reads a threshold from preferences (default 3000 ms) and builds bucket bounds; recordBlock
 * counts a duration in the highest bucket whose bound it reaches, and flushCounts reports the
 * counts and then zeroes them. start, stop and report act only when isEnabled returns true.
 */
package com.mobile.indiapp.common;

import android.content.Context;

import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.AppPreferences;

import java.util.HashMap;

public class BlockMonitor {
    static private BlockMonitor instance = new BlockMonitor();
    int blockThresholdMs;

    public static BlockMonitor getInstance() {
        return instance;
    }

    // section test variables
    boolean sectionTestEnabled;
    HashMap<String, Long> sectionTimers;
    int[] thresholds;
    int[] counts;

    private BlockMonitor() {
        blockThresholdMs = AppPreferences
                .getInt(NineAppsApplication.getAppContext(),
                        "key_block_section_test",
                        3 * 1000);
        // With the default the bounds are 0, 50, 200, 2000, 3000, 4000; recordBlock scans them
        // from the end, so their order decides which bucket a duration lands in.
        thresholds = new int[]{0, 50, 200, 2000, blockThresholdMs, 4000};
        counts = new int[thresholds.length];
        sectionTimers = new HashMap<String, Long>();
    }

    public void setBlockThreshold(int thresholdMs) {
        // Only changes the field; the thresholds array built in the constructor keeps the value it
        // was built with.
        blockThresholdMs = thresholdMs;
    }

    private void resetCounts() {
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
    }

    void recordBlock(long milleSeconds) {
        // With default bounds, 2500 ms fails 4000 and 3000 and is counted in counts[3]; a negative
        // duration matches no bound and is not counted.
        for (int i = thresholds.length - 1; i >= 0; i--) {
            if (milleSeconds >= thresholds[i]) {
                counts[i]++;
                break;
            }
        }

        // Flushes once the lowest bucket reaches Integer.MAX_VALUE, so its next increment cannot
        // overflow.
        if (counts.length > 0 && counts[0] == Integer.MAX_VALUE) {
            flushCounts();
        }
    }

    public void start(Context c) {
        if (!isEnabled()) return;
        com.uc.a.b_2 monitor = com.uc.a.d.a();
        monitor.a(new BlockEventListener(this));
        monitor.a(c, new BlockSampleCallback(this), 2000L);
    }

    private boolean isEnabled() {
        return false;
    }

    public void stop() {
        if (!isEnabled()) return;
        com.uc.a.b_2 monitor = com.uc.a.d.a();
        monitor.a();
    }

    public void report() {
        if (!isEnabled()) return;
        com.uc.a.b_2 monitor = com.uc.a.d.a();
        monitor.b();
        flushCounts();
    }

    private void flushCounts() {
        StatReporter.reportBlock(counts);
        resetCounts();
    }


    public void setEnabled(boolean enabled) {
        sectionTestEnabled = enabled;
    }
}
