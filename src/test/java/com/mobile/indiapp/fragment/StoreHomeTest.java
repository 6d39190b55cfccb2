package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.net.AppOkHttp;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Home tab: the server's rows, more pages as the list scrolls to its end, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeShowsTheServersRowsLoadsMoreAndRefreshes() {
        StandIn.start();
        MainActivity main = main();
        Map<String, Object> daily = StandIn.server().specials.get(0);
        String firstApp = (String) ((List<Map<String, Object>>) daily.get("apps")).get(0).get("title");
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        assertTrue(StandIn.waitUntil(() -> texts(home.getView()).contains(firstApp)));
        // The header tabs show the head agilities the server sent.
        assertTrue(texts(main.findViewById(R.id.tab_layout)).contains(StandIn.server().apps.get(0).get("title")));

        RecyclerView list = home.recyclerView;
        int rows = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(rows - 1); // scrolling to the end asks for page 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() > rows));
        assertEquals("2", StandIn.server().last("/v3/page/template").params.get("page"));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 600; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(StandIn.waitUntil(() -> "1".equals(StandIn.server().last("/v3/page/template").params.get("page"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstStartWithTheServerFailingShowsTheBundledRows() {
        StandIn.start().failWith(503);
        MainActivity main = main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        // the bundled page begins with the catalog's first two specials
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> special : StandIn.server().specials.subList(0, 2)) {
            rows.add((String) special.get("title"));
            ((List<Map<String, Object>>) special.get("apps")).forEach(a -> rows.add((String) a.get("title")));
        }
        assertTrue(StandIn.waitUntil(() -> texts(home.getView()).containsAll(rows)));
        // the home request fails (its answer is handed to the main thread once the call is over); the rows stay
        assertTrue(StandIn.waitUntil(() -> StandIn.server().requests().contains("/v3/page/template")
                && AppOkHttp.getInstance().getClient().dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(home.getView()).containsAll(rows));
    }
}
