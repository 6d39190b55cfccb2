/*
 * Drives the launch by hand under Robolectric. It moves from activity to activity by reading each
 * started intent, then waits for network traffic and enough rendered text before printing the
 * final screen.
 */
package com.mobile.indiapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.indiapp.activity.GuideActivity;
import com.mobile.indiapp.activity.WelcomePageActivity;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=LaunchApp; the name keeps it out of the plain test
 * run): starts the stand-in store server, launches the launcher activity under Robolectric, follows
 * the screens it starts to the main screen and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void launch() {
        // The server runs before the first activity, so the app's first requests reach it.
        StandIn.start();
        System.out.println("Stand-in store server: " + StandIn.server().host());
        Activity screen = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        // At most three hops; the loop ends early once a screen starts nothing more.
        for (int step = 0; step < 3; step++) {
            // Idling lets posted start-up work run, so a screen's next activity is queued before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The intent may carry no component, so it is resolved through the package manager to
            // find the class to build.
            ResolveInfo target = screen.getPackageManager().resolveActivity(next, 0);
            System.out.println(screen.getClass().getSimpleName() + " -> " + target.activityInfo.name);
            Class<? extends Activity> type;
            try {
                type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            screen = Robolectric.buildActivity(type, next).setup().get();
            if (screen instanceof GuideActivity) {
                // The click queues the guide's next activity, which the following pass picks up.
                screen.findViewById(R.id.page_four_open_btn).performClick();
            }
        }
        final Activity main = screen;
        // Waits first for at least one request to reach the server, then for an open screen
        // showing more than 200 characters of text. A false result after 20 s is ignored, so the
        // printout happens either way.
        StandIn.waitUntil(() -> StandIn.server().requests().size() > 0);
        StandIn.waitUntil(() -> false == main.isFinishing() && texts(main.getWindow().getDecorView(), new StringBuilder()).length() > 200);
        System.out.println(main.getClass().getSimpleName() + " shows:");
        System.out.println(texts(main.getWindow().getDecorView(), new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Hidden views and their children are skipped, so only visible text is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Each non-empty text goes on its own line with a two-space indent, in depth-first view
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }
}
