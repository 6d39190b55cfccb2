/*
 * Wraps a segment's download callable. When the future completes by any route, it marks its owning
 * SegmentDownloader2 finished and sets state 3 if the segment never started or the owner reports
 * it cancelled.
 */
package com.mobile.indiapp.download.core;

import com.mobile.indiapp.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class SegmentTask extends FutureTask<Void> {
    final SegmentDownloader2 owner;

    SegmentTask(SegmentDownloader2 o, Callable c) {
        super(c);
        this.owner = o;
    }

    @Override
    protected void done() {

        owner.finished.set(true);

        Logger.b("Downloader", owner.taskInfo.getIconPath() + " segid:" + owner.segment.getSegId() + " 线程跑完了");

        if (!owner.started.get()) {
            owner.changeState(3);
            Logger.b("Downloader", owner.taskInfo.getIconPath() + " segid:" + owner.segment.getSegId() + " 未开始就取消");

        } else if (owner.isCancelled()) {
            owner.changeState(3);
            Logger.b("Downloader", owner.taskInfo.getIconPath() + " segid:" + owner.segment.getSegId() + " 中途下载取消");

        } else {
            // A normal finish leaves the state as the callable set it and only logs.
            Logger.b("Downloader", owner.taskInfo.getIconPath() + " segid:" + owner.segment.getSegId() + " 正常跑完了？？？");

        }
    }
}
