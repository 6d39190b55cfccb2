/*
 * Stand-in for the UC block monitor's sample callback (package com.uc.a): handed each main-thread
 * message that took at least the monitor's threshold.
 */
package com.uc.a;

import com.uc.monitor.BlockMessage;

public interface SampleCallback {
    void onBlockSample(BlockMessage message);
}
