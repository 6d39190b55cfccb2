/*
 * Covers the app's start-up paths under Robolectric. A returning user, marked by the guide-seen
 * preference, goes from the welcome screen straight to MainActivity, whose four tabs and drawer
 * menu are checked. A first run goes through GuideActivity instead. Application start-up is
 * checked through the preferences it writes and through logEvent running a runnable on the main
 * thread.
 */
package com.mobile.indiapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.StoreScreens;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void returningUserReachesMainActivityWithTabsAndMenu() {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as already seen in the "9apps" preferences; the welcome screen is then
        // expected to start MainActivity directly.
        app.getSharedPreferences("9apps", 0).edit().putBoolean("key_not_show_guide_3", true).commit();
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the captured intent, so it gets the same extras the welcome
        // screen set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> tabs = StoreScreens.texts(main.findViewById(R.id.tabs));
        assertEquals(4, tabs.size());
        // The tab texts are joined in order, so this also checks their order.
        assertEquals("Home Apps Games Tools", String.join(" ", tabs));

        // The header bar's user icon opens the drawer, which lists the menu.
        main.findViewById(R.id.toolbar_user_icon).performClick();
        // Off-screen 320 x 480 canvas that the decor view is drawn into below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) { // the drawer slides in as frames are drawn
            // Twenty steps of 50 ms move the looper clock forward by one second in total.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.main_menu)));
        List<String> menu = StoreScreens.texts(main.findViewById(R.id.menu_recycler_view));
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList(app.getString(R.string.menu_settings_text),
                app.getString(R.string.menu_clear_text), app.getString(R.string.menu_check_update_text))));
    }

    @Test
    public void firstRunGoesThroughTheGuideToMainActivity() {
        WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The guide intent has no explicit component, so its target is found by resolving it.
        assertNull(next.getComponent());
        ResolveInfo target = welcome.getPackageManager().resolveActivity(next, 0);
        assertEquals(GuideActivity.class.getName(), target.activityInfo.name);

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.page_four_open_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Besides starting MainActivity, the guide closes itself.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void applicationStartRunsItsServicesAndLoggedRunnables() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("9apps", 0).getLong("KEY_APP_ACTIVATE_TIME", 0) > 0); // initServices
        assertNotNull(app.getSharedPreferences("9apps", 0).getString("key_utd_id", null)); // initDelayedServices

        final Thread[] ranOn = new Thread[1];
        // logEvent is called from a worker thread; after the join and an idle of the main looper,
        // the runnable is expected to have run on the main thread, not on the caller.
        Thread worker = new Thread(() -> NineAppsApplication.logEvent((Runnable) () -> ranOn[0] = Thread.currentThread(), "r"));
        worker.start();
        // join ensures logEvent has returned before the looper is idled.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
