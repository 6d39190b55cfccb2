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
import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.MustHaveActivity;
import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.request.ConnectionUrl;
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

/** Home tab: the server's rows, its tabs, card and agility links, more pages as the list scrolls to its end, pull to refresh. */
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
        // The header tabs show the head agilities the server sent; a tab opens its app's detail.
        Map<String, Object> app = StandIn.server().apps.get(0);
        assertTrue(texts(main.findViewById(R.id.tab_layout)).contains(app.get("title")));
        click(main.findViewById(R.id.tab_layout), (String) app.get("title"));
        AppDetailActivity detail = next(main, AppDetailActivity.class);
        assertTrue(StandIn.waitUntil(() -> texts(detail).contains(app.get("description"))));

        RecyclerView list = home.recyclerView;
        // The home's card opens the must-have list: the apps of the topic the app asks for; a failed load retries on a tap.
        StandIn.server().failWith(500);
        DiscoverHubTest.scrollToItem(list, R.id.imageView).findViewById(R.id.imageView).performClick();
        MustHaveActivity mustHave = next(main, MustHaveActivity.class);
        assertTrue(StandIn.waitUntil(() -> mustHave.findViewById(R.id.result_view).isShown()));
        StandIn.server().failWith(0);
        mustHave.findViewById(R.id.result_view).performClick();
        String topic = ConnectionUrl.getRecommendedTopics().replaceAll("\\D", "");
        List<String> mustHaveApps = titles((List<Map<String, Object>>) StandIn.server().specials.stream()
                .filter(s -> String.valueOf(s.get("id")).equals(topic)).findFirst().get().get("apps"));
        assertTrue(StandIn.waitUntil(() -> texts(mustHave).containsAll(mustHaveApps)));
        assertTrue(texts(mustHave).contains(mustHave.getString(R.string.must_have_fragment_title)));

        int rows = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(rows - 1); // scrolling to the end asks for page 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() > rows));
        assertEquals("2", StandIn.server().last("/v3/page/template").params.get("page"));
        // The agility row of page 2 opens the special its first entry names.
        DiscoverHubTest.scrollToItem(list, R.id.agility1).findViewById(R.id.agility1).performClick();
        SpecialDetailsActivity special = next(main, SpecialDetailsActivity.class);
        assertTrue(StandIn.waitUntil(() -> texts(special).containsAll(titles((List<Map<String, Object>>) daily.get("apps")))));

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
