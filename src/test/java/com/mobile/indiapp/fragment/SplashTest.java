/*
 * Stores a splash push the way the push alarm would, then checks the welcome screen's splash
 * countdown. The push at position 3 gets a skip time of 3, and push messages are requested until
 * one passes Splash.filter. WelcomePageActivity is then launched: its skip label reads 3s, then 2s
 * after one second of main-looper time, and after three more seconds MainActivity has been
 * started.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.WelcomePageActivity;
import com.mobile.indiapp.bean.Splash;
import com.mobile.indiapp.manager.PushMessageManager;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.Map;

/** The splash screen of a stored splash push, counting down its skip time before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    public void aStoredSplashPushShowsTheSplashWithItsSkipCountdown() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the splash image is downloaded
        StandIn.start();
        // get() fails the test if StandIn's server has no push at position 3.
        Map<String, Object> push = StandIn.server().pushes.stream().filter(p -> "3".equals(p.get("position"))).findFirst().get();
        push.put("skipTime", 3);
        app().getSharedPreferences("9apps", 0).edit().putBoolean("key_not_show_guide_3", true).commit();
        PushMessageManager.getInstance().requestPushMessages(); // what the push alarm does
        // The same wait runs twice, so the assertion passes if the displayable splash appears
        // during either round.
        assertTrue(StandIn.waitUntil(() -> Splash.filter(PushMessageManager.getInstance().getDisplayableMessages()) != null)
                || StandIn.waitUntil(() -> Splash.filter(PushMessageManager.getInstance().getDisplayableMessages()) != null));

        WelcomePageActivity welcome = launch(WelcomePageActivity.class, new Intent(app(), WelcomePageActivity.class));
        assertTrue(fragment(welcome, SplashScreenFragment.class).isAdded());
        TextView skip = (TextView) welcome.findViewById(R.id.skipBtn);
        String label = welcome.getString(R.string.splash_fragment_skip);
        assertEquals(label + " 3s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(label + " 2s", skip.getText().toString());
        // Four seconds in total pass the three-second skip time, after which the welcome screen
        // has started the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
