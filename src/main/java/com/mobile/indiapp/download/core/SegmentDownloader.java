/*
 * Downloads one task's file over HTTP, either as one to three byte-range segments written into a
 * preallocated temp file, or as a single stream when the server sends no length but uses chunked
 * transfer. startDownload resolves size, range support and storage (probing the URL up to 25 times
 * and following 302 redirects) and loads or creates segment records in DownloadManager; when it
 * returns true the caller goes on to startSegments, which starts a SegmentDownloader2 per
 * unfinished segment and blocks in monitorProgress, saving segments and reporting progress about
 * once a second. Workers call back through onStateChanged, where the task's overall state is
 * settled and a finished worker triggers splitting another segment's remaining bytes into a new
 * worker. The volatile stopped and deleted flags are shared between the monitoring thread, the
 * worker callbacks and stopDownload.
 */
package com.mobile.indiapp.download.core;

import android.text.TextUtils;

import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 分段下载器
 */

public class SegmentDownloader implements SegmentDownloader2.StateListener {

    /**
     * Segment records shared with DownloadManager; a CopyOnWriteArrayList so the monitoring loop
     * can iterate while callbacks append split segments.
     */
    CopyOnWriteArrayList<DownloadSegment> segments;
    /**
     * One worker per segment record; allSegmentsInState, allSegmentsDone and getErrorCode iterate
     * it without a null check, so startSegments must have created it first.
     */
    CopyOnWriteArrayList<SegmentDownloader2> segmentRunnables;
    DownloadTaskInfo taskInfo;

    /**
     * Ends the retry loop, the chunked stream copy and the monitoring loop; once set it is never
     * cleared here.
     */
    private volatile boolean stopped = false;
    /**
     * When true, no pause state is reported after a stop and handleSegmentStateChange ignores
     * every callback.
     */
    private volatile boolean deleted = false;
    DownloadManager segmentStore;
    /**
     * Serializes segment splitting so two workers finishing together split one after another.
     */
    private Object lock = new Object();


    public SegmentDownloader(DownloadTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        this.segmentStore = DownloadManager.getInstance();
    }

    /**
     * 开始下载 下载器
     *
     * @return 返回true 再继续调用 startSegments
     */
    public boolean startDownload() {
        boolean ret = false;
        // Size already known and not chunked: no network request; stored segments are reused only
        // when the temp file exists and DownloadManager still has records, otherwise they are
        // rebuilt so offsets never refer to a missing file.
        if (!taskInfo.isChunkedDownload() && taskInfo.getFileSize() > 0) {
            ret = true;
            if (!FileUtils.isFileExists(taskInfo.getTempPath())) {
                // 文件不存在 重新创建分段信息
                segmentStore.removeSegments(taskInfo.getUniqueId());
                createSegments();
            } else {
                //仅在文件已经创建完成的情况下 才从数据库读取线程信息，否则将重新创建
                segments = (CopyOnWriteArrayList<DownloadSegment>) segmentStore
                        .getSegments(taskInfo.getUniqueId());
                if (segments == null) {
                    // 分段信息不存在 重新创建分段信息
                    createSegments();
                }
            }
        } else {
            // Holds the redirect target; while empty the task's own download URL is used.
            String url = null;
            int retry = 0;
            int errorCode = 0;
            // Each attempt counts, redirects included, so at most 25 attempts (retry 1 through 25)
            // are made.
            while (retry <= 24 && !stopped) {
                retry++;
                HttpURLConnection conn = null;
                try {

                    segmentStore.updateState(taskInfo, 2, 0);
                    URL downUrl = new URL(TextUtils.isEmpty(url) ? taskInfo.getDownloadUrl() : url);
                    conn = DownloadHelper.openConnection(downUrl);
                    int httpcode = conn.getResponseCode();
                    // Checked after the blocking response read; a deleted task gets no state 3
                    // report.
                    if (stopped) {
                        if (!deleted) {
                            segmentStore.updateState(taskInfo, 3, 0);
                        }
                        return ret;
                    }
                    // 404 and 410 end the download at once, with details 11 and 15, and are not
                    // retried.
                    if (httpcode == HttpURLConnection.HTTP_NOT_FOUND) {
                        segmentStore.updateState(taskInfo, 6, 11);
                        return ret;
                    } else if (httpcode == HttpURLConnection.HTTP_GONE) {
                        // 是一个永久性链接，并且不推荐访问。
                        segmentStore.updateState(taskInfo, 6, 15);
                        return ret;
                    } else if (httpcode == HttpURLConnection.HTTP_MOVED_TEMP) {//302
                        // Follows the redirect by retrying with the Location URL; the error code is
                        // reset so a redirect alone never reports failure.
                        url = new URL(downUrl, conn.getHeaderField("Location")).toString();
                        errorCode = 0;
                        // Skips the 5-second pause below, so the redirect target is tried at once
                        // but still uses up one attempt.
                        continue;
                    } else if (httpcode == HttpURLConnection.HTTP_OK) {
                        // The connection's final URL can differ from the task URL; when it does,
                        // updateFilePath is called with it.
                        String fileUrl = conn.getURL().toString();
                        String header = conn.getHeaderFields().toString();
                        taskInfo.setHeaderInfo(header);
                        int totalSize = parseContentLength(conn);
                        conn.getURL().getAuthority();
                        //Chunked下载时没有ContentLength 通过Body是否Chunked 判断流是否关闭

                        String transferEncoding = conn.getHeaderField("Transfer-Encoding");
                        String contentEncoding = conn.getHeaderField("Content-Encoding");
                        String contentType = conn.getHeaderField("Content-Type");
                        // For source type 0 the body must be declared as an APK or octet-stream;
                        // anything else ends with state 6, detail 21.
                        if (taskInfo.getSourceType() == 0) {
                            if (!(contentType.contains("application/vnd.android.package-archive") || contentType.contains("application/octet-stream"))) {
                                segmentStore.updateState(taskInfo, 6, 21);
                                return ret;
                            }
                        }
                        // parseContentLength returns -1 when no length header parses; without a
                        // length only a chunked body is accepted, and anything else ends with
                        // state 6, detail 16.
                        if (totalSize <= 0) {
                            if (!TextUtils.isEmpty(transferEncoding) && transferEncoding.equals("chunked")) {
                                //支持ChunkedTransfer-Encoding
                                InputStream is = null;
                                if (!TextUtils.isEmpty(contentEncoding) && contentEncoding.equals("gzip")) {
                                    is = new GZIPInputStream(conn.getInputStream());
                                } else {
                                    is = conn.getInputStream();
                                }
                                // Records size 0 with the flags for a chunked transfer before the
                                // whole body is copied on this thread.
                                segmentStore.updateSizeAndSupport(taskInfo, 0, false, true);
                                //ChunkedDownload中只写入一个文件
                                writeStreamToFile(is);
                                is.close();
                                // Returns false, so startSegments is not called for a chunked
                                // download.
                                return ret;
                            } else {
                                segmentStore.updateState(taskInfo, 6, 16);
                                return ret;
                            }
                        } else {
                            // Keeps the task URL as sent before updateFilePath may change stored
                            // data.
                            taskInfo.setOriginDownloadUrl(taskInfo.getDownloadUrl());
                            if (!fileUrl.equals(taskInfo.getDownloadUrl())) {
                                segmentStore.updateFilePath(taskInfo, fileUrl);
                            }
                            String supportPartial = conn.getHeaderField("Accept-Ranges");
                            // Range support is assumed unless the server sends exactly "none": an
                            // absent header or "bytes" gives true.
                            boolean isSupport = TextUtils.isEmpty(supportPartial) || !supportPartial.equals("none");
                            segmentStore.updateSizeAndSupport(taskInfo, totalSize, isSupport, false);
                        }
                        // Storage is chosen once the size is known; if selectStorage moves the
                        // file, the temp path is derived again from the new path and both are
                        // persisted.
                        if (taskInfo.getSourceType() == 0) {
                            String oriPath = taskInfo.getFilePath();
                            taskInfo = DownloadFileUtils.selectStorage(taskInfo);
                            // update tempFile path
                            String newPath = taskInfo.getFilePath();
                            if (!TextUtils.isEmpty(newPath) && !newPath.equals(oriPath)) {
                                String fname = DownloadFileUtils.getTempPathForUrl(taskInfo
                                        .getFilePath());
                                taskInfo.setTempPath(fname);
                                segmentStore.updateFileInfo(taskInfo, newPath,
                                        taskInfo.getTempPath());
                            }
                        }
                        // Segments are loaded or built only after the size is recorded, so
                        // createSegments splits the new size.
                        segments = (CopyOnWriteArrayList<DownloadSegment>) segmentStore
                                .getSegments(taskInfo.getUniqueId());
                        if (segments == null) {
                            createSegments();
                        }
                        // The only place that returns true, which tells the caller to go on to
                        // startSegments.
                        return true;
                    } else {
                        // Any other HTTP code is retried after the pause with error code 0.
                        errorCode = 0;
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    segmentStore.updateState(taskInfo, 6, 10);
                    return ret;
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    errorCode = 5;
                } catch (ConnectTimeoutException e) {
                    e.printStackTrace();
                    errorCode = 5;
                } catch (SocketException e) {
                    e.printStackTrace();
                    // Classified by exact message text: ETIMEDOUT ends at once with detail 1, a
                    // connection reset is retried with 17, any other socket error with 18.
                    if ("recvfrom failed: ETIMEDOUT (Connection timed out)".equals(e.getMessage())) {
                        segmentStore.updateState(taskInfo, 6, 1);
                        return ret;
                    }
                    if ("recvfrom failed: ECONNRESET (Connection reset by peer)".equals(e.getMessage())) {
                        errorCode = 17;
                    } else {
                        errorCode = 18;
                    }
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    segmentStore.updateState(taskInfo, 6, 1);
                    return ret;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorCode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCode = 0;
                } finally {
                    // Runs on every path, the early returns included, so each attempt's connection
                    // is released.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                try {
                    // 5-second pause between attempts, skipped once stopped; an interrupt is only
                    // logged and the loop goes on.
                    if (!stopped) TimeUnit.SECONDS.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The reported detail is the last attempt's code, e.g. 5 after a final timeout or 0
            // after a final unexpected HTTP code.
            if (retry >= 24) {
                segmentStore.updateState(taskInfo, 6, errorCode);
            }
            if (stopped) {
                // A stop during probing is reported as state 3, detail 1.
                segmentStore.updateState(taskInfo, 3, 1);
            }
        }
        return ret;
    }

    /**
     * Example: 1,000,000 bytes with range support gives 3 segments; 1,000,000 % 3 is 1, so
     * partSize is 333,334 and segments start at 0, 333,334 and 666,668 with sizes 333,334, 333,334
     * and 333,332.
     */
    public void createSegments() {
        int totalSize = taskInfo.getFileSize();

        // calcSegmentCount never returns less than 1, so the division below cannot be by zero.
        int count = taskInfo.isBpSupport() ? calcSegmentCount(totalSize) : 1;
        if (taskInfo.isSilenceDownload()) count = 1;
        int partSize;
        // Rounds the part size up, so the last segment takes what is left and may be shorter.
        if (totalSize % count == 0) {
            partSize = totalSize / count;
        } else {
            partSize = totalSize / count + 1;
        }
        int start, len;
        CopyOnWriteArrayList<DownloadSegment> mList = new CopyOnWriteArrayList<DownloadSegment>();
        for (int i = 0; i < count; i++) {
            start = partSize * i;
            len = ((i + 1) * partSize - 1);
            // The last segment always ends at the final byte whatever the rounding gave.
            if ((i) == (count - 1))
                len = totalSize - 1;
            mList.add(DownloadSegment.create(taskInfo.getUniqueId(), i, start, len - start + 1));
            Logger.debug("Downloader", taskInfo.getIconPath() + "创建分段数据:" + taskInfo.getUniqueId() + "#" + i + "#" + start + "#" + (len - start + 1));
        }
        // Replaces the in-memory list and stores it in DownloadManager under the task's unique id.
        segments = mList;
        segmentStore.putSegments(taskInfo.getUniqueId(), mList);
    }

    /**
     * 创建文件，写入文件流
     *
     * @param mIs
     * @throws java.io.IOException
     */
    private void writeStreamToFile(InputStream mIs) throws IOException {
        // Needs mounted external storage; otherwise the task fails with state 6, detail 3.
        if (!StorageUtil.isExternalStorageMounted()) {
            segmentStore.updateState(taskInfo, 6, 3);
            return;
        }
        // Any old temp file is removed first; a non-zero code from createTargetFile becomes the
        // error detail.
        FileUtils.deleteFile(taskInfo.getTempPath());
        int code = DownloadFileUtils.createTargetFile(taskInfo);
        if (code != 0) {
            segmentStore.updateState(taskInfo, 6, code);
            return;
        }
        segmentStore.updateState(taskInfo, 2, 0);
        FileOutputStream out = new FileOutputStream(taskInfo.getTempPath());
        byte[] buffer = new byte[1024];
        int len = -1;
        int total = 0;
        int ytotal = 0;
        long start = System.currentTimeMillis();
        // The stop flag is checked before each read; about once a second the bytes received since
        // the last report are recorded as a speed sample, counted in bytes rather than KB.
        while (!stopped && (len = mIs.read(buffer)) != -1) {
            total += len;
            out.write(buffer, 0, len);
            long now = System.currentTimeMillis();
            long duration = now - start;
            if (duration > 1000) {
                double speed = total - ytotal;
                taskInfo.addSpeedSample(speed);
                start = now;
                ytotal = total;
                segmentStore.updateProgress(taskInfo, total, speed);
            }
        }
        // Closed before the stop check so a paused download leaves no open file.
        out.close();
        if (stopped) {
            segmentStore.updateState(taskInfo, 3, 0);
            return;
        }
        // Completes only when the stream reached its end with at least one byte; the byte count
        // becomes the file size and the state becomes 4. An empty body leaves the state at 2.
        if (len == -1 && total > 0) {
            taskInfo.setFileSize(total);
            segmentStore.updateProgress(taskInfo, total, 0);
            segmentStore.updateState(taskInfo, 4, 0);
        }
    }

    /**
     * 写入线程开始 创建文件 开启分段线程
     */
    public void startSegments() {
        // Same storage check as the chunked path.
        if (!StorageUtil.isExternalStorageMounted()) {
            segmentStore.updateState(taskInfo, 6, 3);
            return;
        }

        // 目标文件状态检查，创建目标文件
        int code = DownloadFileUtils.createTargetFile(taskInfo);
        if (code != 0) {
            segmentStore.updateState(taskInfo, 6, code);
            return;
        }

        File targetFile = new File(taskInfo.getTempPath());
        // Preallocates the temp file to the full size so every worker can write at its own offset;
        // skipped when the length already matches, as on resume.
        if (targetFile.length() != taskInfo.getFileSize()) {
            try {
                // Prepare file
                RandomAccessFile tmpAccessFile = new RandomAccessFile(targetFile, "rw");
                tmpAccessFile.setLength(taskInfo.getFileSize());
                tmpAccessFile.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                segmentStore.updateState(taskInfo, 6, 6);
                return;
            } catch (IOException e) { // ENOSPC
                e.printStackTrace();
                String msg = e.getMessage();
                if (msg != null && (msg.contains("ENOSPC") || msg.contains("No space"))) {
                    segmentStore.updateState(taskInfo, 6, 4);
                } else {
                    segmentStore.updateState(taskInfo, 6, 8);
                }
                return;
            }
        }
        // Every segment gets a worker, completed ones included, so the state queries cover all
        // segments; only unfinished workers are started.
        if (segmentRunnables == null) {
            segmentRunnables = new CopyOnWriteArrayList<SegmentDownloader2>();
        }
        for (DownloadSegment segment : segments) {
            SegmentDownloader2 d = new SegmentDownloader2(taskInfo, segment);
            d.setListener(this);
            segmentRunnables.add(d);
            if (!d.isCompleted()) {
                d.start();
            }
        }

        //检查下载状态，如果下载的线程全部是已完成的，等待合成完毕至UI。
        if (allSegmentsInState(4)) {
            Logger.info("Downloader", "下载100%，又重新开始???????????????");
            segmentStore.updateState(taskInfo, 4, 0);
        } else {
            segmentStore.updateState(taskInfo, 2, 0);
            monitorProgress();
        }
    }

    /**
     * Runs on the calling thread until stopped or deleted; interrupts are only logged and do not
     * end the loop.
     */
    public void monitorProgress() {
        int speed = 0;
        double sp = 0;
        while (!stopped && !deleted) {
            try {
                if (stopped) {
                    Logger.debug("Downloader", taskInfo.getIconPath() + "# startListener()  ============  停止监听");
                    return;
                }
                // A vanished temp file stops all workers and fails the task with state 6, detail
                // 6; the stop also ends this loop.
                if (!FileUtils.isFileExists(taskInfo.getTempPath())) {
                    // 下载目标文件丢失
                    stopDownload(false);
                    segmentStore.updateState(taskInfo, 6, 6);
                    return;
                }

                // Segment records are saved every cycle so a restart resumes from recent offsets.
                segmentStore.saveSegments(segments);
                int total = getTotalDownloaded();
                int downloaded = taskInfo.getDownloadedSize();
                if (total != downloaded) {
                    // KB gained since the last reported total over roughly one second, rounded
                    // down: 300,000 new bytes gives 292. Nothing is reported while the total is
                    // unchanged.
                    speed = (total - downloaded) / 1024;
                    sp = speed;
                    taskInfo.addSpeedSample(speed);
                    segmentStore.updateProgress(taskInfo, total, sp);
                }
                TimeUnit.MILLISECONDS.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Flags are set before the workers are stopped, so their callbacks already see the stop; safe
     * to call before startSegments because the worker list may still be null.
     */
    public void stopDownload(boolean deleted) {
        stopped = true;
        this.deleted = deleted;
        if (segmentRunnables != null) {
            for (SegmentDownloader2 d : segmentRunnables) {
                if (d != null) {
                    d.stop();
                }

            }
        }
    }

    /**
     * 所有分段线程是否下载完毕
     *
     * @return
     */
    public boolean allSegmentsDone() {
        // A worker counts as done when it is finished or completed, unless it is finished and
        // still downloading; e.g. finished and idle is done, finished while downloading is not,
        // neither flag is not. The first worker not done ends the check with false.
        boolean result = true;
        for (SegmentDownloader2 mSegmentDownloaderRunnable : segmentRunnables) {
            boolean isDone = mSegmentDownloaderRunnable.isFinished();
            boolean isValidate = mSegmentDownloaderRunnable.isCompleted();
            boolean isDoneAndDownloading = mSegmentDownloaderRunnable.isFinished() && mSegmentDownloaderRunnable.isDownloading();
            boolean result1 = false;
            if (isDone || isValidate) {
                result1 = isDoneAndDownloading;
            } else {
                result1 = true;
            }
            Logger.info("Downloader", taskInfo.getIconPath() + "#" + mSegmentDownloaderRunnable.getSegment().getSegId() + "#isDone:" + isDone + " isValidate:" + isValidate + " isDoneAndDownloading:" + isDoneAndDownloading + " result:" + result1);
            if ((isDone || isValidate) && !isDoneAndDownloading) {
                continue;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 是否所有的分段线程都处于某一个状态
     *
     * @param state
     * @return
     */
    public boolean allSegmentsInState(int state) {
        // Returns true for an empty worker list.
        boolean result = true;
        for (SegmentDownloader2 d : segmentRunnables) {
            if ((d.getState()) != state) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 获取错误码 如果有一个以上的线程失败 也失败
     *
     * @return
     */
    public int getErrorCode() {
        // Returns the error detail of the first finished worker in state 6, in list order, or 0
        // when none failed.
        int code = 0;
        for (SegmentDownloader2 d : segmentRunnables) {
            if (d.isFinished()) {
                if (d.getState() == 6) {
                    code = d.getErrorDetail();
                    break;
                }
            }
        }
        return code;
    }

    /**
     * Sums the bytes recorded in the segment records, not in the workers; 0 before any segments
     * exist.
     */
    private int getTotalDownloaded() {
        int total = 0;
        if (segments != null) {
            for (DownloadSegment seg : segments) {
                total += seg.getDownloadSize();
            }
        }
        return total;
    }

    /**
     * 获取文件长度
     *
     * @param conn
     * @return
     */
    public static int parseContentLength(HttpURLConnection conn) {
        // Prefers the total after "/" in Content-Range, e.g. "bytes 0-99/5000" gives 5000; if that
        // is absent or does not parse, Content-Length is used, and -1 remains when neither parses.
        int totalSize = -1;
        try {
            String content_range = conn.getHeaderField("Content-Range");
            if (!TextUtils.isEmpty(content_range)) {
                int i = content_range.indexOf("/");
                if (i >= 0) {
                    totalSize = Integer.valueOf(content_range.substring(i + 1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (totalSize == -1) {
            try {
                totalSize = Integer.valueOf(conn.getHeaderField("Content-Length"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return totalSize;
    }

    /**
     * 256 << 10 is 262,144 bytes and 512 << 10 is 524,288: 200,000 bytes gives 1 segment, 400,000
     * gives 2, 1,000,000 gives 3.
     */
    public static int calcSegmentCount(int len) {
        int count = 3;
        if (len <= 256 << 10) {
            count = 1;
        } else if (len <= 512 << 10) {
            count = 2;
        } else {
            count = 3;
        }
        return count;
    }

    /**
     * Called from a worker's state change; every branch does nothing once the task was deleted.
     */
    public void handleSegmentStateChange(SegmentDownloader2 downloadRunnable) {
        int stateChanged = downloadRunnable.getState();
        if (!deleted) {
            // All workers agree: states 6, 4 and 3 stop the task, segments and progress are saved
            // with speed 0, and the task takes the same state, with the first worker error as
            // detail for 6.
            if (allSegmentsInState(stateChanged)) {
                if (stateChanged == 6 ||
                        stateChanged == 4 ||
                        stateChanged == 3) {
                    stopped = true;
                }
                Logger.debug("Downloader", taskInfo.getIconPath() + "# segRunnableStateChange 所有线程的状态:" + stateChanged);
                if (stateChanged == 4) {
                    int total = getTotalDownloaded();
                    int downloaded = taskInfo.getDownloadedSize();
                    int speed;
                    if (total != downloaded) {
                        speed = (total - downloaded) / 1024;
                        taskInfo.addSpeedSample(speed);
                    }
                }
                segmentStore.saveSegments(segments);
                segmentStore.updateProgress(taskInfo, getTotalDownloaded(), 0);
                int code = 0;
                if (stateChanged == 6) {
                    code = getErrorCode();
                }
                segmentStore.updateState(taskInfo, stateChanged, code);
            } else if (allSegmentsDone()) {
                stopped = true;

                int err = getErrorCode();
                if (err == 0) {
                    segmentStore.updateState(taskInfo, 3, 0);
                    Logger.debug("Downloader", taskInfo.getIconPath() + "# 所有线程已经跑完，没有发生错误，正常取消");
                } else {
                    segmentStore.updateState(taskInfo, 6, err);
                    Logger.debug("Downloader", taskInfo.getIconPath() + "# 所有线程已经跑完，其中某条线程错误码:" + err);
                }
            } else {
                Logger.debug("Downloader", taskInfo.getIconPath() + "# 还有线程没有跑完");
                // A finished worker while others still run: the segment with most bytes left gives
                // half of them to a new worker.
                if (stateChanged == 4) {
                    // Split the remaining part of the slowest segment into a new segment
                    synchronized (lock) {
                        // The calling worker is excluded, so it never splits its own segment.
                        SegmentDownloader2 slow = findSlowestSegment(downloadRunnable);
                        int left = slow.getLength();
                        int downloaded = slow.getDownloadedSize();
                        int ytotal = left - downloaded;
                        // Splits only when more than 262,144 bytes remain; e.g. length and segment
                        // size 1,000,000 with 200,000 done leaves 800,000, so 400,000 move to a
                        // new segment at offset + 600,000 and the old worker's length drops to
                        // 600,000.
                        if (ytotal > 262144) {
                            int banick = ytotal / 2;
                            DownloadSegment segment = slow.getSegment();
                            int preSegSize = segment.getSegSize();
                            int newSegSize = preSegSize - banick;
                            segmentStore.updateSegmentSize(taskInfo.getUniqueId(), segment, newSegSize);
                            slow.setLength(left - banick);
                            Logger.info("Downloader", taskInfo.getIconPath() + " 设置旧线程的下载大小" + "seg id:" + segment.getSegId() + " offset:" + segment.getOffset() + " newSegSize:" + newSegSize + " oldSegSize:" + preSegSize);
                            int offset = segment.getOffset() + newSegSize;
                            // If the computed start falls before the segment's own offset, it is
                            // reported and clamped to that offset.
                            if (offset < segment.getOffset()) {
                                StatReporter.reportOffsetError(taskInfo, segment, left, downloaded, banick, preSegSize, newSegSize, offset);
                                offset = segment.getOffset();
                            }
                            // The new segment's size is exactly the amount taken from the old one.
                            newSegSize = preSegSize - newSegSize;
                            // The new id equals the current worker count, so ids continue after
                            // the existing ones.
                            DownloadSegment newSegment = DownloadSegment
                                    .create(taskInfo.getUniqueId(), segmentRunnables.size(),
                                            offset, newSegSize);
                            // Persisted and added to both lists, so saves, totals and state checks
                            // include it; it is only started if the task was not stopped
                            // meanwhile.
                            segmentStore.saveSegment(newSegment);
                            segments.add(newSegment);
                            Logger.info("Downloader", taskInfo.getIconPath() + " 重新建立的分段线程" + "seg id:" + newSegment.getSegId() + " offset:" + newSegment.getOffset() + " newSegSize:" + newSegment.getSegSize());
                            SegmentDownloader2 newSeg = new SegmentDownloader2(taskInfo, newSegment);
                            newSeg.setListener(this);
                            segmentRunnables.add(newSeg);
                            if (!stopped) {
                                newSeg.start();
                                Logger.info("Downloader", "启动新建立的分段线程!!!");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the worker, other than the given one, with the largest remaining byte count; on ties
     * the earlier one in the list is kept.
     */
    private SegmentDownloader2 findSlowestSegment(SegmentDownloader2 seg) {
        SegmentDownloader2 result = null;
        for (SegmentDownloader2 segx : segmentRunnables) {
            if (segx == seg) continue;
            if (result == null || result.getRemaining() < segx.getRemaining()) {
                result = segx;
            }
        }
        return result;
    }

    @Override
    public void onStateChanged(SegmentDownloader2 seg) {
        handleSegmentStateChange(seg);
    }
}
