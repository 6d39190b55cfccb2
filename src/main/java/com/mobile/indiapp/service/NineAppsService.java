/*
 * A sticky background service whose onCreate initializes the statistics manager, starts two
 * LocalServer instances on fixed ports, and broadcasts ACTION_INITIAL to AlarmReceiver. It then
 * raises its own priority through a foreground notification, and onDestroy starts it again.
 */
package com.mobile.indiapp.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.mobile.indiapp.receiver.AlarmReceiver;
import com.mobile.indiapp.util.LogUtils;

import java.net.UnknownHostException;

public class NineAppsService extends Service {

    /**
     * Repeated calls reuse the running instance, so onCreate's setup runs only once while the
     * service lives.
     */
    public static void startNineAppsService(Context context) {
        Intent intent = new Intent(context, NineAppsService.class);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("NineAppsService", "onCreate");

        // make sure the statistics manager is initialized
        StatisticsManager.getInstance();

        try {
            // If the first constructor or start throws, the second server is never started,
            // because both sit in one try block.
            LocalServer b64 = new LocalServer(6269);
            b64.setContext(this);
            b64.start();

            LocalServer bPost = new LocalServer(6271);
            bPost.setContext(this);
            bPost.start();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        Intent intent1 = new Intent("ACTION_INITIAL");
        intent1.setClass(this, AlarmReceiver.class);
        sendBroadcast(intent1);

        startKeepAliveService();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug("NineAppsService", "onStartCommand");
        // With START_STICKY the system recreates the service after killing it and calls this with
        // a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.debug("NineAppsService", "onDestroy");
        Intent intent2 = new Intent(this, NineAppsService.class);
        // Starting itself from onDestroy schedules a new instance right after this one ends.
        startService(intent2);
    }

    private void startKeepAliveService() {
        // On API 18 and later it posts EcmoService's foreground notification and starts that
        // service. Older versions call startForeground with an empty Notification under id 1220.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                EcmoService.showForegroundNotification(this);
                LogUtils.info("NineAppsService", "Start EcmoService to keep the live longer via foreground notification");
                Intent KAService = new Intent(this, EcmoService.class);
                startService(KAService);
            } catch (Exception e) {
                LogUtils.info("NineAppsService", "failed " + e.getMessage());
            }
        } else {
            // use foreground notification
            try {
                startForeground(1220, new Notification());
            } catch (Exception e) {
                LogUtils.info("NineAppsService", "failed " + e.getMessage());
            }
        }
    }
}
