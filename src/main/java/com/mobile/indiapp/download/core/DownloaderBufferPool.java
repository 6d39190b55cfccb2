/*
 * Accepts released byte arrays into a lock-free queue for as long as the total pooled length stays
 * within maxBytes.
 */
package com.mobile.indiapp.download.core;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps released write buffers for reuse, up to maxBytes in total.
 */
public class DownloaderBufferPool {
    private final int maxBytes;
    private final AtomicInteger pooledBytes = new AtomicInteger();
    private final ConcurrentLinkedQueue<byte[]> buffers = new ConcurrentLinkedQueue<byte[]>();

    public DownloaderBufferPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public void release(byte[] buffer) {
        // The length is reserved first and given back if the cap is exceeded, so concurrent
        // releases cannot together exceed maxBytes. For example, with maxBytes 8192 and 4096
        // already pooled, an 8192-byte buffer brings the count to 12288 and is dropped.
        if (buffer != null && pooledBytes.addAndGet(buffer.length) <= maxBytes) {
            buffers.offer(buffer);
        } else if (buffer != null) {
            pooledBytes.addAndGet(-buffer.length);
        }
    }
}
