/*
 * Watches message handling on a looper. Each message start schedules timeoutTask on a background
 * HandlerThread after timeoutMs, and each message end cancels it. reportAnr gathers stack traces
 * of the target thread, or of all threads when targetThreadId is negative, prefixes free memory
 * and posts an AnrReportTask to mainHandler. The idle flag lets a message that finishes during
 * collection cancel the report.
 */
package com.uc.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.uc.handler.AnrCallback;

import java.util.Map;

class AnrWatchdog implements MonitorListener {
    /** 空闲标志 **/
    private boolean idle = false;

    /**
     * new Handler() binds to the looper of the constructing thread, so the watchdog must be built
     * on a thread that has one.
     */
    private Handler mainHandler = new Handler();
    private Runnable timeoutTask = new TimeoutTask(this);
    private Context context;

    /** 超时时间 **/
    private long timeoutMs;
    /** 目标线程ID, -1 表示所有线程 **/
    private long targetThreadId;

    private HandlerThread watchdogThread;
    private Handler watchdogHandler;

    public AnrWatchdog(Context context, long timeoutMs, long targetThreadId) {
        this.context = context;
        this.timeoutMs = timeoutMs;
        this.targetThreadId = targetThreadId;

        //警报线程
        watchdogThread = new HandlerThread("ANR HANDLER THREAD", Process.THREAD_PRIORITY_BACKGROUND);
        watchdogThread.start();
        watchdogHandler = new Handler(watchdogThread.getLooper());
    }

    /** listener **/
    AnrCallback listener;
    public void setListener(AnrCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageStart(String message, long startTime, long startTimeThread) {
        //new message came, mark as busy
        idle = false;

        // Removing before posting restarts the countdown for each message, so at most one timeout
        // is pending.
        watchdogHandler.removeCallbacks(timeoutTask);
        watchdogHandler.postDelayed(timeoutTask, timeoutMs);
    }

    @Override
    public void onMessageEnd(String message, long startTime, long startTimeThread, long endTime, long endTimeThread) {
        //blocked has finished, mark as idle
        idle = true;

        watchdogHandler.removeCallbacks(timeoutTask);
    }

    final void reportAnr() {
        StringBuffer sb = new StringBuffer();
        Map<Thread, StackTraceElement[]> threadMap = Thread.getAllStackTraces();

        // 是否报告，这里使用了一种简单的误报消除方式
        boolean bReport = true;

        for (Thread thread : threadMap.keySet()) {
            if (targetThreadId < 0 || targetThreadId == thread.getId()) {
                sb.append(thread.getName() + " " +
                                thread.getPriority() + " " +
                                thread.getState() + "\n"
                );

                int iFrame = 0;
                for (StackTraceElement item : threadMap.get(thread)) {
                    String trace = item.toString();
                    // When the main thread's top frame is nativePollOnce, it is waiting for
                    // messages rather than stuck, so the whole report is dropped.
                    if (iFrame == 0 && "main".equals(thread.getName()) &&
                            "android.os.MessageQueue.nativePollOnce(Native Method)".equals(trace)) {
                        bReport = false;
                        // This break leaves only the frame loop; later threads are still
                        // collected.
                        break;
                    }
                    sb.append(trace + "\n");
                    iFrame++;
                }

                // change line
                sb.append("\n");

                // With a target set, the loop stops after the matching thread.
                if (targetThreadId >= 0 && targetThreadId == thread.getId()) {
                    // we just need one thread
                    break;
                }
            }
        }

        // idle is true here when onMessageEnd or stop ran while the traces were being collected.
        if (!idle && bReport) {
            sb.insert(0, "FreeMem:" + getAvailableMemoryMb() + "\n");

            mainHandler.post(new AnrReportTask(this, sb));
        }
    }

    /**
     * get available memory in mb
     */
    private long getAvailableMemoryMb() {
        if (null == context) {
            return 0;
        } else {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // 1048576 bytes make one MB, so 536870912 available bytes give 512.
            long availableMegs = mi.availMem / 1048576L;
            return availableMegs;
        }
    }

    /**
     * Cancels any pending timeout; watchdogThread keeps running.
     */
    void stop() {
        idle = true;
        watchdogHandler.removeCallbacks(timeoutTask);
    }
}
