/*
 * Hands download tasks to worker threads through two priority queues. Ordinary tasks go to
 * normalQueue, served by a pool of workers sized from DownloadFileUtils.getDownloadCount. Silent
 * tasks go to specialQueue, served by a single bulk worker. DownloadManager calls canEnqueue
 * before enqueue, removeTask to pull a waiting task, and stopTask to cancel one a worker already
 * holds. A change to the download_count preference pauses, resumes or adds normal workers to match
 * the new count.
 */
package com.mobile.indiapp.download.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.ConditionVariable;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadScheduler implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static DownloadScheduler instance = null;

    /**
     * No comparator is given, so both queues order tasks by DownloadTaskInfo's natural ordering.
     */
    PriorityBlockingQueue<DownloadTaskInfo> normalQueue = new PriorityBlockingQueue<DownloadTaskInfo>();
    PriorityBlockingQueue<DownloadTaskInfo> specialQueue = new PriorityBlockingQueue<DownloadTaskInfo>();
    private Context appContext;
    /**
     * Normal-queue workers in creation order; onSharedPreferenceChanged pauses and resumes them by
     * index.
     */
    private ArrayList<DownloadWorker> workers;
    /**
     * Created on the first silent enqueue and never replaced here, so silent downloads run one at
     * a time.
     */
    private DownloadWorker bulkWorker;


    private DownloadScheduler() {
        workers = new ArrayList<DownloadWorker>();
        appContext = NineAppsApplication.getAppContext();
        SharedPreferences sp = appContext.getSharedPreferences(
                AppPreferences.PREF_NAME, android.content.Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    public static DownloadScheduler getInstance() {

        if (instance == null) {
            synchronized (DownloadScheduler.class) {
                if (instance == null) {
                    instance = new DownloadScheduler();
                }
            }
        }
        return instance;
    }

    public PriorityBlockingQueue<DownloadTaskInfo> getNormalQueue() {
        return normalQueue;
    }

    public PriorityBlockingQueue<DownloadTaskInfo> getSpecialQueue() {
        return specialQueue;
    }

    /**
     * A task is refused when an equal task already waits in its queue, or when a worker's current
     * task has the same unique id and reports isRunning().
     */
    public boolean canEnqueue(DownloadTaskInfo taskInfo) {
        if (taskInfo.isSilenceDownload()) {
            return !specialQueue.contains(taskInfo)
                    && !isBulkUrlDownloading(taskInfo.getUniqueId());
        } else {
            return !normalQueue.contains(taskInfo)
                    && !isUrlDownloading(taskInfo.getUniqueId());
        }
    }

    /**
     * A normal worker is added only while live workers are fewer than the configured count. With a
     * count of 3 and two live workers a third starts; with three live workers the task just waits
     * for one of them.
     */
    public void enqueue(DownloadTaskInfo taskInfo) {
        if (taskInfo.isSilenceDownload()) {
            specialQueue.put(taskInfo);
            startBulkWorker();
        } else {
            normalQueue.put(taskInfo);
            int dc = DownloadFileUtils.getDownloadCount(NineAppsApplication.getAppContext());
            if (getWorkerCount() < dc) {
                addWorker();
            }
        }

    }

    /**
     * Drops workers whose threads have ended before counting, so the result is the number of live
     * threads, paused ones included.
     */
    public int getWorkerCount() {
        Iterator<DownloadWorker> iter = workers.iterator();
        while (iter.hasNext()) {
            DownloadWorker thread = iter.next();
            if (!thread.isAlive()) {
                iter.remove();
            }
        }
        return workers.size();
    }

    public void addWorker() {
        DownloadWorker worker = new DownloadWorker(normalQueue);
        worker.start();
        workers.add(worker);
    }

    public void startBulkWorker() {
        if (bulkWorker == null) {
            bulkWorker = new DownloadWorker(specialQueue);
            bulkWorker.start();
        }
    }

    /**
     * Returns true only when this call removed the task, so false tells the caller a worker may
     * already hold it.
     */
    public boolean removeTask(DownloadTaskInfo taskInfo) {

        if (taskInfo == null) {
            return false;
        }


        if (taskInfo.isSilenceDownload()) {
            return specialQueue.contains(taskInfo) && specialQueue.remove(taskInfo);
        } else {
            return normalQueue.contains(taskInfo) && normalQueue.remove(taskInfo);
        }
    }

    /**
     * Normal tasks are offered to every worker, and only a worker whose current task has the same
     * unique id acts on it.
     */
    public void stopTask(DownloadTaskInfo taskInfo, boolean deleteFile) {
        if (taskInfo == null) {
            return;
        }

        if (taskInfo.isSilenceDownload()) {
            bulkWorker.cancelTask(taskInfo, deleteFile);

        } else {

            for (DownloadWorker worker : workers) {
                worker.cancelTask(taskInfo, deleteFile);
            }
        }

    }

    /**
     * Matches on unique id, not object identity. It counts a match only when the task reports
     * isRunning(), so a held task that is not running does not block a new enqueue.
     */
    private boolean isUrlDownloading(String url) {

        for (DownloadWorker worker : workers) {
            synchronized (worker) {
                DownloadTaskInfo task = worker.getCurrentTask();
                if (task != null) {
                    if (task.getUniqueId().equals(url) && task.isRunning()) {
                        Logger.b("Downloader", task.getIconPath() + " is  downloading!!!!");
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean isBulkUrlDownloading(String url) {

        if (bulkWorker != null) {
            DownloadTaskInfo task = bulkWorker.getCurrentTask();
            if (task != null) {
                if (task.getUniqueId().equals(url) && task.isRunning()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        // Only the download_count key is handled, and a missing value counts as 3.
        if (key.equals("download_count")) {
            int downloadCount = sharedPreferences.getInt(key, 3);
            int workersCount = getWorkerCount();

            int activeCount = 0;
            for (int i = 0; i < workersCount; i++) {
                DownloadWorker worker = workers.get(i);
                if (!worker.isPaused()) {
                    activeCount++;
                }
            }


            // Both branches treat the first activeCount entries as the unpaused workers. With a
            // new count of 2 and four active workers, indices 2 and 3 are paused and keep their
            // threads.
            if (activeCount > downloadCount) {
                // 当前实际在执行的线程多于并发数，暂停掉多余的线程
                for (int i = downloadCount; i < activeCount; i++) {
                    workers.get(i).setPaused(true);
                }
            } else if (activeCount < downloadCount) {
                // 当前实际在执行的线程少于并发数

                if (workersCount - activeCount == 0) {
                    // 没有被暂停的线程，直接新增线程
                    for (int i = 0; i < downloadCount - activeCount; i++) {
                        addWorker();
                    }
                } else {

                    // This can be zero or negative, and then no thread is added. With five
                    // workers, two active and a count of 4, indices 2 and 3 wake and nothing is
                    // added. With three workers, one active and a count of 5, indices 1 and 2 wake
                    // and two threads are added.
                    int newWorkerCount = downloadCount - workersCount;

                    // 有被暂停的线程，先唤醒它们
                    for (int i = activeCount; i < workersCount && i < downloadCount; i++) {
                        workers.get(i).setPaused(false);
                    }

                    // 添加新的线程
                    for (int i = 0; i < newWorkerCount; i++) {
                        addWorker();
                    }

                }

            }

        }
    }

    /**
     * Thread that serves one queue in an endless loop, taking one task at a time; currentTask and
     * currentJob describe that task.
     */
    static class DownloadWorker extends Thread {

        static final AtomicInteger threadCounter = new AtomicInteger(0);

        private PriorityBlockingQueue<DownloadTaskInfo> taskQueue;
        private SegmentDownloader currentJob;
        private DownloadTaskInfo currentTask;

        private ConditionVariable pauseCondition = new ConditionVariable();
        private boolean paused = false;

        public DownloadWorker(PriorityBlockingQueue<DownloadTaskInfo> queue) {
            taskQueue = queue;
            setName("WorkThead #" + threadCounter.getAndIncrement());
        }

        public boolean isPaused() {
            return paused;
        }

        /**
         * The condition closes before paused turns true and opens only after it turns false, so a
         * worker that reads paused as true blocks until a later setPaused(false).
         */
        public void setPaused(boolean newPaused) {
            if (paused != newPaused) {
                if (newPaused) {
                    pauseCondition.close();
                }
                paused = newPaused;
                if (!paused) {
                    // 放行阻塞在 block() 上的线程
                    pauseCondition.open();
                }
            }
        }

        @Override
        public void run() {

            while (true) {

                try {

                    // Pausing is checked only before taking the next task, so a paused worker
                    // still finishes the download it already holds.
                    if (paused) {
                        pauseCondition.block();
                    }

                    DownloadTaskInfo taskInfo = taskQueue.take();
                    currentTask = taskInfo;
                    currentJob = new SegmentDownloader(currentTask);
                    // Segments start only when startDownload returns true. Once the job returns
                    // normally, both fields are cleared so isUrlDownloading and cancelTask stop
                    // matching this task.
                    if (currentJob.startDownload()) {
                        currentJob.startSegments();
                    }

                    currentJob = null;
                    currentTask = null;

                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        public DownloadTaskInfo getCurrentTask() {
            return currentTask;
        }

        /**
         * Acts only when this worker's current task has the same unique id: it stops the job with
         * deleteFile passed on, then interrupts the thread.
         */
        public void cancelTask(DownloadTaskInfo taskInfo, boolean deleteFile) {
            if (currentJob != null && currentTask != null
                    && currentTask.getUniqueId().equals(taskInfo.getUniqueId())) {

                currentJob.stopDownload(deleteFile);
                this.interrupt();
            }
        }
    }

}
