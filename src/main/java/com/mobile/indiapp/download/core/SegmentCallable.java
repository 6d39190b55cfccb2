package com.mobile.indiapp.download.core;

import java.util.concurrent.Callable;

/**
 * Body of a segment's FutureTask: marks the segment started, then downloads it.
 */
final class SegmentCallable implements Callable<Void> {
    final SegmentDownloader2 downloader;

    SegmentCallable(SegmentDownloader2 segmentDownloader) {
        downloader = segmentDownloader;
    }

    @Override
    public Void call() {
        // The flag is set before run(), so it reads true while the segment is still downloading.
        downloader.started.set(true);
        downloader.run();
        return null;
    }
}
