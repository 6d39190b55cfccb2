package com.mobile.indiapp.common;

import com.uc.a.BlockListener;

/**
 * Counts each main-thread message's time into the block monitor's buckets.
 */
class BlockEventListener implements BlockListener {
    final BlockMonitor monitor;

    BlockEventListener(BlockMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onMessageCost(long costMs) {
        // Every message's cost is passed on; no threshold is applied here.
        monitor.recordBlock(costMs);
    }
}
