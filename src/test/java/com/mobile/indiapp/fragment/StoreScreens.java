/*
 * Helpers shared by the store screen tests to start activities as the app does, follow the intents
 * they start, and read or click what is shown. Every launch runs Robolectric's setup and then
 * idles the main looper so posted work has run. next checks and consumes the last started intent
 * before launching it, while texts, find and click walk visible views depth-first in child order.
 * fragment searches added fragments and their child managers, and titles maps server app maps to
 * their titles.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.indiapp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test support for the store screens: start them as the app does, read and click what they show. */
public final class StoreScreens {
    /**
     * Only static helpers; no instances.
     */
    private StoreScreens() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A returning user's main screen. */
    static MainActivity main() {
        return launch(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume before the looper is idled.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the activity the given one started last (asserting its class). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the queue, so a second call for the same start finds none and
        // fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent() != null
                && cls.getName().equals(intent.getComponent().getClassName()));
        return launch(cls, intent);
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A null, invisible or gone view adds nothing, and neither do its children.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // A text view adds its text only when non-empty; an empty one adds nothing, and a group
        // adds its children's texts in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view whose text is this one. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain form; the first
        // match depth-first wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text, or the nearest clickable view holding it. */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue(text + " not shown in " + texts(root), v != null);
        // Climbs to the nearest clickable ancestor; at the root, whose parent is no longer a View,
        // the loop stops and the root is clicked as it is.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling lets the work the click posted run before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a few frames (animations such as the drawer's settle while frames are drawn). */
    static void frames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Twenty frames of 50 ms each advance the main looper by one second in all.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The added fragment of this class, searched through child fragments too. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return (T) f;
            }
            // A fragment is checked before its children, and only added fragments have their child
            // managers searched; null if nothing matches.
            T child = f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return fragment(activity.getSupportFragmentManager(), cls);
    }

    static List<String> titles(List<Map<String, Object>> apps) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> a : apps) {
            // An app without a title adds null, keeping positions aligned with the input.
            out.add((String) a.get("title"));
        }
        return out;
    }
}
