/*
 * Stand-in for the UC block monitor's record of one slow main-thread message
 * (com.uc.monitor.BlockMessage): the handler, the callback, the message id (what) and the time it
 * took in milliseconds.
 */
package com.uc.monitor;

public class BlockMessage {

    private final String handler;
    private final String callback;
    private final String id;
    private final long costTime;

    public BlockMessage(String handler, String callback, String id, long costTime) {
        this.handler = handler;
        this.callback = callback;
        this.id = id;
        this.costTime = costTime;
    }

    public String getHandler() {
        return handler;
    }

    public String getCallback() {
        return callback;
    }

    public String getId() {
        return id;
    }

    public long getCostTime() {
        return costTime;
    }
}
