/*
 * Keeps the in-memory registry of download tasks and their segments, and routes task operations
 * either to DownloadScheduler or to background runnables. Most public calls first change the
 * DownloadTaskInfo fields or the maps on the calling thread. They then submit a runnable to one
 * shared TaskExecutor for the work that follows. Listener notifications go through
 * NineAppsApplication.logEvent instead. Queue membership and worker cancellation are left to the
 * scheduler, while pauseAll and resumeAll share the pausedTasks list and must be called in that
 * order. The alias methods near the end only forward to the core methods.
 */
package com.mobile.indiapp.download.core;

import android.support.v4.util.ArrayMap;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadManager {

    /**
     * Created lazily by getInstance, which checks it a second time under the class lock so racing
     * threads build a single manager.
     */
    private static DownloadManager instance = null;

    DownloadDatabase taskStore;

    DownloadDispatcher dispatcher;

    ThreadPools.TaskExecutor executor;

    DownloadScheduler scheduler;

    /**
     * Task registry keyed by unique id; getTaskInfo, getActiveTaskMap and pauseAll read it, and
     * getTaskMap returns this live map rather than a copy.
     */
    ArrayMap<String, DownloadTaskInfo> taskMap
            = new ArrayMap<String, DownloadTaskInfo>();

    /**
     * Segment lists per task id, written by putSegments and removeSegments before their database
     * runnables are queued.
     */
    ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>> segmentMap
            = new ArrayMap<String, CopyOnWriteArrayList<DownloadSegment>>();

    private DownloadManager() {
        Logger.b("DownloaderManager()!@!@@!!@!@@!");
        taskStore = DownloadDatabase.getInstance();
        dispatcher = DownloadDispatcher.getInstance();
        scheduler = DownloadScheduler.getInstance();
        executor = new ThreadPools.TaskExecutor();
        // The three loading steps are only submitted here, in this order, and the constructor
        // returns without waiting for any of them to run.
        initTasks();
        loadTaskStates();
        refreshTaskStates();
    }

    public static DownloadManager getInstance() {

        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }


    public ArrayMap<String, DownloadTaskInfo> getTaskMap() {
        return taskMap;
    }

    /**
     * Builds a fresh map on each call and leaves out null entries, tasks in state 7 and silent
     * downloads. For example, tasks A in state 2, B in state 7 and C in state 3 but silent yield
     * only A.
     */
    public ArrayMap<String, DownloadTaskInfo> getActiveTaskMap() {
        ArrayMap<String, DownloadTaskInfo> activeTaskMap =
                new ArrayMap<String, DownloadTaskInfo>();

        Set<String> keys = taskMap.keySet();
        for (String key : keys) {
            DownloadTaskInfo taskInfo = taskMap.get(key);
            if (taskInfo != null
                    && taskInfo.getState() != 7
                    && !taskInfo.isSilenceDownload()) {

                activeTaskMap.put(key, taskInfo);
            }
        }

        return activeTaskMap;
    }

    public void initTasks() {
        executor.execute(new InitTasksRunnable(this));

    }

    public void refreshTaskStates() {

        Logger.b("modifiedDownloadTaskInfoState");
        executor.execute(new RefreshTaskStatesRunnable(this));

    }

    public void loadTaskStates() {

        executor.execute(new LoadTaskStatesRunnable(this));

    }

    public void saveTask(DownloadTaskInfo taskInfo) {
        executor.execute(new CreateTaskRunnable(this, taskInfo));
    }

    public void startTask(DownloadTaskInfo taskInfo) {
        saveTaskInfo(taskInfo, true, true);
    }

    public void saveTasks(List<DownloadTaskInfo> taskInfos) {
        executor.execute(new BatchCreateRunnable(this, taskInfos));
    }

    public void saveTaskById(String uniqueId, boolean notifyRemove) {
        DownloadTaskInfo taskInfo = getTaskInfo(uniqueId);
        saveTaskInfo(taskInfo, notifyRemove, false);
    }


    /**
     * Submits a DeleteTaskRunnable carrying both flags. startTask passes (true, true),
     * saveTaskById passes the caller's flag with false, and removeTask passes (true, false).
     */
    public void saveTaskInfo(DownloadTaskInfo taskInfo, boolean delayRemove, boolean createTask) {

        executor.execute(new DeleteTaskRunnable(this, taskInfo, delayRemove, createTask));
    }

    /**
     * Reads the in-memory map, so an id with no entry in taskMap gives null.
     */
    public DownloadTaskInfo getTaskInfo(String uniqueId) {

        DownloadTaskInfo taskInfo = null;
        if (taskMap != null) {
            taskInfo = taskMap.get(uniqueId);
        } else {
            taskInfo = taskStore.loadTask(uniqueId);
        }

        return taskInfo;
    }

    public List<DownloadSegment> getSegments(String uniqueId) {

        List<DownloadSegment> segments = null;
        if (segmentMap != null) {
            segments = segmentMap.get(uniqueId);
        } else {
            segments = taskStore.loadSegments(uniqueId);
        }

        return segments;
    }

    public void stopTaskById(String uniqueId, boolean deleteFileAlso) {
        DownloadTaskInfo taskInfo = getTaskInfo(uniqueId);
        stopTask(taskInfo, deleteFileAlso);
    }

    public void stopTask(DownloadTaskInfo taskInfo, boolean deleteFileAlso) {

        if (taskInfo == null) {
            return;
        }

        Logger.b("Downloader", "stop download : " + taskInfo.getIconPath()
                + " state:" + taskInfo.getState());
        // Only states 1 and 2 do anything here; a task in any other state is left untouched.
        switch (taskInfo.getState()) {

            case 1: { // 排队中
                // 尝试从Queue中删除
                if (scheduler.removeTask(taskInfo)) {
                    // 从queue中删除更新状态
                    updateState(taskInfo, 3, 0);
                } else {
                    // 从queue中删除失败，说明任务已经在worker中执行
                    scheduler.stopTask(taskInfo, deleteFileAlso);
                }
                break;
            }

            // A running task skips the queue and goes straight to the worker cancel, with
            // deleteFileAlso passed through.
            case 2: {

                scheduler.stopTask(taskInfo, deleteFileAlso);

                break;
            }

            default:
                break;
        }
    }


    public void enqueueTask(DownloadTaskInfo taskInfo) {

        // When canEnqueue refuses the task, its state is left as it was and only a log line is
        // written.
        if (scheduler.canEnqueue(taskInfo)) {
            // The state is set before the put, so the in-memory state already reads 1 by the time
            // a worker can take the task.
            updateState(taskInfo, 1, 0);
            scheduler.enqueue(taskInfo);
            Logger.b("Downloader",
                    "addDownloadTaskInfoToQueue successful: " + taskInfo.getIconPath());

        } else {
            Logger.b("Downloader", "isSatisfyEnqueue fail: " + taskInfo.getIconPath());
        }
    }

    public void resumeTask(DownloadTaskInfo taskInfo) {

        if (taskInfo == null) {
            return;
        }

        Logger.b("Downloader", "resume download : " + taskInfo.getIconPath()
                + " state:" + taskInfo.getState());

        // Only states 3 and 6 are resumable; stopTask gives a dequeued task state 3, and
        // cancelQueue gives drained tasks state 6.
        switch (taskInfo.getState()) {
            case 3:
            case 6: {
                enqueueTask(taskInfo);
                break;
            }
            default:
                break;
        }
    }


    public void reloadTasks() {
        executor.execute(new ReloadTasksRunnable(this));
    }


    public void cancelAllTasks() {
        cancelQueue(scheduler.getNormalQueue());

        cancelQueue(scheduler.getSpecialQueue());
    }


    /**
     * drainTo empties the queue into a local list first, so tasks put during the loop stay queued
     * and are not marked. Each drained task gets state 6 with error code 1, which resumeTask
     * accepts.
     */
    private void cancelQueue(PriorityBlockingQueue<DownloadTaskInfo> queue) {

        List<DownloadTaskInfo> list = new ArrayList<DownloadTaskInfo>();
        queue.drainTo(list);
        for (DownloadTaskInfo task : list) {
            updateState(task, 6, 1);
        }
    }

    /**
     * Sets the fields and notifies on the calling thread, then persists through
     * StateUpdateRunnable on the executor, so readers of taskInfo see the new state before it is
     * stored.
     */
    public void updateState(DownloadTaskInfo taskInfo, int newState, int errorCode) {

        taskInfo.setState(newState);
        taskInfo.setPercent(errorCode);
        notifyStateError(taskInfo, newState, errorCode);
        Logger.b("Downloader", "update state : " + taskInfo.getIconPath()
                + " state:" + newState + " errorCode:" + errorCode);

        executor.execute(new StateUpdateRunnable(this, taskInfo, newState, errorCode));
    }


    /**
     * Follows the updateState pattern: fields and notification come first, and the stored copy is
     * written later. The speed stays in memory only and is logged to two decimals, e.g. 153.456
     * prints as 153.46.
     */
    public void updateProgress(DownloadTaskInfo taskInfo,
                               int downloadedBytes, double speed) {

        taskInfo.setDownloadedSize(downloadedBytes);
        taskInfo.setDownloadSpeed(speed);
        notifyProgressUpdated(taskInfo, downloadedBytes);
        Logger.b("Downloader", "update progress : " + taskInfo.getIconPath()
                + " downloadSize:" + downloadedBytes
                + " speed:" + String.format("%.2f", speed));

        executor.execute(new ProgressUpdateRunnable(this, taskInfo, downloadedBytes));
    }


    /**
     * chunkedDownload is set on taskInfo but not handed to StartDownloadTask, which receives the
     * size and bpSupport.
     */
    public void updateSizeAndSupport(DownloadTaskInfo taskInfo,
                                     int fileSize, boolean bpSupport, boolean chunkedDownload) {

        taskInfo.setFileSize(fileSize);
        taskInfo.setBpSupport(bpSupport);
        taskInfo.setChunkedDownload(chunkedDownload);

        Logger.b("Downloader", "update SizeAndBP : " + taskInfo.getIconPath()
                + " fileSize:" + fileSize + " bpSupport:" + bpSupport);

        executor.execute(new StartDownloadTask(this, taskInfo, fileSize, bpSupport));
    }


    public void updateSegmentSize(String taskId, DownloadSegment segment, final int segSize) {

        segment.setSegSize(segSize);

        executor.execute(new SegmentSizeUpdateRunnable(this, taskId, segment, segSize));
    }

    public void updateFilePath(DownloadTaskInfo taskInfo, String filePath) {
        taskInfo.setDownloadUrl(filePath);

        executor.execute(new FilePathUpdateRunnable(this, taskInfo, filePath));
    }


    public void deleteTask(DownloadTaskInfo taskInfo) {

        executor.execute(new RemoveTaskRunnable(this, taskInfo));
    }


    public void updateFileInfo(DownloadTaskInfo taskInfo, String filePath, String apkPkgName) {
        executor.execute(new FileInfoUpdateRunnable(this, taskInfo, filePath, apkPkgName));
    }


    public void saveSegment(DownloadSegment segment) {

        executor.execute(new SaveSegmentRunnable(this, segment));

    }

    /**
     * The map is updated synchronously so getSegments sees the new list at once;
     * PutSegmentsRunnable receives only the list, not the id.
     */
    public void putSegments(String uniqueId,
                            CopyOnWriteArrayList<DownloadSegment> segments) {

        segmentMap.put(uniqueId, segments);
        executor.execute(new PutSegmentsRunnable(this, segments));
    }

    /**
     * Mirrors putSegments: the map entry goes first, and the stored rows follow later.
     */
    public void removeSegments(String uniqueId) {

        segmentMap.remove(uniqueId);
        executor.execute(new RemoveSegmentsRunnable(this, uniqueId));
    }

    public void saveSegments(List<DownloadSegment> segments) {
        executor.execute(new SaveSegmentsRunnable(this, segments));
    }


    /**
     * Each notify method passes a runnable built from this manager and its arguments to
     * NineAppsApplication.logEvent, not to the executor; the runnable class differs per method.
     */
    public void notifyTaskAdded(DownloadTaskInfo taskInfo) {

        NineAppsApplication.logEvent(new NotifyTaskAddedRunnable(this, taskInfo));
    }


    public void notifyCreateResult(DownloadTaskInfo taskInfo, int code) {

        NineAppsApplication.logEvent(new NotifyTaskStateRunnable(this, taskInfo, code));

    }


    public void notifyDeleteResult(DownloadTaskInfo taskInfo, int code) {

        NineAppsApplication.logEvent(new NotifyTaskProgressRunnable(this, taskInfo, code));
    }

    public void notifyTasksChanged(List<DownloadTaskInfo> taskList, int operation) {

        NineAppsApplication.logEvent(new NotifyTasksChangedRunnable(this, taskList, operation));
    }

    private void notifyStateError(DownloadTaskInfo taskInfo, int newState, int errorCode) {

        NineAppsApplication.logEvent(new NotifyStateErrorRunnable(this, taskInfo, newState, errorCode));
    }

    public void notifyProgressUpdated(final DownloadTaskInfo taskInfo, final int downloadByte) {

        NineAppsApplication.logEvent(new NotifyProgressUpdatedRunnable(this, taskInfo, downloadByte));
    }

    // 以下为调用方使用的名称

    public ArrayMap<String, DownloadTaskInfo> getAllTasks() {
        return getTaskMap();
    }

    public ArrayMap<String, DownloadTaskInfo> getRunningTasks() {
        return getActiveTaskMap();
    }

    /**
     * download, startDownload, start and addTask all reduce to saveTask; pause, pauseTask and
     * cancelTask all call stopTask without deleting files.
     */
    public void download(DownloadTaskInfo taskInfo) {
        saveTask(taskInfo);
    }

    public void startDownload(DownloadTaskInfo taskInfo) {
        saveTask(taskInfo);
    }

    public void start(DownloadTaskInfo taskInfo) {
        saveTask(taskInfo);
    }

    public void addTask(DownloadTaskInfo taskInfo) {
        saveTask(taskInfo);
    }

    public void addTasks(List<DownloadTaskInfo> taskInfos) {
        saveTasks(taskInfos);
    }

    public void startDownloads(List<DownloadTaskInfo> taskInfos) {
        saveTasks(taskInfos);
    }

    public void startTasks(List<DownloadTaskInfo> taskInfos) {
        saveTasks(taskInfos);
    }

    public void pause(DownloadTaskInfo taskInfo) {
        stopTask(taskInfo, false);
    }

    public void pauseTask(DownloadTaskInfo taskInfo) {
        stopTask(taskInfo, false);
    }

    public void cancelTask(DownloadTaskInfo taskInfo) {
        stopTask(taskInfo, false);
    }

    public void resume(DownloadTaskInfo taskInfo) {
        resumeTask(taskInfo);
    }

    public void resumeDownload(DownloadTaskInfo taskInfo) {
        resumeTask(taskInfo);
    }

    public void restartDownload(DownloadTaskInfo taskInfo) {
        startTask(taskInfo);
    }

    /**
     * Unlike restartDownload, which passes true through startTask, this lets the caller choose the
     * first flag of saveTaskInfo.
     */
    public void restartTask(DownloadTaskInfo taskInfo, boolean deleteFile) {
        saveTaskInfo(taskInfo, deleteFile, true);
    }

    public void delete(String uniqueId, boolean deleteFile) {
        saveTaskById(uniqueId, deleteFile);
    }

    public void deleteTask(String uniqueId, boolean deleteFile) {
        saveTaskById(uniqueId, deleteFile);
    }

    public void removeTask(DownloadTaskInfo taskInfo) {
        saveTaskInfo(taskInfo, true, false);
    }

    // 网络原因暂停的任务，网络恢复后继续
    private final List<DownloadTaskInfo> pausedTasks = new CopyOnWriteArrayList<DownloadTaskInfo>();

    /**
     * Iterates over a copy of the values so the loop never walks the live ArrayMap while stopTask
     * runs. Each task is recorded before it is stopped so resumeAll can find it.
     */
    public void pauseAll() {
        for (DownloadTaskInfo taskInfo : new ArrayList<DownloadTaskInfo>(taskMap.values())) {
            if (taskInfo.isRunning()) {
                pausedTasks.add(taskInfo);
                stopTask(taskInfo, false);
            }
        }
    }

    /**
     * resumeTask only requeues tasks now in state 3 or 6, so a recorded task in any other state is
     * dropped by the clear without being resumed.
     */
    public void resumeAll() {
        for (DownloadTaskInfo taskInfo : pausedTasks) {
            resumeTask(taskInfo);
        }
        pausedTasks.clear();
    }
}
