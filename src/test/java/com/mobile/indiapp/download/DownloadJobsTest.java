/*
 * Exercises the download engine end to end under Robolectric. Each test builds DownloadButtons for
 * catalog apps served by the StoreServer that StandIn starts, taps them, and polls
 * DownloadManager's task until it reaches a state number. It then checks files, button labels,
 * started intents and the download manager screen. setUp resets the engine's singletons, mounts
 * external storage and binds DownloadService's binder so DownloadController can reach the service,
 * and tearDown stops both servers. Tests that pause downloads or count workers use a second local
 * HttpServer from slowFile, which trickles ranged responses and logs every Range header into
 * ranges. The assertions pair state 5 with the Install label, 3 with Continue and 6 with Retry.
 */
package com.mobile.indiapp.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.common.DownloadEventHandler;
import com.mobile.indiapp.download.core.DownloadDatabase;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadScheduler;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.util.CipherUtil;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.StoreServer;

/**
 * The download jobs of the store, each started from an app's download button (or the update
 * path it takes), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * Robolectric's application; the package manager, started intents and bound services are all
     * read through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;
    /**
     * Host layout inside a plain started Activity; button() adds every DownloadButton here so each
     * one has a window context.
     */
    private LinearLayout screen;
    /**
     * Set only by slowFile; tearDown stops it when a test created one, and it stays null
     * otherwise.
     */
    private HttpServer slow;
    /**
     * Range headers received by the slow server, in arrival order. They are appended under this
     * list's lock because the server's pool threads run alongside the test thread.
     */
    private final List<String> ranges = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the engine singletons first, so this test's own uses rebuild them.
        restartEngine();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        screen = new LinearLayout(activity);
        activity.setContentView(screen);
        // the system hands the service's binder to DownloadController, as on a device
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        DownloadController.getInstance().init();
        // Robolectric posts the service connection to the main looper, so this idle completes the
        // binding before any test taps a button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StandIn.stop();
        if (slow != null) slow.stop(0);
    }

    @Test
    public void buttonDownloadsApkShowsItInManagerAndStartsInstall() throws Exception {
        AppDetails details = catalogApp(0);
        DownloadButton button = button(details);
        assertEquals(app.getString(R.string.button_download), text(button));
        button.performClick();
        // Waits for the state paired with Install; waitState also idles, so the button label has
        // caught up before it is read.
        waitState(details, 5);
        DownloadTaskInfo task = task(details);
        assertEquals(details.getFileMd5(), CipherUtil.getFileMd5(task.getFilePath()));
        // A finished download leaves only the final file, so the temp path must be gone.
        assertFalse(new File(task.getTempPath()).exists());
        // The catalog server records request paths, so this confirms the bytes came from the app's
        // downloadAddress.
        assertTrue(server.requests().contains(URI.create(details.getDownloadAddress()).getPath()));
        assertEquals(app.getString(R.string.button_install), text(button));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(new File(task.getFilePath())), install.getData());

        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // shown collects every TextView text in the window, so the row's title, status and button
        // label can be checked as plain strings.
        List<String> shown = shown(manager);
        assertTrue(shown.toString(), shown.contains(details.getTitle()));
        assertTrue(shown.contains(app.getString(R.string.downloaded_text)));
        assertTrue(shown.contains(app.getString(R.string.button_install)));

        // the row's menu deletes the task and its file after the confirmation
        manager.findViewById(R.id.download_more_button).performClick();
        // The row menu opens as a popup window; its delete entry is reached through the latest
        // popup Robolectric recorded.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lldelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v4.app.DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("delete_confirm"))
                .getDialog().findViewById(R.id.dialog_right_button).performClick();
        // Deletion is polled rather than asserted at once, and both the task lookup and the
        // visible rows must drop the app.
        assertTrue(StandIn.waitUntil(() -> task(details) == null && !shown(manager).contains(details.getTitle())));
        // task still holds the path read before deletion, so the file check works after the task
        // is gone.
        assertFalse(new File(task.getFilePath()).exists());
    }

    @Test
    public void missingFileAndWrongMd5EndInFailedState() {
        // A path the server has no file for, used as both download URLs.
        String missing = server.host() + "/file/missing.apk";
        AppDetails gone = catalogApp(1, "downloadAddress", missing, "apkDownloadUrl", missing);
        // Overrides only the expected checksum, so the real file downloads but cannot match it.
        AppDetails corrupt = catalogApp(2, "fileMd5", "0123456789abcdef0123456789abcdef");
        DownloadButton goneButton = button(gone);
        DownloadButton corruptButton = button(corrupt);
        goneButton.performClick();
        corruptButton.performClick();
        waitState(gone, 6);
        waitState(corrupt, 6);
        // The two failures are told apart by error code: 11 for the missing path and 20 for the
        // checksum override.
        assertEquals(11, task(gone).getErrCode());
        assertEquals(20, task(corrupt).getErrCode());
        assertEquals(app.getString(R.string.button_retry), text(goneButton));
        assertEquals(app.getString(R.string.button_retry), text(corruptButton));

        // once the file is there, retry completes the download
        String name = (String) server.apps.get(1).get("downloadAddress");
        // Serves app 1's real APK under missing.apk, so the URL that failed now returns a file
        // matching the MD5 the task expects. The name is downloadAddress after its last slash, so
        // .../file/x.apk gives x.apk.
        server.putFile("missing.apk", server.file(name.substring(name.lastIndexOf('/') + 1)));
        long now = System.currentTimeMillis(); // the button drops a tap within 200 ms (wall clock) of the one before
        StandIn.waitUntil(() -> System.currentTimeMillis() - now >= 200);
        goneButton.performClick();
        waitState(gone, 5);
        assertEquals(app.getString(R.string.button_install), text(goneButton));
    }

    @Test
    public void pausedDownloadSurvivesRestartAndResumesWhereItStopped() throws Exception {
        // 600 KiB, which ranged requests receive in 4096-byte chunks every 100 ms, leaving enough
        // time to pause partway.
        byte[] apk = slowFile(600 * 1024);
        AppDetails details = slowApp(3, "/a.apk", apk);
        DownloadButton button = button(details);
        button.performClick();
        // Waits until some bytes are on disk, so the second tap pauses a download that is in
        // progress.
        assertTrue(StandIn.waitUntil(() -> task(details) != null && task(details).getDownloadedSize() > 0));
        button.performClick();
        waitState(details, 3);
        assertEquals(app.getString(R.string.button_continue), text(button));
        // Range requests sent up to the pause; any later entries belong to the resume.
        int firstRequests = ranges.size();

        // Drops all singletons as a new process would, so the task must come back from the
        // database still paused.
        restartEngine();
        assertTrue(StandIn.waitUntil(() -> task(details) != null));
        assertEquals(3, task(details).getState());
        // A new button reads its label from the reloaded task.
        button = button(details);
        assertEquals(app.getString(R.string.button_continue), text(button));
        button.performClick();
        waitState(details, 5);
        assertEquals(CipherUtil.getFileMd5(tmp(apk)), CipherUtil.getFileMd5(task(details).getFilePath()));
        // the resumed requests start where the paused ones stopped, so less than the file is fetched again
        int refetched = 0;
        // Sums the span of each Range header sent after the restart; substring(6) skips "bytes=",
        // so bytes=0-4095 counts 4096 bytes. A total below the file length shows the resume did
        // not start again from zero.
        for (String r : ranges.subList(firstRequests, ranges.size())) {
            String[] p = r.substring(6).split("-");
            refetched += Integer.parseInt(p[1]) - Integer.parseInt(p[0]) + 1;
        }
        assertTrue(ranges.toString(), refetched > 0 && refetched < apk.length);
    }

    @Test
    public void concurrencySettingLimitsRunningDownloads() throws Exception {
        // Two 300 KiB files on the slow server, with the limit set to one running download.
        byte[] apk = slowFile(300 * 1024);
        DownloadFileUtils.setDownloadCount(app, 1);
        AppDetails first = slowApp(4, "/b.apk", apk);
        AppDetails second = slowApp(5, "/c.apk", apk);
        button(first).performClick();
        button(second).performClick();
        // Under a limit of one, the first task runs (state 2, the state running counts) while the
        // second waits in state 1.
        assertTrue(StandIn.waitUntil(() -> task(second) != null && task(first).getState() == 2));
        assertEquals(1, task(second).getState());
        // Raising the limit lets the queued task start without another tap.
        DownloadFileUtils.setDownloadCount(app, 2);
        assertTrue(StandIn.waitUntil(() -> task(second) != null && task(second).getState() == 2 && task(first).getState() == 2));
        waitState(first, 5);
        waitState(second, 5);
    }

    @Test
    public void loweringThenRaisingConcurrencyResumesExactlyThatManyWorkers() throws Exception {
        byte[] apk = slowFile(120 * 1024);
        DownloadFileUtils.setDownloadCount(app, 3);
        List<AppDetails> first = new ArrayList<>(), second = new ArrayList<>();
        // Apps 10 to 12 and 13 to 15 get distinct paths on the same slow server, so each one
        // becomes a separate task.
        for (int i = 0; i < 3; i++) first.add(slowApp(10 + i, "/p" + i + ".apk", apk));
        for (int i = 0; i < 3; i++) second.add(slowApp(13 + i, "/q" + i + ".apk", apk));
        for (AppDetails d : first) button(d).performClick();
        // All three run at once under a limit of three.
        assertTrue(StandIn.waitUntil(() -> running(first) == 3));
        // two of the three workers are paused; they stop once their task ends
        DownloadFileUtils.setDownloadCount(app, 1);
        for (AppDetails d : first) waitState(d, 5);
        // Counts worker threads whose names start with WorkThead and that are parked in
        // ConditionVariable.block. Exactly two means the lowered limit parked two of the three
        // workers once their tasks ended.
        assertTrue(StandIn.waitUntil(() -> Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().getName().startsWith("WorkThead")
                && java.util.Arrays.toString(e.getValue()).contains("ConditionVariable.block")).count() == 2));
        DownloadFileUtils.setDownloadCount(app, 2);
        for (AppDetails d : second) button(d).performClick();
        // A one-element array lets the lambda keep the highest number of second-round tasks seen
        // running together across polls.
        int[] most = {0};
        assertTrue(StandIn.waitUntil(() -> {
            most[0] = Math.max(most[0], running(second));
            return second.stream().allMatch(d -> task(d) != null && task(d).getState() == 5);
        }));
        // With the limit raised to two, at most two of the three new tasks may run together, and
        // some poll must have seen two.
        assertEquals(2, most[0]);
    }

    /**
     * Counts the apps whose task is in state 2; apps without a task yet are skipped.
     */
    private static int running(List<AppDetails> apps) {
        return (int) apps.stream().filter(d -> task(d) != null && task(d).getState() == 2).count();
    }

    @Test
    public void packageAddedTurnsButtonToOpen() {
        AppDetails details = catalogApp(6);
        DownloadButton button = button(details);
        assertEquals(app.getString(R.string.button_download), text(button));
        // Registers the package with the shadow package manager, with no APK path.
        install(details.getPackageName(), null);
        // delivered as the system does; Robolectric drops the receiver's <data android:scheme> from its filter
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + details.getPackageName()));
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(added);
        // Exactly one receiver takes the package-added intent. It is called directly, and the idle
        // after it runs anything it posts.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, added);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InstalledPackageCache.getInstance().isInstalled(details.getPackageName()));
        assertEquals(app.getString(R.string.button_open), text(button));
    }

    @Test
    public void incrementalUpdateMergesInstalledApkWithPatch() throws Exception {
        // old.apk, new.apk and update.aup (made with `bsdiff old.apk new.apk update.aup`) are test data
        AppDetails details = offerPatch(7, resource("update.aup"));
        // offerPatch makes UpdateManager list a newer version, so the button offers Update rather
        // than Download.
        DownloadButton button = button(details);
        assertEquals(app.getString(R.string.button_update), text(button));
        button.performClick();
        waitState(details, 5);
        DownloadTaskInfo task = task(details);
        // A merged patch ends at the same APK path that a full download would use.
        assertEquals(DownloadFileUtils.getApkPath(task), task.getFilePath());
        // Byte-for-byte equality with new.apk shows that old.apk, from the installed sourceDir,
        // was patched.
        assertArrayEquals(resource("new.apk"), Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    @Test
    public void brokenPatchFallsBackToFullApk() throws Exception {
        // Bytes that cannot be applied as a patch.
        AppDetails details = offerPatch(8, "not a patch".getBytes());
        DownloadButton button = button(details);
        button.performClick();
        // the full APK replaces the patch task (under the same id) and runs to Install
        assertTrue(StandIn.waitUntil(() -> task(details) != null && task(details).getResType() == 0
                && task(details).getState() >= 5));
        // The poll accepts state 5 or above so that it also ends on a later state, letting the
        // exact check below report it. resType 0 is what the replacing full-APK task carries.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, task(details).getState());
        assertEquals(details.getFileMd5(), CipherUtil.getFileMd5(task(details).getFilePath()));
        assertEquals(app.getString(R.string.button_install), text(button));
    }

    @Test
    public void brokenPatchFallsBackToFullApkBeforeServiceIsBound() throws Exception {
        // Tells the controller its service connection is gone, so the tap and the fallback run
        // without a bound service.
        DownloadController.getInstance().onServiceDisconnected(null);
        AppDetails details = offerPatch(10, "not a patch".getBytes());
        button(details).performClick();
        assertTrue(StandIn.waitUntil(() -> {
            // Drains the main looper on every poll, because in Robolectric's paused looper nothing
            // else runs posted work while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            return task(details) != null && task(details).getResType() == 0 && task(details).getState() == 5;
        }));
    }

    @Test
    public void managerListsRecommendationsUnderItsTasks() {
        AppDetails details = catalogApp(9);
        button(details).performClick();
        waitState(details, 5);
        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        // the server recommends apps like the task's; they come in after the list is shown
        List<String> liked = new ArrayList<>();
        // Expected recommendations: the titles of every app in the server's app list except the
        // downloaded one.
        server.apps("app").stream().filter(a -> !a.get("packageName").equals(details.getPackageName())).forEach(a -> liked.add((String) a.get("title")));
        assertTrue(StandIn.waitUntil(() -> {
            // Advances the main looper's clock 20 ms per poll, so delayed posts that bring in the
            // recommendations can run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return shown(manager).containsAll(liked);
        }));
        // shown keeps screen order, so the task's row must come before the first recommendation.
        assertTrue(shown(manager).indexOf(details.getTitle()) < shown(manager).indexOf(liked.get(0)));
    }

    /** The installed old.apk and an update of the app offered as this patch (what the update check tells). */
    private AppDetails offerPatch(int i, byte[] patch) throws Exception {
        AppDetails details = catalogApp(i, "apkDownloadUrl", null);
        // The installed version is old.apk copied to a temp file, whose path becomes the sourceDir
        // that the patch is applied to.
        install(details.getPackageName(), tmp(resource("old.apk")));
        String patchUrl = server.putFile("update-" + i + ".aup", patch);
        // The update entry copies the catalog row with versionCode 99 (above the installed 1) and
        // the patch URL. It is converted through Gson into AppUpdateBean and keyed by package name
        // in UpdateManager.
        Map<String, Object> bean = new java.util.HashMap<>(server.apps.get(i));
        bean.put("versionCode", "99");
        bean.put("incrementUpdate", true);
        bean.put("incrementAddress", patchUrl);
        UpdateManager.getInstance().getUpdateApps().put(details.getPackageName(),
                new Gson().fromJson(new Gson().toJson(bean), AppUpdateBean.class));
        return details;
    }

    // ---------------------------------------------------------------- support

    /** Drops the engine's singletons, as a new process would; the next use reloads them from the database. */
    private static void restartEngine() throws Exception {
        // Each listed class keeps its singleton in a static field named instance, and setting it
        // to null makes the next getInstance build a new one. DownloadEventHandler is rebuilt at
        // once, ahead of any other use.
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadDatabase.class, DownloadDispatcher.class,
                DownloadScheduler.class, DownloadEventHandler.class, InstalledPackageCache.class,
                UpdateManager.class, AppDownloadHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadEventHandler.getInstance();
    }

    /**
     * Copies server app i, replaces keys from overrides read as key, value pairs, and converts the
     * result via JSON into AppDetails. For example, (1, "downloadAddress", u, "apkDownloadUrl", u)
     * sets both URLs to u, and server.apps itself is left untouched.
     */
    private AppDetails catalogApp(int i, Object... overrides) {
        Map<String, Object> a = new java.util.LinkedHashMap<>(server.apps.get(i));
        for (int k = 0; k < overrides.length; k += 2) a.put((String) overrides[k], overrides[k + 1]);
        return new Gson().fromJson(new Gson().toJson(a), AppDetails.class);
    }

    /**
     * Each call adds a new button to screen, binds it to the app and idles, so its label reflects
     * the current task state.
     */
    private DownloadButton button(AppDetails details) {
        DownloadButton button = new DownloadButton(screen.getContext());
        screen.addView(button);
        button.setApp(details);
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    private static String text(DownloadButton button) {
        return ((TextView) button.findViewById(R.id.desc)).getText().toString();
    }

    private static DownloadTaskInfo task(AppDetails details) {
        return DownloadManager.getInstance().getTaskInfo(details.getPublishId());
    }

    /**
     * Polls until the task exists in the given state, with a failure message naming that state.
     * The idle afterwards runs UI updates the engine posted, so the labels checked next are
     * current.
     */
    private static void waitState(AppDetails details, int state) {
        assertTrue("state " + state, StandIn.waitUntil(() -> task(details) != null && task(details).getState() == state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Depth-first pre-order walk: a view's own text comes before its children's, so the list
     * follows layout order.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Registers a package at versionCode 1 with the shadow package manager; sourceDir is null when
     * no APK file is needed.
     */
    private void install(String packageName, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = sourceDir;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private byte[] resource(String name) throws IOException {
        // Reads test data from the /patch/ resource folder.
        return getClass().getResourceAsStream("/patch/" + name).readAllBytes();
    }

    /**
     * Writes bytes to a new file in the app's cache directory and returns its path.
     * CipherUtil.getFileMd5 takes a path, so checksums of in-memory data go through here.
     */
    private String tmp(byte[] data) throws IOException {
        File f = File.createTempFile("apk", ".apk", app.getCacheDir());
        Files.write(f.toPath(), data);
        return f.getPath();
    }

    /** The stand-in's files arrive at once; pausing needs one that trickles, so this serves it slowly. */
    private byte[] slowFile(int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding Random with the size gives the same content on every run.
        new Random(size).nextBytes(data);
        // Port 0 picks a free port, which slowApp reads back.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves each request on its own thread, so concurrent downloads are not
        // served one after another.
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            int from = 0, to = data.length - 1;
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            // A ranged request gets 206 with just the slice and a Content-Range header. For
            // example, bytes=4096-8191 of a 614400-byte file answers bytes 4096-8191/614400 with
            // 4096 bytes.
            if (range != null) {
                synchronized (ranges) {
                    ranges.add(range);
                }
                String[] p = range.substring(6).split("-");
                from = Integer.parseInt(p[0]);
                to = Integer.parseInt(p[1]);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            }
            ex.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            try (OutputStream os = ex.getResponseBody()) {
                for (int off = from; off <= to; off += 4096) {
                    os.write(data, off, Math.min(4096, to - off + 1));
                    os.flush();
                    // Only ranged requests are throttled, to one chunk per 100 ms; a plain request
                    // streams without pausing.
                    Thread.sleep(range != null ? 100 : 0);
                }
            } catch (IOException | InterruptedException e) {
                // the client stopped reading (paused)
            }
        });
        slow.start();
        return data;
    }

    private AppDetails slowApp(int i, String path, byte[] data) throws Exception {
        // Points both URLs at path on the slow server and sets fileSize and fileMd5 from data, so
        // the finished file passes the checksum.
        String url = "http://127.0.0.1:" + slow.getAddress().getPort() + path;
        return catalogApp(i, "downloadAddress", url, "apkDownloadUrl", url, "fileSize", data.length,
                "fileMd5", CipherUtil.getFileMd5(tmp(data)));
    }
}
