/*
 * Starts and binds DownloadService through the application context and keeps the bound service
 * object it gets back. It also gives out the DownloadManager singleton through several getters.
 * init() must run before getDownloadService() can return anything. That value stays null until the
 * system calls onServiceConnected, and goes back to null on disconnect.
 */
package com.mobile.indiapp.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadService;
import com.mobile.indiapp.download.core.DownloadManager;

/**
 * Entry point to downloads: starts and binds DownloadService, and hands out the DownloadManager
 * under the names its callers use.
 */
public class DownloadController implements ServiceConnection {

    /**
     * The first check is unlocked, and the second check under the class lock stops two threads
     * from each creating an instance.
     */
    private static DownloadController instance = null;

    private DownloadService downloadService;

    private DownloadController() {
    }

    public static DownloadController getInstance() {
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController();
                }
            }
        }
        return instance;
    }

    public void init() {
        Context context = NineAppsApplication.getAppContext();
        Intent intent = new Intent(context, DownloadService.class);
        // Starting the service before binding keeps it running after the binding goes away.
        // BIND_AUTO_CREATE creates it if the start has not done so yet.
        context.startService(intent);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only an in-process LocalBinder can hand over the service object. Any other binder leaves
        // downloadService unchanged.
        if (service instanceof DownloadService.LocalBinder) {
            downloadService = ((DownloadService.LocalBinder) service).getService();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        downloadService = null;
    }

    public DownloadService getDownloadService() {
        return downloadService;
    }

    /**
     * This getter and the ones below all return DownloadManager.getInstance(), whether or not the
     * service is bound.
     */
    public DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getDownloader() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getDownloadHandler() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getTaskManager() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getTaskQueue() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getTaskHelper() {
        return DownloadManager.getInstance();
    }

    public DownloadManager getTaskController() {
        return DownloadManager.getInstance();
    }
}
