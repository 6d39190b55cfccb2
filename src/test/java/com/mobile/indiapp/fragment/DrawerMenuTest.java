/*
 * Robolectric tests of the drawer menu, reached through the toolbar's user icon. Three items must
 * start their own screens and invite must start something. Clearing the cache must wait for a
 * confirm and then delete Glide's disk cache files. "Check update" must first report the latest
 * version; once the server offers a newer client, it must show an update offer that survives
 * recreation and whose Update button downloads the build and starts its install.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AboutActivity;
import com.mobile.indiapp.activity.FeedBackActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.SettingActivity;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The drawer menu: its screens, clearing the cache after a confirm, and the update check with its self-update. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DrawerMenuTest {
    @After
    public void stop() {
        StandIn.stop();
        Glide.tearDown(); // the next test's app has another cache directory
    }

    /**
     * Opens the drawer and runs frames(main) before looking up the menu's list, which the click
     * helper then searches by label text.
     */
    private static View menu(MainActivity main) {
        main.findViewById(R.id.toolbar_user_icon).performClick();
        frames(main);
        return main.findViewById(R.id.menu_recycler_view);
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity main = main();
        View menu = menu(main);
        // Pairs of a menu label and the activity class that item must start.
        Object[][] items = {{R.string.menu_settings_text, SettingActivity.class},
                {R.string.menu_feedback_text, FeedBackActivity.class}, {R.string.menu_about_text, AboutActivity.class}};
        for (Object[] item : items) {
            click(menu, main.getString((Integer) item[0]));
            // getNextStartedActivity consumes the intent, so each loop pass sees only the start
            // from its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
        }
        click(menu, main.getString(R.string.menu_invite_text));
        // Only that some activity starts is checked, not which one.
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clearCacheAsksFirstThenEmptiesTheImageCache() throws Exception {
        StandIn.start();
        MainActivity main = main();
        // Glide's default disk cache directory name inside the app cache directory; the test
        // creates it and a file in it before clearing.
        File images = new File(main.getCacheDir(), "image_manager_disk_cache");
        images.mkdirs();
        assertTrue(new File(images, "cached-image.0").createNewFile());
        click(menu(main), main.getString(R.string.menu_clear_text));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Only the positive button is pressed; the toast and the file's absence are checked after
        // it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = main.getString(R.string.clear_cache_success);
        assertTrue(StandIn.waitUntil(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(new File(images, "cached-image.0").exists());
    }

    @Test
    public void checkUpdateSaysLatestOrDownloadsTheNewerBuildToInstall() throws Exception {
        StandIn.start();
        // Prepared for the update download at the end of the test.
        DiscoverHubTest.bindDownloadService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A controller is kept, not just the activity, so the screen can be recreated later.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        View menu = menu(main);
        click(menu, main.getString(R.string.menu_check_update_text));
        String latest = main.getString(R.string.check_update_lastest_msg);
        // With no newer build on the server, the answer is the "latest" message, shown in an
        // AlertDialog.
        assertTrue(StandIn.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(latest)));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // From here on the server offers client build 2, whose file is /file/client-2.apk.
        StandIn.server().releaseClient(2);
        click(menu, main.getString(R.string.menu_check_update_text));
        // The offer is a fragment tagged "menuUpgrade", so the fragment manager brings it back
        // after recreation.
        assertTrue(StandIn.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("menuUpgrade") != null));
        screen.recreate(); // as on rotation: the offer is shown again
        // Update downloads the new build and hands it to the installer
        ((AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("menuUpgrade")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The URL is given to assertDownloaded as both arguments; the returned task's file path is
        // the apk the install intent must name.
        String url = StandIn.server().host() + "/file/client-2.apk";
        File apk = new File(ToolsScreens.assertDownloaded(url, url).getFilePath());
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        // The install is started from the application, so its intent is read there rather than
        // from the recreated activity.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
    }
}
