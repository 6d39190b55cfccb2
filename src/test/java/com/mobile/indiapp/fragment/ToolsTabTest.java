/*
 * Drives the tools tab of MainActivity and the AppUpdateActivity it opens, against the StandIn
 * server's catalog. ToolsScreens does the shared steps: installing packages, running the start-up
 * app scan and following started activities. Each test installs catalog apps at chosen versions,
 * opens the tab, runs the scan so the update check reaches the server, then waits for the tab's
 * count, icons and buttons to show the answer. An app installed one versionCode behind the catalog
 * counts as an update, and an app at the catalog's version does not. setUp resets the app
 * singletons before the server starts, so no package or download of an earlier test carries over.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.download.core.DownloadManager;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StoreServer;

/** The tools tab and the updates screen, against the stand-in server's catalog. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
    /**
     * Started fresh in each setUp. Its catalog, request log and failure mode are what the tests
     * assert against.
     */
    private StoreServer server;
    /**
     * The server's "app" catalog. The tests pick entries by index up to 2, so it must hold at
     * least three apps.
     */
    private List<Map<String, Object>> apps;

    @Before
    public void setUp() {
        // Must run before the server starts and before any install, since it drops the package
        // cache and download singletons that later steps fill.
        ToolsScreens.reset();
        // Reports external storage as mounted to the app for the rest of the test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = StandIn.start();
        apps = server.apps("app");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static DownloadManager downloads() {
        return DownloadManager.getInstance();
    }

    @Test
    public void toolsTabShowsStorageAndUpdatesAndUpdateAllDownloadsThem() throws Exception {
        // Two apps one version behind and one at the catalog's version. The scan should find
        // exactly two updates, and the third app must get neither a download nor a row.
        ToolsScreens.installCatalogApp(apps.get(0), true);
        ToolsScreens.installCatalogApp(apps.get(1), true);
        ToolsScreens.installCatalogApp(apps.get(2), false);
        // The data partition has 1000 blocks with 250 free and 250 available. The tab should read
        // 750 blocks used over 1000 in total, each multiplied by the shadow's block size and
        // formatted.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        // The tab is shown before the scan runs, so the counts below must arrive as a later change
        // to a screen already on display.
        MainActivity main = ToolsScreens.openToolsTab();
        ToolsScreens.runAppScan();

        TextView count = main.findViewById(R.id.view_tools_home_update_count);
        // The expected text is the formatted string with its HTML markup removed by Html.fromHtml,
        // as the TextView shows it.
        String twoUpdates = Html.fromHtml(main.getString(R.string.tools_home_update_count_text, 2)).toString();
        // The update check answers off the main thread, so the count is polled until it matches
        // rather than read once.
        assertTrue(StandIn.waitUntil(() -> count.getText().toString().equals(twoUpdates)));
        assertTrue(server.requests().contains("/user/check-increment-update.json"));
        // One icon per outdated app, and the badge carries the same count.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.view_tools_home_app_update_icon)).getChildCount());
        assertEquals("2", ((TextView) main.findViewById(R.id.btn_app_update_count)).getText().toString());
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals(Formatter.formatFileSize(main, 750 * block) + " / " + Formatter.formatFileSize(main, 1000 * block),
                ((TextView) main.findViewById(R.id.view_tools_home_phone_size_status)).getText().toString());

        // Update all starts a download for each outdated app and opens the updates screen. The
        // loop checks that both downloads ended with the served bytes.
        main.findViewById(R.id.view_tools_home_update_all).performClick();
        for (int i = 0; i < 2; i++) {
            // checked against the store's MD5 before it is offered to install
            assertEquals(apps.get(i).get("fileMd5"), ToolsScreens.assertDownloaded((String) apps.get(i).get("publishId"),
                    (String) apps.get(i).get("downloadAddress")).getServerMd5());
        }
        // The up-to-date app got no download task at all.
        assertNull(downloads().getTaskInfo((String) apps.get(2).get("publishId")));

        // follow skips any other started intents until it reaches AppUpdateActivity.
        AppUpdateActivity updates = ToolsScreens.follow(main, AppUpdateActivity.class);
        RecyclerView list = updates.findViewById(R.id.view_app_update);
        // Without this layout pass the RecyclerView binds no rows, and row() would find nothing.
        ToolsScreens.layout(list);
        // Once their downloads are finished, both rows offer Install.
        assertEquals(main.getString(R.string.button_install), buttonText(row(list, apps.get(0))));
        assertEquals(main.getString(R.string.button_install), buttonText(row(list, apps.get(1))));
        assertFalse(ToolsScreens.texts(list, new ArrayList<>()).contains(apps.get(2).get("title")));
    }

    @Test
    public void updatesScreenUpdatesOneRowAndIgnoresAnother() throws Exception {
        // Two outdated apps: one is updated from its row, the other is ignored.
        ToolsScreens.installCatalogApp(apps.get(0), true);
        ToolsScreens.installCatalogApp(apps.get(1), true);
        MainActivity main = ToolsScreens.openToolsTab();
        ToolsScreens.runAppScan();
        // Waits until both icons and the badge are shown, meaning the scan's result has reached
        // the tab before the update entry is tapped.
        assertTrue(StandIn.waitUntil(() -> ((LinearLayout) main.findViewById(R.id.view_tools_home_app_update_icon)).getChildCount() == 2
                && main.findViewById(R.id.btn_app_update_count).getVisibility() == android.view.View.VISIBLE));
        main.findViewById(R.id.view_tools_home_update).performClick();
        AppUpdateActivity updates = ToolsScreens.follow(main, AppUpdateActivity.class);
        RecyclerView list = updates.findViewById(R.id.view_app_update);
        ToolsScreens.layout(list);

        // Updating one row downloads only that app; the other row's app stays without a task.
        row(list, apps.get(0)).findViewById(R.id.updated_button).performClick();
        ToolsScreens.assertDownloaded((String) apps.get(0).get("publishId"), (String) apps.get(0).get("downloadAddress"));
        assertEquals(updates.getString(R.string.button_install), buttonText(row(list, apps.get(0))));
        assertNull(downloads().getTaskInfo((String) apps.get(1).get("publishId")));

        // The more button opens a popup, and its ignore entry is reached through the latest
        // PopupWindow that Robolectric recorded.
        row(list, apps.get(1)).findViewById(R.id.installed_more_button).performClick();
        org.robolectric.Shadows.shadowOf(updates.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rlignore).performClick();
        // Idling applies the ignore on the main thread. The second layout rebinds the list without
        // the ignored row.
        ToolsScreens.idle();
        ToolsScreens.layout(list);
        List<String> shown = ToolsScreens.texts(list, new ArrayList<>());
        // On failure, the message lists every text shown.
        assertTrue(shown.toString(), shown.contains(apps.get(0).get("title")));
        assertFalse(shown.contains(apps.get(1).get("title")));
    }

    @Test
    public void updatesScreenRecommendsHotAppsWhenNothingNeedsAnUpdate() {
        // The first top app is installed at its catalog version, so nothing needs an update and
        // the screen falls back to its empty state.
        Map<String, Object> installed = server.top("app").get(0);
        ToolsScreens.installCatalogApp(installed, false);
        MainActivity main = ToolsScreens.openToolsTab();
        ToolsScreens.runAppScan();
        // Waits until the update request has reached the server, then idles so that its answer is
        // applied to the tab.
        assertTrue(StandIn.waitUntil(() -> server.requests().contains("/user/check-increment-update.json")));
        ToolsScreens.idle();
        TextView updateAll = main.findViewById(R.id.view_tools_home_update_all);
        // With no updates the button shows the check-update text, yet a click still opens the
        // updates screen.
        assertEquals(main.getString(R.string.tools_home_check_update), updateAll.getText().toString());
        updateAll.performClick();
        AppUpdateActivity updates = ToolsScreens.follow(main, AppUpdateActivity.class);

        // The update list is hidden, and the empty container fills from the hot-app list request.
        assertEquals(android.view.View.GONE, updates.findViewById(R.id.view_update_container).getVisibility());
        android.view.View empty = updates.findViewById(R.id.sc_no_update_container);
        // The second top app must appear, but the already installed first one must not be
        // recommended.
        assertTrue(StandIn.waitUntil(() -> ToolsScreens.texts(empty, new ArrayList<>()).contains(server.top("app").get(1).get("title"))));
        assertTrue(server.requests().contains("/hotAppList"));
        assertFalse(ToolsScreens.texts(empty, new ArrayList<>()).contains(installed.get("title")));
    }

    /**
     * Each row's update button holds its label in a child with id desc.
     */
    private static String buttonText(android.view.View row) {
        return ((TextView) row.findViewById(R.id.updated_button).findViewById(R.id.desc)).getText().toString();
    }

    /** The laid-out row of the updates list that shows the app's title. */
    private static android.view.View row(RecyclerView list, Map<String, Object> app) {
        // Only laid-out children are searched, so a row beyond the 2000-pixel screen counts as
        // missing and the test fails rather than getting null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ToolsScreens.texts(list.getChildAt(i), new ArrayList<>()).contains(app.get("title"))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + app.get("title"));
    }
}
