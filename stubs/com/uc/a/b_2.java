/*
 * Stand-in for the UC block monitor (com.uc.a.b_2, the name the app calls). It watches the main
 * Looper's dispatch log: a(listener) sets who is told every message's time, a(context, callback,
 * threshold) starts watching and keeps the messages at or over the threshold, b() hands the kept
 * ones to the callback, a() stops watching.
 */
package com.uc.a;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.uc.monitor.BlockMessage;

import java.util.ArrayList;
import java.util.List;

public class b_2 implements Printer {

    private BlockListener listener;
    private SampleCallback callback;
    private long thresholdMs;
    private String current;
    private long startTime;
    private final List<BlockMessage> samples = new ArrayList<BlockMessage>();

    b_2() {
    }

    public void a(BlockListener listener) {
        this.listener = listener;
    }

    public void a(Context context, SampleCallback callback, long thresholdMs) {
        this.callback = callback;
        this.thresholdMs = thresholdMs;
        Looper.getMainLooper().setMessageLogging(this);
    }

    public void a() {
        Looper.getMainLooper().setMessageLogging(null);
        current = null;
    }

    public void b() {
        List<BlockMessage> kept;
        synchronized (samples) {
            kept = new ArrayList<BlockMessage>(samples);
            samples.clear();
        }
        if (callback != null) {
            for (BlockMessage message : kept) {
                callback.onBlockSample(message);
            }
        }
    }

    @Override
    public void println(String line) {
        if (line.startsWith(">")) {
            current = line;
            startTime = SystemClock.uptimeMillis();
        } else if (line.startsWith("<") && current != null) {
            long cost = SystemClock.uptimeMillis() - startTime;
            if (listener != null) {
                listener.onMessageCost(cost);
            }
            if (cost >= thresholdMs) {
                synchronized (samples) {
                    samples.add(parse(current, cost));
                }
            }
            current = null;
        }
    }

    // ">>>>> Dispatching to Handler (h) {id} callback: what"
    private static BlockMessage parse(String line, long cost) {
        String rest = line.substring(line.indexOf("to ") + 3);
        int handlerEnd = rest.indexOf("} ");
        String handler = handlerEnd < 0 ? rest : rest.substring(0, handlerEnd + 1);
        String tail = handlerEnd < 0 ? "" : rest.substring(handlerEnd + 2);
        int colon = tail.lastIndexOf(": ");
        String callbackName = colon < 0 ? tail : tail.substring(0, colon);
        String what = colon < 0 ? "" : tail.substring(colon + 2);
        return new BlockMessage(handler, callbackName, what, cost);
    }
}
