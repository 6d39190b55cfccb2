/*
 * Downloads one byte range of a shared file over HTTP and writes it into the task's temp file at
 * that range's absolute position, so several instances can fill one file side by side. The
 * constructor works out the remaining range from the segment's saved progress, and start() hands
 * the FutureTask built there to a shared executor. run() holds the retry loop: it sends a Range
 * request, streams the body into the file and counts each written block through addProgress, which
 * updates both this instance and the segment. stop() and cancelTask() set a cancelled flag that
 * run() polls between reads and between attempts. Every state change goes through updateState,
 * which mirrors it into the segment and notifies the listener.
 */
package com.mobile.indiapp.download.core;

import android.text.TextUtils;

import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.manager.NetworkHelper;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 断点续传片段的的下载
 */

public class SegmentDownloader2 {
    private final static String TAG = "Downloader";
    /**
     * Mirrors the segment's state; the values used here are 2 while streaming, 3 after a cancel or
     * stop, 4 when the range is complete and 6 together with an error detail code.
     */
    private volatile int state = 0;
    DownloadTaskInfo taskInfo;
    DownloadSegment segment;
    /**
     * Set by cancelTask before the FutureTask is cancelled, so run() still sees it when cancel()
     * returns false because the task is already running.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean();
    final AtomicBoolean started = new AtomicBoolean();
    final AtomicBoolean finished = new AtomicBoolean();
    private FutureTask<Void> task = null;
    private StateListener listener;
    /**
     * Absolute offset of the first byte still missing when this object was built; with endOffset
     * inclusive. Example: offset 1000, segSize 500, 200 already saved gives startOffset 1200,
     * endOffset 1499 and length 300.
     */
    private int startOffset;
    private int endOffset;
    private volatile int length;
    /**
     * Counts only bytes written by this instance, so startOffset + downloadedSize is where the
     * next attempt resumes.
     */
    private int downloadedSize;
    /**
     * Raised once per pass of the run() loop, including passes that end in continue; the loop
     * stops when it reaches 24.
     */
    int retryCount = 0;
    int errorDetail = 0;
    private int haveReadSize;

    private WriteBlockManager netGuard = WriteBlockManager.getInstance();

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public SegmentDownloader2(DownloadTaskInfo taskInfo, DownloadSegment segment) {
        this.taskInfo = taskInfo;
        this.segment = segment;
        int downloadSize = this.segment.getDownloadSize();
        //开始的位置
        startOffset = this.segment.getOffset() + downloadSize;
        //结束的位置
        endOffset = this.segment.getOffset() + this.segment.getSegSize() - 1;
        //如果下载的size小于总大小(没有下载完成)
        if (downloadSize < this.segment.getSegSize()) {
            length = endOffset - startOffset + 1;
            //如果下载的size大于等于总size, 设置分段状态为下载完成
        } else if (downloadSize >= this.segment.getSegSize()) {
            // Writes 4 into the segment as well, so the segment-state read just below keeps 4.
            // length stays 0 here. No listener can be set yet, so no callback fires.
            this.changeState(4);
        }
        //分段状态
        this.state = this.segment.getState();
        // Built once so start() and cancelTask() act on the same FutureTask; set the listener
        // before start() to receive any state change.
        this.task = new SegmentTask(this, new SegmentCallable(this));
    }

    /**
     * 增加进度
     * @param count 进度
     */
    public void addProgress(int count) {
        // Keeps two counters: this run's byte count, which decides completion against length, and
        // the segment's saved total, which persists progress.
        downloadedSize += count;
        int val = this.segment.getDownloadSize() + count;
        this.segment.setDownloadSize(val);

        if (downloadedSize >= length) {
            // Clamps the saved total to the segment size. Example: segSize 500, saved 200, a final
            // write of 400 makes 600, which is cut back to 500.
            if (this.segment.getDownloadSize() > this.segment.getSegSize()) {
                this.segment.setDownloadSize(this.segment.getSegSize());
            }

            Logger.debug(TAG, taskInfo.getIconPath() + "segid:" + segment.getSegId() + "#" + "STATE_VALIDATE");
            this.changeState(4);
        }
    }

    public DownloadSegment getSegment() {
        return this.segment;
    }

    public int getDownloadedSize() {
        return this.downloadedSize;
    }

    public void changeState(int state) {
        // Passes 0 as the detail, so any earlier error detail is cleared on a plain state change.
        this.updateState(state, 0);
    }

    public String getFilePath() {
        return this.taskInfo.getTempPath();
    }

    /**
     * Download Start
     */
    public void start() {
        ThreadPools.executor.submit(this.task);
    }

    /**
     * 更新状态
     *
     * @param state 状态
     */
    public void updateState(int state, int errorDetail) {
        // Fields are set before the listener is called, so getState() and getErrorDetail() inside
        // the callback return the new values. The callback runs on whichever thread changed the
        // state.
        this.state = state;
        this.errorDetail = errorDetail;
        this.segment.setState(state);
        if (listener != null) {
            listener.onStateChanged(this);
        }
    }

    public int getState() {
        return this.state;
    }

    public int getErrorDetail() {
        return this.errorDetail;
    }

    public boolean isCompleted() {
        return this.state == 4;
    }

    public boolean isDownloading() {
        return this.state == 2;
    }

    /**
     * cancel
     */
    boolean cancelTask(boolean mayInterruptIfRunning) {
        this.cancelled.set(true);
        return this.task.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public boolean isFinished() {
        return finished.get();
    }

    public boolean isStopped() {
        return isCancelled();
    }

    public void onBlockWritten(int count) {
        addProgress(count);
    }

    public void onWriteError() {
        updateState(6, 6);
    }

    public void stop() {
        // Cancelling with interrupt also wakes run() from its 5-second wait between attempts.
        boolean cancel = this.cancelTask(true);
        Logger.debug(TAG, taskInfo.getIconPath() + "segid:" + segment.getSegId() + " stop:" + cancel);
        //取消失败且仍在下载时，直接标记为暂停
        if (!cancel && state == 2) {
            this.changeState(3);
        }
    }

    /**
     * 下载中、需要下载总大小
     *
     * @return 需要的下载大小，可能是范围长度
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Returns a count of bytes not yet downloaded.
     */
    public int getRemaining() {
        return length - downloadedSize;
    }

    /**
     * Sets the length of the range to download.
     */
    public void setLength(int val) {
        length = val;
    }

    /**
     * Core logic.
     */
    public void run() {
        //errorCode
        int errorCode = 0;
        String redirectUrl = null;

        // Loop until stopped
        // BEGIN LOOP
        while (retryCount < 24 && !this.isCancelled()) {
            errorCode = 0;
            ++retryCount;
            HttpURLConnection conn = null;
            InputStream in = null;
            RandomAccessFile writer = null;
            byte[] buffer = null;

            try {
                // A redirect target, once received, is reused for every later attempt.
                URL url = new URL(redirectUrl != null ? redirectUrl : taskInfo.getDownloadUrl());
                conn = DownloadHelper.openConnection(url);


                int rangeBegin = 0;

                // Retry for connection mid-download

                rangeBegin = startOffset + downloadedSize;
                conn.setRequestProperty("Range", "bytes=" + rangeBegin + "-" + endOffset);

                int responseCode = conn.getResponseCode();

                Logger.warn(TAG, taskInfo.getIconPath() + " segid:" + segment.getSegId() + " responseCode:" + responseCode + " startOffset:" + startOffset + " - " + endOffset);

                String filed = conn.getHeaderFields().toString();
                String url1 = conn.getURL().toString();

                /***********处理返回码***********/
                if (responseCode == 416) {//请求范围无效
                    errorCode = 12;
                    this.updateState(6, errorCode);
                    StatReporter.reportRangeError(taskInfo, segment, filed, startOffset, endOffset, haveReadSize, downloadedSize, rangeBegin, url1);
                    break;
                } else if (responseCode == 404) {//404,资源文件找不到
                    errorCode = 11;
                    this.updateState(6, errorCode);
                    break;
                } else if (responseCode == 410) {//410
                    errorCode = 15;
                    this.updateState(6, errorCode);
                    break;
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {//302, not followed across protocols
                    // Location is resolved against the current URL, so relative targets work;
                    // continue skips the 5-second wait but still uses up an attempt.
                    redirectUrl = new URL(url, conn.getHeaderField("Location")).toString();
                    continue;
                } else if ((taskInfo.isBpSupport() || rangeBegin != 0) && responseCode == 200) {//支持断点分段任务返回码是200. 需要重新请求
                    errorCode = 19;
                    Logger.warn(TAG, taskInfo.getIconPath() + " segid:" + segment.getSegId() + " responseCode:" + responseCode + "支持断点分段任务返回码是200,需要重新请求");
                } else if (responseCode == 206 ||
                        responseCode == 200) { /*********************连接成功数据传输过程**********************/
                    // The request may have blocked for a while, so a cancel issued meanwhile is
                    // honoured before any byte is written.
                    if(this.isCancelled()){//连接期间任务可能已被取消
                        break;
                    }
                    this.changeState(2);

                    Logger.debug(TAG, taskInfo.getIconPath() + "#" + this.segment.getSegId() + "#" + this.taskInfo.getDownloadUrl() + "# Start downloading!!!!!!!!!!!!!!!!!!!!!!!!!!");

                    String encoding = conn.getHeaderField("Content-Encoding");
                    // Only the exact value gzip selects decompression; any other encoding is read
                    // raw.
                    if (!TextUtils.isEmpty(encoding) && encoding.equals("gzip")) {
                        in = new GZIPInputStream(conn.getInputStream());
                    } else {
                        in = conn.getInputStream();
                    }
                    int allTotal = rangeBegin;

                    // consume the rest of the input
                    int bufferSize = 0;
                    int start = 0;

                    this.netGuard.getBufferPool();
                    start = 0;
                    String type = NetworkHelper.getInstance().getNetworkType();
                    // Defaults to 32768 for any network type not matched below.
                    bufferSize = 32768;
                    if (type.equals("4G") || type.equals("wifi")) {
                        bufferSize = 32768;
                    } else if (type.equals("3G")) {
                        bufferSize = 16384;
                    } else if (type.equals("2G")) {
                        bufferSize = 8192;
                    }
                    // Mode rwd writes file content to storage on every write call, and the seek
                    // puts bytes at their absolute position in the shared temp file.
                    writer = new RandomAccessFile(this.taskInfo.getTempPath(), "rwd");
                    writer.seek(allTotal);
                    byte[] tmp = new byte[bufferSize];
                    int off;
                    // Fills tmp until it is full and only then writes it; a partly filled buffer
                    // is written only when the stream ends. Example with 16384: reads of 10000 and
                    // 6384 produce one 16384-byte write. Bytes still in tmp when the loop stops on
                    // a cancel are dropped, and since downloadedSize counts only written bytes,
                    // the next range still starts at the right place.
                    do {

                        if (start == bufferSize) {
                            start = 0;
                        }

                        long now = System.currentTimeMillis();
                        off = in.read(tmp, start, bufferSize - start);
                        if (off != -1) {
                            start += off;
                            if (start == bufferSize) {
                                now = System.currentTimeMillis();
                                writer.write(tmp, 0, start);
                                now = System.currentTimeMillis();
                                this.addProgress(start);
                                allTotal += bufferSize;
                            }
                        } else if (start > 0) {//数据接受完毕, 把最后的数据写文件，避免断点读文件大小有误
                            now = System.currentTimeMillis();
                            writer.write(tmp, 0, start);
                            now = System.currentTimeMillis();
                            this.addProgress(start);
                            allTotal += start;
                        }
                        now = System.currentTimeMillis();
                    } while (off != -1 && !this.isCancelled() && downloadedSize < length);

                    if (this.isCancelled()) {
                        Logger.debug(TAG, taskInfo.getIconPath() + "#" + this.segment.getSegId() + "# cancel!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! haveReadSize:" + haveReadSize + " offset:" + off + " bufferPosition:" + start);
                    } else {
                        Logger.debug(TAG, taskInfo.getIconPath() + "#" + this.segment.getSegId() + "# normal!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! haveReadSize:" + haveReadSize + " offset:" + off + " bufferPosition:" + start);
                    }
                    // A stream that ended before the range is complete is retried from where it
                    // stopped.
                    if (this.isCancelled() || downloadedSize >= length) break;
                } else {
                    //其他返回码不等待，直接重试
                    continue;
                }


            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL or redirect target cannot succeed on retry, so it ends the loop
                // at once with code 10.
                errorCode = 10;
                this.updateState(6, errorCode);
                break;
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                errorCode = 5;
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
                errorCode = 5;
            } catch (SocketException e) {
                e.printStackTrace();

                // Matched on the exact message text, so a timeout worded differently falls to code
                // 18 and is retried instead of ending the loop.
                if ("recvfrom failed: ETIMEDOUT (Connection timed out)".equals(e.getMessage())) {
                    errorCode = 1;
                    this.updateState(6, errorCode);
                    break;
                } else if ("recvfrom failed: ECONNRESET (Connection reset by peer)".equals(e.getMessage())) {
                    errorCode = 17;
                } else {
                    errorCode = 18;
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
                errorCode = 1;
                this.updateState(6, errorCode);
                break;
            } catch (FileNotFoundException e) {
                // Can come from opening the temp file or from the connection; either way it ends
                // the loop with code 6.
                errorCode = 6;
                this.updateState(6, errorCode);
                break;
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (buffer != null) {
                    netGuard.getBufferPool().release(buffer);
                }
                try {
                    // Closes the stream, connection and file on every path, including break and
                    // continue, so no handle outlives an attempt.
                    if (in != null) in.close();
                    if (conn != null) conn.disconnect();
                    if (writer != null) writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            //END CATCH

            try {
                //重试前等待
                TimeUnit.SECONDS.sleep(5L);
            } catch (InterruptedException e) {
                // The interrupt is only printed; the loop ends because cancelTask set the flag
                // before interrupting.
                e.printStackTrace();
            }

        }
        //END-LOOP
        //如果是任务取消的
        if (this.isCancelled()) {
            // A cancel always ends as state 3, whatever error was seen before.
            this.changeState(3);
            Logger.debug(TAG, taskInfo.getIconPath() + "#" + this.segment.getSegId() + "#再判断一次是否已经取消了！！！！！！！！！");
        } else if (retryCount >= 24) { //到达最大重试次数后的处理
            Logger.debug(TAG, taskInfo.getIconPath() + "#" + this.segment.getSegId() + "# repeat connect times errorCode:" + errorCode);
            // Reports the last attempt's errorCode, which is 0 if that attempt raised no
            // classified error.
            this.updateState(6, errorCode);
        }
    }

    /**
     * Called by updateState on each state change, whether it comes from the download thread or
     * from a caller of stop() or onWriteError().
     */
    public interface StateListener {
        void onStateChanged(SegmentDownloader2 downloader);
    }
}
