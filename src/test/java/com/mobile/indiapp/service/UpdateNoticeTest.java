/*
 * Checks update notices. Two of the server's apps are installed at versionCode 1 in the shadow
 * package manager. A direct run of AppIntentService must fill InstalledPackageCache and lead
 * UpdateManager to two updates. No notification 10000 may appear while key_notify_update is false.
 * Once it is true, the ACTION_DAY_INTERVAL alarm, run through PushMessageTest.runAlarmJobs, must
 * post notification 10000, titled with the apps_get_new_version string for two apps.
 */
package com.mobile.indiapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Html;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.receiver.AlarmReceiver;
import com.mobile.indiapp.util.AppPreferences;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Registers a minimal package with the shadow package manager; versionName is derived from the
     * code, so 1 gives "0.1".
     */
    private static void install(Application app, String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "0." + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void scanFillsCacheAndDailyAlarmNotifiesTheServersUpdates() {
        StoreServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first two server apps; a server list with fewer than two throws
        // IndexOutOfBoundsException.
        Map<String, Object> a = server.apps.get(0), b = server.apps.get(1);
        install(app, (String) a.get("packageName"), 1);
        install(app, (String) b.get("packageName"), 1);

        // The installed-app scan fills the cache; the update check follows it. Update notices are off in the settings.
        AppPreferences.putBoolean(app, "key_notify_update", false);
        // Runs the scan synchronously in the test thread, with an empty Intent.
        Robolectric.buildService(AppIntentService.class).create().get().onHandleIntent(new Intent());
        assertTrue(InstalledPackageCache.getInstance().copyPackageInfos().containsKey(a.get("packageName")));
        // Both installed apps must come back as updates before the notice check.
        assertTrue(StandIn.waitUntil(() -> UpdateManager.getInstance().getSortedUpdates().size() == 2));
        // With the setting off, notification id 10000 must stay absent even though updates exist.
        assertNull(shadowOf(nm).getNotification(10000));

        // With notices on, the daily alarm checks again and lists the updates.
        AppPreferences.putBoolean(app, "key_notify_update", true);
        app.sendBroadcast(new Intent("ACTION_DAY_INTERVAL").setClass(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the AlarmIntentService jobs that the day alarm queued.
        PushMessageTest.runAlarmJobs(app);
        assertTrue(StandIn.waitUntil(() -> shadowOf(nm).getNotification(10000) != null));
        Notification shown = shadowOf(nm).getNotification(10000);
        // Formats the string with the count "2" and strips its HTML, so the text compared is the
        // plain title the notification shows.
        String expected = Html.fromHtml(String.format(app.getString(R.string.apps_get_new_version), "2")).toString();
        assertEquals(expected, shadowOf(shown).getContentTitle().toString());
    }
}
