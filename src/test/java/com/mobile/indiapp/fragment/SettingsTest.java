/*
 * Robolectric tests of how the settings screen's switches act elsewhere in the app. The
 * auto-install switch decides whether a finished download starts an install, and the adult-content
 * switch changes a request parameter after a confirm. The language and task-count choices reach
 * the next start and the download scheduler, and the save-data switch keeps new images from the
 * network. Each test opens a fresh SettingActivity and idles the main looper after clicks, so
 * handlers have run before anything is asserted.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mobile.indiapp.activity.SettingActivity;
import com.mobile.indiapp.common.DownloadEventHandler;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.obogeap.mogen.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.mobile.indiapp.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mobile.indiapp.activity.WelcomePageActivity;
import com.mobile.indiapp.download.core.DownloadScheduler;
import com.mobile.indiapp.net.HttpUtil;
import com.mobile.indiapp.widget.CommonDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Read when the test object is made, so tearDown can restore it after the language test
     * changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        StandIn.stop();
        // Glide is torn down so the next test builds it again with its own application.
        Glide.tearDown();
    }

    private SettingFragment open() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its container id once the looper has run the fragment transaction.
        return (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.linearLayout_tools_setting_root_layout);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void autoInstallSwitchIsObeyedWhenADownloadEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getFilesDir(), "a.apk");
        apk.createNewFile();
        DownloadTaskInfo task = new DownloadTaskInfo();
        task.setResType(0);
        task.setActionType(2);
        task.setPackageName("x.y");
        task.setFilePath(apk.getPath());
        task.setDownloadUrl("http://h/a.apk");

        // The same status change is sent twice. The first time, with the default setting, it
        // installs; the second time, after the switch is toggled, it must start nothing.
        DownloadEventHandler.getInstance().onTaskStatusChanged(task, 5, 100);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, shadowOf(app).getNextStartedActivity().getAction());

        SettingFragment f = open();
        click(f, R.id.rl_tools_setting_item_auto_install);
        DownloadEventHandler.getInstance().onTaskStatusChanged(task, 5, 100);
        // getNextStartedActivity already consumed the first install, so null here means no new one
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void adultContentNeedsConfirmOnlyToTurnBackOn() {
        SettingFragment f = open();
        click(f, R.id.relativelayout_tools_setting_show_adult_contents);
        // Turning the setting off the first time shows no "adult" dialog and leaves isAdult=1 in
        // built URLs.
        assertNull(f.getFragmentManager().findFragmentByTag("adult"));
        assertTrue(HttpUtil.buildAppParamsUrl("http://h", "/p", new HashMap<String, String>()).contains("isAdult=1"));

        click(f, R.id.relativelayout_tools_setting_show_adult_contents);
        CommonDialog dialog = (CommonDialog) f.getFragmentManager().findFragmentByTag("adult");
        // While the dialog is open the parameter stays unchanged; only its right button switches
        // built URLs to isAdult=0.
        assertTrue(HttpUtil.buildAppParamsUrl("http://h", "/p", new HashMap<String, String>()).contains("isAdult=1"));
        dialog.getView().findViewById(R.id.dialog_right_button).performClick();
        assertTrue(HttpUtil.buildAppParamsUrl("http://h", "/p", new HashMap<String, String>()).contains("isAdult=0"));
    }

    @Test
    public void languageIsAppliedAtNextStartAndTaskCountLimitsWorkers() {
        SettingFragment f = open();
        f.settingLanguagePopupSpinner.onItemSelected(1);
        f.settingTaskPopupSpinner.onItemSelected(0);
        // Set to US so the assertion can pass only if WelcomePageActivity applies the saved
        // choice, item 1, which gives hi_IN.
        Locale.setDefault(Locale.US);
        Robolectric.buildActivity(WelcomePageActivity.class).create();
        assertEquals(new Locale("hi", "IN"), Locale.getDefault());

        DownloadScheduler scheduler = DownloadScheduler.getInstance();
        int before = scheduler.getWorkerCount();
        for (int i = 0; i < 2; i++) {
            DownloadTaskInfo task = new DownloadTaskInfo();
            task.setDownloadUrl("http://127.0.0.1:9/" + i + ".apk");
            scheduler.enqueue(task);
        }
        // Two queued tasks with task-count item 0 must not grow the workers past one. From 0
        // workers the count becomes 1, and a count already above 1 stays as it was.
        assertEquals(Math.max(before, 1), scheduler.getWorkerCount());
    }

    @Test
    public void saveDataKeepsImagesFromTheNetworkOffWifi() {
        standin.StoreServer server = StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Two different icons, so the refused one has never been cached.
        String icon = (String) server.apps.get(0).get("icon"), other = (String) server.apps.get(1).get("icon");
        FutureTarget<?> loaded = Glide.with(app).load(icon).submit();
        assertTrue(StandIn.waitUntil(loaded::isDone));
        assertNotNull(server.last(Uri.parse(icon).getPath()));

        click(open(), R.id.relativelayout_tools_setting_save_date);
        FutureTarget<?> refused = Glide.with(app).load(other).submit();
        assertTrue(StandIn.waitUntil(refused::isDone));
        // The refused load ends, but its path never reaches the server; the test relies on the
        // device not being on Wi-Fi.
        assertNull(server.last(Uri.parse(other).getPath()));

        click(open(), R.id.relativelayout_tools_setting_save_date); // off again: the same image is fetched
        FutureTarget<?> fetched = Glide.with(app).load(other).submit();
        assertTrue(StandIn.waitUntil(fetched::isDone));
        assertNotNull(server.last(Uri.parse(other).getPath()));
    }
}
