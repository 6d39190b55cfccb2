package com.mobile.indiapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.db.PushMessageDatabase;
import com.mobile.indiapp.receiver.AlarmReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Runs the AlarmIntentService jobs the app's broadcasts started, as the system would. */
    static int runAlarmJobs(Application app) {
        int n = 0;
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (AlarmIntentService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildService(AlarmIntentService.class, next).create().get().onHandleIntent(next);
                n++;
            }
        }
        return n;
    }

    @Test
    public void hourlyAlarmFetchesStoresAndShowsPushes() {
        StoreServer server = StandIn.start();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("ACTION_HOUR_INTERVAL").setClass(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runAlarmJobs(app));
        assertTrue(StandIn.waitUntil(() -> PushMessageDatabase.getInstance().queryAll().size() == server.pushes.size()));
        System.out.println("REQS " + server.requests());
        StandIn.waitUntil(() -> false);
        System.out.println("PICS " + server.pushes.get(0).get("pictureUrl") + " " + server.pushes.get(0).get("bigPicUrl"));
        System.out.println("TASKS " + com.mobile.indiapp.download.core.DownloadManager.getInstance().getTaskMap());
        System.out.println("REQS " + server.requests());
        System.out.println("JOBS " + runAlarmJobs(app));
        for (Object t : com.mobile.indiapp.download.core.DownloadManager.getInstance().getTaskMap().values()) { com.mobile.indiapp.download.core.DownloadTaskInfo ti = (com.mobile.indiapp.download.core.DownloadTaskInfo) t; System.out.println("T " + ti.getState() + " " + ti.getMessageId() + " " + ti.getResourceType());}
        com.mobile.indiapp.manager.PushMessageManager.getInstance().createPushAlarms();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("JOBS2 " + runAlarmJobs(app));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("NOTES " + shadowOf(nm).getAllNotifications());
    }
}
