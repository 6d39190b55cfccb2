/*
 * Covers the uninstall tool, reached through the first entry of the tools tab grid, which opens
 * AppUninstallActivity. Its list holds a header row at position 0 and one row per installed app
 * after it. One test checks two apps, removes the first through PackageChangeReceiver and expects
 * a single delete request for the other. The other test gives the apps labels and APK sizes, then
 * switches the header's sort menu from its default order to name order. Item counts are polled
 * until both apps are listed.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppUninstallActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.receiver.PackageChangeReceiver;
import com.mobile.indiapp.StandIn;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallTest {
    @org.junit.Before
    public void setUp() {
        ToolsScreens.reset();
        StandIn.start(); // the screens behind also load, from the stand-in server
    }

    @org.junit.After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void uninstallScreenListsAppsAndUninstallsTheSelectedOnesLeft() {
        ToolsScreens.install("org.example.alpha", 1, "1.0");
        ToolsScreens.install("org.example.beta", 1, "1.0");
        ToolsScreens.runAppScan();
        MainActivity main = ToolsScreens.openToolsTab();
        RecyclerView grid = main.findViewById(R.id.view_tools_home_tool_grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppUninstallActivity screen = ToolsScreens.follow(main, AppUninstallActivity.class);

        RecyclerView list = screen.findViewById(R.id.recyclerview_app_uninstall);
        // Three items: the header at 0 plus the two installed apps.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 3));
        ToolsScreens.layout(list);
        // Checks rows 1 and 2, the two apps, and skips the header.
        for (int row = 1; row <= 2; row++) {
            ((CheckBox) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cb_app_manager)).setChecked(true);
        }
        String first = ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_app_manager_name)).getText().toString();
        String second = ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_app_manager_name)).getText().toString();

        // The first app goes away; the second stays selected and is the one uninstalled.
        new PackageChangeReceiver().onReceive(screen, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + first)));
        ToolsScreens.idle();
        // The removed app's row is gone, leaving the header plus one app.
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.button_tools_app_manager_uninstall_all).performClick();

        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The row name text serves as the package in both intents, so the delete URI must name the
        // second app.
        assertEquals("package:" + second, uninstall.getDataString());
        // Only the selection still present is uninstalled, and no second intent follows.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void sortMenuOrdersTheListByName() throws java.io.IOException {
        // The sizes make the two orders disagree: by size Zeta Notes comes first, by name Alpha
        // Maps does.
        app("org.example.alpha", "Zeta Notes", 3000);
        app("org.example.beta", "Alpha Maps", 1000);
        ToolsScreens.runAppScan();
        MainActivity main = ToolsScreens.openToolsTab();
        ((RecyclerView) main.findViewById(R.id.view_tools_home_tool_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AppUninstallActivity screen = ToolsScreens.follow(main, AppUninstallActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview_app_uninstall);
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("Zeta Notes", firstName(list)); // largest first

        ToolsScreens.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_title_spinner).performClick();
        // The sort choice lives in a popup window; view_menu_2 is the entry that the next
        // assertion ties to name order.
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_menu_2).performClick();
        assertTrue(StandIn.waitUntil(() -> "Alpha Maps".equals(firstName(list))));
    }

    /**
     * Installs the package, then edits its stored ApplicationInfo in place. It sets the label
     * shown in the list and points sourceDir at a zero-filled file of size bytes, whose length
     * sets the app's place in the default order.
     */
    private static void app(String packageName, String label, int size) throws java.io.IOException {
        ToolsScreens.install(packageName, 1, "1.0");
        java.io.File apk = java.io.File.createTempFile("base", ".apk");
        java.nio.file.Files.write(apk.toPath(), new byte[size]);
        android.content.pm.ApplicationInfo info = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).applicationInfo;
        info.nonLocalizedLabel = label;
        info.sourceDir = apk.getPath();
    }

    /**
     * Name of the first app row, position 1 after the header; the list is laid out first so that
     * holder exists.
     */
    private static String firstName(RecyclerView list) {
        ToolsScreens.layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_app_manager_name)).getText().toString();
    }
}
