/*
 * Stand-in for the UC block monitor's listener (package com.uc.a): told the time each main-thread
 * message took.
 */
package com.uc.a;

public interface BlockListener {
    void onMessageCost(long costMs);
}
