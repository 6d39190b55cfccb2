/*
 * Fans in events from four shared sources into one fragment: installed packages, download tasks,
 * download progress and the update list. It does this by implementing all their listener
 * interfaces with empty defaults. Registration lasts from onCreate to onDestroy. The only default
 * with a body forwards update-list changes to onDownloadRefresh.
 */
package com.mobile.indiapp.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadStatusListener;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.listener.PackageChangeListener;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;

import java.util.List;

/**
 * Base for fragments that follow download, install and update events: it registers with the shared
 * singletons in onCreate and unregisters in onDestroy(), so subclasses override only the callbacks they
 * need.
 */
public abstract class DownloadAwareFragment extends ResultStateFragment implements DownloadTaskListener,
        DownloadStatusListener, PackageChangeListener,PackageChangeListener2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each add here has a matching remove in onDestroy; change the two sets together so no
        // registration outlives the fragment.
        InstalledPackageCache.getInstance().addListener(this);
        DownloadDispatcher.getInstance().addTaskListener(this);
        DownloadDispatcher.getInstance().addProgressListener(this);
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Removed before calling super.onDestroy, mirroring onCreate, where registration follows
        // super.
        InstalledPackageCache.getInstance().removeListener(this);
        DownloadDispatcher.getInstance().removeTaskListener(this);
        DownloadDispatcher.getInstance().removeProgressListener(this);
        UpdateManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    // Override these methods according to your need.
    @Override
    public void onTaskAdded(DownloadTaskInfo taskInfo) {

    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> taskInfos, int currentID) {

    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int state, int errorCode) {

    }

    @Override
    public void onTaskCreateResult(DownloadTaskInfo taskInfo, int code) {

    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo taskInfo, int code) {

    }

    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int currentID) {

    }

    /**
     * Redraws the download state of the fragment's rows; runs when the update list changes.
     */
    public void onDownloadRefresh() {

    }

    @Override
    public void onPackageAdded(PackageInfo packageInfo) {

    }

    @Override
    public void onPackageRemoved(String packageName) {

    }

    @Override
    public void onPackagesReloaded() {

    }

    @Override
    public void onUpdateListChanged() {
        // Subclasses that need a redraw on update-list changes override onDownloadRefresh rather
        // than this method.
        onDownloadRefresh();
    }

    /**
     * getActivity returns null while the fragment is not attached, so callers must allow for null.
     */
    protected android.content.Context getActivityContext() {
        return getActivity();
    }

}
