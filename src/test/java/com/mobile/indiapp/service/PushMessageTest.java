/*
 * Checks the hourly push path. The default time zone is set so that local time is noon, and
 * ACTION_HOUR_INTERVAL is broadcast to AlarmReceiver. runAlarmJobs then runs the
 * AlarmIntentService jobs in the test thread. Every server push must be stored in
 * PushMessageDatabase. The position "1" push must appear as a notification, and a click on it must
 * open AppDetailActivity. The position "4" push must reach ScreenMessageActivity through
 * ScreenMessageService. The position "3" push must show SplashScreenFragment once its picture is
 * downloaded. UpdateNoticeTest reuses runAlarmJobs, and tearDown puts back the time zone the test
 * changed.
 */
package com.mobile.indiapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.ScreenMessageActivity;
import com.mobile.indiapp.activity.WelcomePageActivity;
import com.mobile.indiapp.db.PushMessageDatabase;
import com.mobile.indiapp.fragment.SplashScreenFragment;
import com.mobile.indiapp.receiver.AlarmReceiver;
import com.mobile.indiapp.receiver.NotificationClickReceiver;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Taken when the test instance is built, before the test changes the default, so tearDown can
     * restore it for tests that run later in the same JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        StandIn.stop();
        TimeZone.setDefault(zone);
    }

    /** Runs the AlarmIntentService jobs the app's broadcasts started, as the system would; returns the other services started. */
    static List<Intent> runAlarmJobs(Application app) {
        List<Intent> others = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (AlarmIntentService.class.getName().equals(next.getComponent().getClassName())) {
                // Calls onHandleIntent directly instead of through IntentService's worker thread,
                // so each job finishes before the next intent is read.
                Robolectric.buildService(AlarmIntentService.class, next).create().get().onHandleIntent(next);
            } else {
                others.add(next);
            }
        }
        return others;
    }

    private static Map<String, Object> push(StoreServer server, String position) {
        // Position must match as a String; a push whose position is stored as a number never
        // matches, and when none match, Optional.get throws NoSuchElementException.
        return server.pushes.stream().filter(p -> position.equals(p.get("position"))).findFirst().get();
    }

    @Test
    public void hourlyAlarmFetchesStoresAndShowsPushesByPosition() throws Exception {
        // Local noon, inside every push's display hours.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 12 minus the UTC hour: UTC hour 3 gives "GMT+9" and local hour 12, while
        // UTC hour 20 gives "GMT-8", again 12. "%+d" always writes the sign, and offsets range
        // from +12 to -11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
        StoreServer server = StandIn.start();
        // Reports external storage as mounted to any code that checks its state while the pictures
        // download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The power manager reports the device as not interactive while the pushes are handled.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent("ACTION_HOUR_INTERVAL").setClass(app, AlarmReceiver.class));
        // Delivers the queued broadcast to AlarmReceiver, which queues the jobs that runAlarmJobs
        // then runs.
        shadowOf(Looper.getMainLooper()).idle();
        runAlarmJobs(app);
        assertTrue(StandIn.waitUntil(() -> PushMessageDatabase.getInstance().queryAll().size() == server.pushes.size()));

        // Once its pictures are downloaded, a notification push is shown; a lock-screen push also goes to ScreenMessageService.
        Map<String, Object> note = push(server, "1"), lock = push(server, "4");
        List<Intent> services = new ArrayList<>();
        // Since | binds tighter than && and does not short-circuit, every poll drains the alarm
        // jobs and collects the other services before the notification and the list are checked.
        assertTrue(StandIn.waitUntil(() -> services.addAll(runAlarmJobs(app)) | true
                && shadowOf(nm).getNotification((Integer) note.get("id")) != null && !services.isEmpty()));
        Notification shown = shadowOf(nm).getNotification((Integer) note.get("id"));
        assertEquals(note.get("title"), shadowOf(shown).getContentTitle().toString());

        Intent screen = services.get(0);
        assertEquals(ScreenMessageService.class.getName(), screen.getComponent().getClassName());
        // Runs ScreenMessageService's work directly; it must start the card activity read on the
        // next line.
        Robolectric.buildService(ScreenMessageService.class, screen).create().get().onHandleIntent(screen);
        Intent card = shadowOf(app).getNextStartedActivity();
        ScreenMessageActivity cardActivity = Robolectric.buildActivity(ScreenMessageActivity.class, card).setup().get();
        assertEquals(lock.get("id"), ((com.mobile.indiapp.bean.PushMessage2) card.getParcelableExtra("PushMessage2")).getId());
        cardActivity.finish();

        // A click on the notification opens its link (delivered to the receiver its pending intent names).
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertTrue(shadowOf(app).hasReceiverForIntent(click));
        new NotificationClickReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The opened detail screen's data URI must be the push's newVersionContent.
        assertEquals(note.get("newVersionContent"), opened.getDataString());

        // The splash push is shown at the next start, once its picture is downloaded.
        String splashPicture = (String) push(server, "3").get("pictureUrl");
        assertTrue(StandIn.waitUntil(() -> com.mobile.indiapp.util.AndroidUtils.getDownloadFilePath(splashPicture) != null));
        // commit writes the flag at once, so WelcomePageActivity reads it when it is built below.
        app.getSharedPreferences("9apps", 0).edit().putBoolean("key_not_show_guide_3", true).commit();
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        // Runs pending fragment transactions so the root container holds the fragment the activity
        // chose.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof SplashScreenFragment);
    }
}
