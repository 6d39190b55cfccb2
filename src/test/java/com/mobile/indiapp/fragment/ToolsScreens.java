package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.AppIntentService;
import com.obogeap.mogen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Shared steps of the tools tests: installed packages, the app start, the next screen. */
public final class ToolsScreens {
    private ToolsScreens() {
    }

    /**
     * Drops the app's singletons, which outlive a test in Robolectric's class loader, so that each
     * test starts with no packages, updates or downloads of an earlier one, and turns ButterKnife's
     * click gate back on.
     */
    public static void reset() {
        // Each class listed must declare a static field named "instance". Otherwise the reflection
        // error is rethrown as IllegalStateException.
        try {
            for (Class<?> c : new Class<?>[]{com.mobile.indiapp.download.core.DownloadManager.class,
                    com.mobile.indiapp.download.core.DownloadDatabase.class,
                    com.mobile.indiapp.download.dispatch.DownloadDispatcher.class,
                    com.mobile.indiapp.download.core.DownloadScheduler.class,
                    com.mobile.indiapp.common.DownloadEventHandler.class,
                    com.mobile.indiapp.manager.InstalledPackageCache.class,
                    com.mobile.indiapp.manager.UpdateManager.class,
                    com.mobile.indiapp.manager.AppDownloadHelper.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
            // ButterKnife takes one click per frame; a click at the end of an earlier test leaves it off
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Rebuilt after the loop so it is not cleared again and exists before the test runs.
        com.mobile.indiapp.common.DownloadEventHandler.getInstance();
    }

    /** Installs a catalog app of the stand-in server, one version behind the catalog's or at it. */
    static void installCatalogApp(java.util.Map<String, Object> app, boolean outdated) {
        // The catalog keeps versionCode as a string. For example "42" installs 41 when outdated
        // and 42 otherwise.
        int latest = Integer.parseInt((String) app.get("versionCode"));
        install((String) app.get("packageName"), outdated ? latest - 1 : latest, "installed");
        // The label is set on the info the package manager holds, so a change made after install
        // still shows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                (String) app.get("packageName")).applicationInfo.nonLocalizedLabel = (String) app.get("title");
    }

    static void install(String packageName, int versionCode, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.versionName = versionName;
        // Package and name both take the package name.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the installed-app scan the application starts, as the system would run the service. */
    static void runAppScan() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains every started service. Only AppIntentService intents run the scan, on this
        // thread; the rest are dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (AppIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                AppIntentService.scanInstalledApps(app);
            }
        }
        idle();
    }

    /** MainActivity from the launcher intent, switched to its fourth (tools) tab by a tap. */
    static MainActivity openToolsTab() {
        // No intent is given, so the activity gets the launcher's default.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.tools).performClick();
        idle();
        return main;
    }

    /** Starts the activity the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        // Skips started activities of other classes, and intents with no component. Fails when the
        // queue runs out before one of the type is found.
        while (!type.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + type.getSimpleName() + " started", next != null);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    /** Lays a list out on a 1000x2000 screen, so that its rows get bound. */
    static void layout(android.view.View view) {
        // EXACTLY specs force the 1000x2000 size whatever the view asks for.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** Every text shown under the view, in layout order. */
    public static java.util.List<String> texts(android.view.View view, java.util.List<String> into) {
        // Unlike StoreScreens.texts, empty TextViews are kept, a null view is not checked, and
        // results are appended to the given list.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return into;
        }
        if (view instanceof android.widget.TextView) {
            into.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Waits for the download under this key to end and checks that it ended ready to install
     * (state 5) with the file the stand-in serves at the url.
     */
    static DownloadTaskInfo assertDownloaded(String key, String url) throws IOException {
        DownloadManager downloads = DownloadManager.getInstance();
        // Waits for any state of 5 or more, then requires exactly 5. A later state fails with its
        // error code in the message.
        assertTrue(StandIn.waitUntil(() -> downloads.getTaskInfo(key) != null && downloads.getTaskInfo(key).getState() >= 5));
        DownloadTaskInfo task = downloads.getTaskInfo(key);
        assertEquals("state, error " + task.getErrCode(), 5, task.getState());
        // The served file's name is the URL part after the last '/', for example ".../x/b.apk"
        // gives "b.apk". The bytes must match exactly.
        assertArrayEquals(StandIn.server().file(url.substring(url.lastIndexOf('/') + 1)), Files.readAllBytes(new File(task.getFilePath()).toPath()));
        return task;
    }

    static void idle() {
        // Runs the main looper's tasks that are due now. Delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
