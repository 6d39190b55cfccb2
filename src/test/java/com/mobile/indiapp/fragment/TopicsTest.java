/*
 * Opens a topic through a home row's More link while the server fails, then retries and checks
 * that the topic's apps and title appear. It uses StoreScreens helpers (main, fragment, click,
 * next, texts, titles) and runs on a 360 by 1600 dp screen.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertTrue;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Topics (from a home row's More) with the failure view and retry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class TopicsTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aHomeRowsMoreOpensTheTopicAndAFailedLoadRetries() {
        // The server starts inside the test; the After method still stops it when an assertion
        // fails.
        StandIn.start();
        MainActivity main = main();
        Map<String, Object> special = StandIn.server().specials.get(0);
        String more = main.getString(R.string.common_more);
        // A More link in HomeFragment's view shows that the home data has loaded.
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, HomeFragment.class).getView()).contains(more)));
        // From here on, every request is answered with status 500, so the topic's first load fails
        // and its result view shows.
        StandIn.server().failWith(500);
        click(fragment(main, HomeFragment.class).getView(), more);
        SpecialDetailsActivity topic = next(main, SpecialDetailsActivity.class);
        assertTrue(StandIn.waitUntil(() -> topic.findViewById(R.id.result_view).isShown()));

        // failWith(0) lets requests succeed again, and tapping the result view retries the load.
        StandIn.server().failWith(0);
        topic.findViewById(R.id.result_view).performClick();
        List<String> apps = titles((List<Map<String, Object>>) special.get("apps"));
        // Every app of the first special must show, along with its title.
        assertTrue(StandIn.waitUntil(() -> texts(topic).containsAll(apps)));
        assertTrue(texts(topic).contains(special.get("title")));
    }
}
