/*
 * Forwards every block sample it receives straight to StatReporter.reportBlockMsg, without any
 * filtering of its own.
 */
package com.mobile.indiapp.common;

import com.mobile.indiapp.stat.StatReporter;
import com.uc.a.SampleCallback;
import com.uc.monitor.BlockMessage;

/**
 * Reports each slow main-thread message the block monitor kept.
 */
class BlockSampleCallback implements SampleCallback {
    final BlockMonitor monitor;

    BlockSampleCallback(BlockMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onBlockSample(BlockMessage message) {
        StatReporter.reportBlockMsg(message);
    }
}
