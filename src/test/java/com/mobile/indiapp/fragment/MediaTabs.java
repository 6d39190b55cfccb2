package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Test support for the media tabs: reaching a Discover tab from the main screen, following screens. */
public final class MediaTabs {
    private MediaTabs() {
    }

    /** Starts the stand-in, opens the main screen, swipes to the Discover hub and selects the tab of this sort key. */
    public static Fragment open(String sortKey) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.start();
        DiscoverFragment hub = DiscoverHubTest.openDiscover();
        // The tab keys come from the server; indexOf would return -1 before they arrive or for a
        // key the hub does not list.
        StandIn.waitUntil(() -> hub.sortKeys != null);
        int index = Arrays.asList(hub.sortKeys).indexOf(sortKey);
        hub.mViewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's cached fragment for that index is returned, so the tab must have been
        // created by the idle above.
        return hub.pagerAdapter.getCachedFragment(index);
    }

    /** Builds the activity the app asked to start last, checking it is of this class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) {
        // Takes the next queued start request and removes it from the queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The item views of a list, headers and footers left out (rows are those holding this id). */
    public static List<View> rows(RecyclerView list, int id) {
        // Headers and footers are left out by checking for an id that only item rows contain. Only
        // laid-out children are seen.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
