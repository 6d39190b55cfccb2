/*
 * Opens APK files through InstallerActivity the way the system does, with an ACTION_VIEW of the
 * APK type, and checks what the installer shows in three cases. The cases are a file the store
 * catalog knows, a file at a path built from the app's own package and version, and a file opened
 * with the server stopped. Each file holds the bytes the server serves for a catalog app and is
 * written under external storage, which setUp marks as mounted.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.InstallerActivity;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class InstallerTest {
    /**
     * The running server returned by StandIn.start(), kept so tests can read its catalog, served
     * files and request log directly.
     */
    private StoreServer server;

    @Before
    public void setUp() {
        ToolsScreens.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void openingAnApkShowsItsDetailsRecommendationsAndInstallsAnyway() throws IOException {
        Map<String, Object> app = server.apps("app").get(0);
        File file = apkFile(app, "Download/shared.apk");
        // The bytes are read back so the size label can be checked against the file's real length.
        byte[] apk = Files.readAllBytes(file.toPath());
        InstallerActivity screen = open(file);
        assertEquals(app.get("title"), ((TextView) screen.findViewById(R.id.scanner_app_name)).getText().toString());
        assertEquals(app.get("versionName"), ((TextView) screen.findViewById(R.id.installer_app_version)).getText().toString());
        // The size label must match the platform formatter's text for the file's byte length in
        // the screen's own context.
        assertEquals(Formatter.formatFileSize(screen, apk.length), ((TextView) screen.findViewById(R.id.installer_app_size)).getText().toString());

        InstallerFragment installer = (InstallerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // appDetails is set once the installer has the app's details; only then is the looper run
        // on.
        assertTrue(StandIn.waitUntil(() -> installer.appDetails != null));
        // Thirty seconds of looper time lets delayed posts and server answers finish before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_contents).getVisibility());
        // the store has the app, so it offers its own download and warns about this file
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_app_download).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_be_careful).getVisibility());
        assertTrue(StoreScreens.texts(screen.findViewById(R.id.installer_contents)).contains(
                "Mogen Store has this app. Install it via Mogen Store, or install this file only if you trust its source."));
        // DownloadManager must come to hold a task for the catalog app's publishId.
        assertTrue(StandIn.waitUntil(() -> com.mobile.indiapp.download.core.DownloadManager.getInstance()
                .getTaskInfo((String) app.get("publishId")) != null));
        View recommend = screen.findViewById(R.id.installer_recommend);
        assertTrue(StandIn.waitUntil(() -> recommend.getVisibility() == View.VISIBLE));
        // The recommendation block must have come from the bizAlsoLike request and must include
        // the second catalog app's title.
        assertTrue(server.requests().contains("/app.bizAlsoLike"));
        assertTrue(ToolsScreens.texts(recommend, new ArrayList<>()).contains(server.apps("app").get(1).get("title")));

        TextView stillInstall = screen.findViewById(R.id.installer_app_still_install);
        assertEquals(screen.getString(R.string.still_install), stillInstall.getText().toString());
        stillInstall.performClick();
        // The still-install button must hand this same file to the system installer as the install
        // intent's data.
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
    }

    @Test
    public void anApkTheStoreDownloadedItselfIsShownAsVerified() throws IOException {
        Map<String, Object> app = server.apps("app").get(1);
        // The path is built from the app's package name, version code and version name, with the
        // suffix exactly as written here.
        File file = apkFile(app, "9appsPro/downloader/apk/" + app.get("packageName") + "_" + app.get("versionCode") + "_"
                + app.get("versionName") + "pakage.apk");
        InstallerActivity screen = open(file);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A file at that path is shown as valid, with a direct install button and no store
        // download offer.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_valid).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_app_install).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.installer_app_download).getVisibility());
        TextView findMore = screen.findViewById(R.id.installer_app_still_install);
        assertEquals(screen.getString(R.string.find_more_in_own), findMore.getText().toString());
        // No request path may start with /app/, so this case is decided without asking the server
        // about the app; the request list serves as the failure message.
        assertTrue(server.requests().toString(), server.requests().stream().noneMatch(p -> p.startsWith("/app/")));
    }

    @Test
    public void withoutTheStoresAnswerTheApkIsOfferedAsItIs() throws IOException {
        // The file is written while the server is still running, since apkFile asks it for the
        // bytes; stopping it afterwards leaves the installer with no answers.
        File file = apkFile(server.apps("app").get(2), "Download/offline.apk");
        StandIn.stop();
        InstallerActivity screen = open(file);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // no warning and no store copy to offer: the file itself is ready to install
        java.util.List<String> shown = StoreScreens.texts(screen.findViewById(R.id.installer_contents));
        // The texts are read once, and the failure message shows them all.
        assertTrue(shown.toString(), shown.contains("Ready to install") && !shown.contains("Be careful"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.installer_app_install).getVisibility());
    }

    /** Puts the APK the stand-in serves for the catalog app at the path under external storage. */
    private File apkFile(Map<String, Object> app, String path) throws IOException {
        // The file name is the last path segment of the download address, so ".../files/a.apk"
        // gives "a.apk", which server.file looks up for the bytes.
        String url = (String) app.get("downloadAddress");
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates any missing parent folders so that Files.write can create the file.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), server.file(url.substring(url.lastIndexOf('/') + 1)));
        return file;
    }

    /** The system's handler for opening an APK file. */
    private static InstallerActivity open(File file) {
        // An ACTION_VIEW intent with a file URI and the APK MIME type is the form used to open an
        // APK from storage.
        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        InstallerActivity screen = Robolectric.buildActivity(InstallerActivity.class, open).setup().get();
        // Idling lets work the activity posted during setup run before the caller inspects it.
        ToolsScreens.idle();
        return screen;
    }
}
