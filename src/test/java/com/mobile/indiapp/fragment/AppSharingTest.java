/*
 * Drives the invite flow from the main screen's menu into AppSharingActivity and checks the intent
 * that each share target starts. A messaging package is installed first, so its column shares
 * plain text straight to that app. The web column opens ShareWebviewActivity on a sharer URL, and
 * the others column sends the app's own APK as a file stream. ToolsScreens sets up and drives the
 * screens, while StandIn's server feeds the screens loaded behind them.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppSharingActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.ShareWebviewActivity;
import com.mobile.indiapp.StandIn;
import com.obogeap.mogen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSharingTest {
    @Before
    public void setUp() {
        ToolsScreens.reset();
        StandIn.start(); // the screens behind also load, from the stand-in server
    }

    @org.junit.After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void inviteSharesTextToInstalledAppsTheWebOtherwiseAndTheApkToOthers() {
        // Installed so that its column targets the package directly instead of the web.
        ToolsScreens.install("com.whatsapp", 1, "1.0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ToolsScreens.idle();
        RecyclerView menu = main.findViewById(R.id.menu_recycler_view);
        // Rows exist as menu children only after layout; the loop clicks the row whose title is
        // the invite text.
        ToolsScreens.layout(menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.meun_name);
            if (main.getString(R.string.menu_invite_text).equals(title.getText().toString())) {
                menu.getChildAt(i).findViewById(R.id.menu_item_layout).performClick();
            }
        }
        AppSharingActivity sharing = ToolsScreens.follow(main, AppSharingActivity.class);

        sharing.findViewById(R.id.app_sharing_whatsapp_column_layout).performClick();
        // Each click's intent is taken off the activity's queue of started intents, oldest first.
        Intent text = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("com.whatsapp", text.getPackage());
        assertEquals(sharing.getString(R.string.sharing_text), text.getStringExtra(Intent.EXTRA_TEXT));

        ToolsScreens.idle(); // ButterKnife takes one click per frame
        sharing.findViewById(R.id.app_sharing_facebook_column_layout).performClick();
        Intent web = shadowOf(sharing).getNextStartedActivity();
        assertEquals(ShareWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://www.facebook.com/sharer/sharer.php?u="));

        ToolsScreens.idle();
        sharing.findViewById(R.id.app_sharing_others_column_layout).performClick();
        Intent apk = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, apk.getAction());
        assertEquals(Uri.parse("file://" + sharing.getApplicationInfo().sourceDir), apk.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
