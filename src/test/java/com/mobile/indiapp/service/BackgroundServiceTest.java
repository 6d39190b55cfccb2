package com.mobile.indiapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.SettingActivity;
import com.mobile.indiapp.stat.AppStatConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void serviceStartsLocalServerAndArmsTheAlarms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(NineAppsService.class).create();
        // Runs the work that onCreate posted to the main looper, so the services it starts are
        // queued in the shadow application before the loop below reads them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarm;
        // Skips other started services until AlarmIntentService appears; when the queue runs dry
        // getNextStartedService gives null, so the test fails with a NullPointerException instead
        // of looping forever.
        do {
            alarm = shadowOf(app).getNextStartedService();
        } while (!AlarmIntentService.class.getName().equals(alarm.getComponent().getClassName()));
        assertEquals("ACTION_INITIAL", alarm.getAction());

        String body = null;
        // Allows 50 tries 100 ms apart, about five seconds, for the server to bind. Only a refused
        // connection is retried, so any other I/O error fails at once; if every try is refused,
        // body stays null and the assertion below throws.
        for (int i = 0; i < 50 && body == null; i++) {
            try {
                // NO_PROXY keeps a system proxy setting from routing this local request elsewhere.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:6269/").openConnection(Proxy.NO_PROXY);
                try (InputStream in = c.getInputStream()) {
                    // The "\\A" delimiter matches only at the start of input, so next() returns
                    // the whole body as one token.
                    body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            } catch (java.net.ConnectException e) {
                Thread.sleep(100);
            }
        }
        // The body is the failure message, so a failed match shows what the server actually
        // answered.
        assertTrue(body, body.contains("\"package\":\"" + app.getPackageName() + "\""));
    }

    @Test
    public void statisticsAreWrittenToTheLogAndUploaded() {
        StoreServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Only visits counted after this point prove an upload by this test.
        int before = (int) server.requests().stream().filter(r -> r.equals("/stat/visit")).count();
        StatisticsManager stats = StatisticsManager.getInstance();
        // The manager outlives each test's application: an upload answer lost with an earlier test's looper is forgotten.
        stats.uploading = false;
        SettingActivity.startSettings(Robolectric.buildActivity(SettingActivity.class).setup().get());
        boolean written = false;
        // Allows up to three waitUntil rounds for a new /stat/visit request to arrive.
        for (int i = 0; i < 3 && !written; i++) {
            written = StandIn.waitUntil(() -> server.requests().stream().filter(r -> r.equals("/stat/visit")).count() > before);
        }
        assertTrue(written);
        assertTrue(server.last("/stat/visit").body.length > 0);
        // After the upload, the written log files must be removed from logDir.
        assertTrue(StandIn.waitUntil(() -> stats.logDir.listFiles().length == 0));

        // The WA records go to the collect address on the SDK's upload timer; once taken, they are dropped.
        boolean collected = false;
        for (int i = 0; i < 4 && !collected; i++) {
            collected = StandIn.waitUntil(() -> server.last("/collect") != null);
        }
        assertTrue(collected);
        // The first line of the body is left out of the comparison: a body "h\nr1\nr2" is checked
        // as [r1, r2], and neither may stay among the lines of wa_records.
        List<String> sent = Arrays.asList(new String(server.last("/collect").body, StandardCharsets.UTF_8).split("\n"));
        File kept = new File(app.getDir("wa", 0), "wa_records");
        assertTrue(StandIn.waitUntil(() -> Collections.disjoint(sent.subList(1, sent.size()),
                Arrays.asList(new String(new AppStatConfig().readFromFile(kept), StandardCharsets.UTF_8).split("\n")))));
    }
}
