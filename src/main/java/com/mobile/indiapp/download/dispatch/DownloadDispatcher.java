/*
 * Singleton that passes download events to two listener lists. Task listeners receive added,
 * progress and status-change events; status listeners, registered through addProgressListener or
 * addStatusListener, receive create, delete and tasks-changed results. Registration and removal
 * lock both the dispatcher and the list, and each notify method walks its list while holding that
 * list's lock, calling listeners on the notifying thread.
 */
package com.mobile.indiapp.download.dispatch;

import com.mobile.indiapp.download.core.DownloadTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 将下载进度回调业务层
 */
public class DownloadDispatcher {

	private static DownloadDispatcher instance = null; // 对象实例

	// 存放所有下载进度监听的列表
	private List<DownloadTaskListener> taskListeners = new ArrayList<DownloadTaskListener>();
	/**
	 * Holds the DownloadStatusListener instances that both addProgressListener and
	 * addStatusListener add.
	 */
	private List<DownloadStatusListener> progressListeners = new ArrayList<DownloadStatusListener>();

	private DownloadDispatcher() {

	}

	/*
	 * 当第一次创建实例后，后续不再创建--单例模式
	 */
	public static DownloadDispatcher getInstance() {
		// Lazy creation with a second null check inside the class lock, so concurrent first
		// callers build only one instance.
		if (instance == null) {
			synchronized (DownloadDispatcher.class) {
				if (instance == null) {
					instance = new DownloadDispatcher();
				}
			}
		}
		return instance;
	}

	/**
	 * A null listener throws IllegalArgumentException, and one already registered (by equals)
	 * throws IllegalStateException, so each listener appears at most once.
	 */
	public synchronized void addTaskListener(DownloadTaskListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		synchronized (taskListeners) {
			if (taskListeners.contains(listener)) {
				throw new IllegalStateException("Listener " + listener + " is already registered.");
			}
			taskListeners.add(listener);
		}
	}

	/**
	 * Removing a listener that is not registered throws IllegalStateException instead of being
	 * ignored.
	 */
	public synchronized void removeTaskListener(DownloadTaskListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		synchronized (taskListeners) {
			int idx = taskListeners.indexOf(listener);
			if (idx != -1) {
				taskListeners.remove(idx);
			} else {
				throw new IllegalStateException("Listener " + listener + " was not registered.");
			}
		}
	}

	public synchronized void addProgressListener(DownloadStatusListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		synchronized (progressListeners) {
			if (progressListeners.contains(listener)) {
				throw new IllegalStateException("Listener " + listener + " is already registered.");
			}

			progressListeners.add(listener);
		}
	}

	/**
	 * Alias of addProgressListener with the same null and duplicate checks.
	 */
	public void addStatusListener(DownloadStatusListener listener) {
		addProgressListener(listener);
	}

	public synchronized void removeProgressListener(DownloadStatusListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("The listener is null.");
		}
		synchronized (progressListeners) {
			int idx = progressListeners.indexOf(listener);
			if (idx != -1) {
				progressListeners.remove(idx);
			} else {
				throw new IllegalStateException("Listener " + listener + " was not registered.");
			}
		}
	}

	/**
	 * A listener must not add or remove listeners from inside a callback: the same thread
	 * re-enters the lock, and changing the ArrayList during this loop can throw
	 * ConcurrentModificationException.
	 */
	public void notifyCreateResult(DownloadTaskInfo downloadTaskInfo, int code) {
		synchronized (progressListeners) {
			for (DownloadStatusListener downloadProgressListener : progressListeners) {
				downloadProgressListener.onTaskCreateResult(downloadTaskInfo, code);
			}
		}
	}

	public void notifyDeleteResult(DownloadTaskInfo downloadTaskInfo, int code) {
		synchronized (progressListeners) {
			for (DownloadStatusListener downloadProgressListener : progressListeners) {
				downloadProgressListener.onTaskDeleteResult(downloadTaskInfo, code);
			}
		}
	}

	public void notifyTasksUpdated(List<DownloadTaskInfo> downloadTaskInfos, int errorCode) {
		synchronized (progressListeners) {
			for (DownloadStatusListener downloadProgressListener : progressListeners) {
				downloadProgressListener.onTasksChanged(downloadTaskInfos, errorCode);
			}
		}
	}

	public void notifyTaskAdded(DownloadTaskInfo downloadTaskInfo) {
		synchronized (taskListeners) {
			for (DownloadTaskListener downloadTaskListener : taskListeners) {
				downloadTaskListener.onTaskAdded(downloadTaskInfo);
			}
		}
	}

	public void notifyTaskProgress(DownloadTaskInfo downloadTaskInfo, int downloadedSize) {
		synchronized (taskListeners) {
			for (DownloadTaskListener downloadTaskListener : taskListeners) {
				downloadTaskListener.onTaskProgress(downloadTaskInfo, downloadedSize);
			}
		}
	}

	/**
	 * Progress and status notifications share the taskListeners lock, so two threads notifying
	 * task listeners run one after the other.
	 */
	public void notifyTaskStatusChanged(DownloadTaskInfo downloadTaskInfo, int state, int errorCode) {
		synchronized (taskListeners) {
			for (DownloadTaskListener downloadTaskListener : taskListeners) {
				downloadTaskListener.onTaskStatusChanged(downloadTaskInfo, state, errorCode);
			}
		}
	}

}
