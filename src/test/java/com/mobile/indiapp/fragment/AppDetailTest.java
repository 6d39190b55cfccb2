/*
 * Robolectric tests that drive the app against the StandIn server. One test follows a home row
 * into the detail screen and checks its data, the screenshot launch, the recommendations, a
 * rating, and a second app opened by link; the other checks that the screenshots screen survives
 * being made again. Expected values come from the server's own catalog maps, so the assertions
 * match whatever it serves.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.ScreenshotsActivity;
import com.mobile.indiapp.link.UriUtils;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** App detail from a home row: the app's data, screenshots, rating, recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class AppDetailTest {
    @After
    public void stop() {
        // Stops the server after each test so the next test starts its own.
        StandIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowOpensTheDetailWithThatAppsDataScreenshotsRatingAndRecommendations() {
        StandIn.start();
        MainActivity main = main();
        // The first app of the server's first special; its map supplies the title, size,
        // description, rating and screenshots checked below.
        Map<String, Object> app = ((List<Map<String, Object>>) StandIn.server().specials.get(0).get("apps")).get(0);
        String title = (String) app.get("title");
        // Rows load asynchronously, so the test waits for the title before clicking it.
        assertTrue(StandIn.waitUntil(() -> texts(main).contains(title)));
        click(fragment(main, HomeFragment.class).getView(), title);
        AppDetailActivity detail = next(main, AppDetailActivity.class);

        assertTrue(StandIn.waitUntil(() -> texts(detail).contains(app.get("description"))));
        assertTrue(texts(detail).containsAll(Arrays.asList(title, (String) app.get("size"))));
        // The detail's last request for this app's JSON must name the same package; stripping the
        // path prefix and the ".json" suffix leaves only the package name.
        assertEquals(app.get("packageName"), StandIn.server().last("/appdownload/" + app.get("packageName") + ".json").path
                .replace("/appdownload/", "").replace(".json", ""));

        RecyclerView shots = (RecyclerView) detail.findViewById(R.id.detail_screenshots_recycle_view);
        shots.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent screenshots = shadowOf(detail).getNextStartedActivity();
        assertEquals(ScreenshotsActivity.class.getName(), screenshots.getComponent().getClassName());
        // The list may arrive inside a "bundle" extra or at the top level, and either is accepted.
        // It must equal bigScreenshots split on semicolons, in order.
        assertEquals(Arrays.asList(((String) app.get("bigScreenshots")).split(";")),
                screenshots.getBundleExtra("bundle") != null ? screenshots.getBundleExtra("bundle").getStringArrayList("intent_list")
                        : screenshots.getStringArrayListExtra("intent_list"));
        // Starting the screen with that intent checks that it opens without failing.
        launch(ScreenshotsActivity.class, screenshots);

        // Recommendations: other apps of the same type, as the server sent them.
        List<String> also = titles(StandIn.server().apps("app")).subList(1, 3);
        // The titles at positions 1 and 2 of the server's "app" list must appear in the
        // recommendation view once it has loaded.
        assertTrue(StandIn.waitUntil(() -> texts(detail.findViewById(R.id.detail_recommend_view)).containsAll(also)));

        // Rating 4 stars: the detail shows the app's new mean (0-10 scale halved) and count, earlier ratings included.
        int num = (int) app.get("ratingNum"), score = (int) app.get("rateScore");
        // The new rating counts as 8 on the 0-10 scale. For example, num 9 and score 7 give (63 +
        // 8) / 10 = 7.1, which rounds to 7 and halves to "3.5".
        String mean = String.valueOf(Math.round((score * num + 8) / (num + 1f)) / 2f);
        String count = detail.getString(R.string.detail_rate_num, num + 1);
        ((RatingBar) detail.findViewById(R.id.detail_score_do_rating_view)).setRating(4);
        detail.findViewById(R.id.detail_score_add_rating_view).performClick();
        // Waiting for the count to read num + 1 means the rating has been applied; only then is
        // the mean read.
        assertTrue(StandIn.waitUntil(() -> count.equals(((TextView) detail.findViewById(R.id.detail_score_rating_num_view)).getText().toString())));
        assertEquals(mean, ((TextView) detail.findViewById(R.id.detail_score_text_view)).getText().toString());
        // The server receives the star value itself, not the doubled one.
        assertEquals("4", StandIn.server().last("/app.rate").params.get("score"));
        TextView rate = (TextView) detail.findViewById(R.id.detail_score_add_rating_view);
        assertTrue(StandIn.waitUntil(() -> detail.getString(R.string.common_thanks_text).equals(rate.getText().toString())));

        // A link to another app opens it in the same screen, where it can be rated in turn.
        Map<String, Object> other = StandIn.server().apps("app").stream().filter(a -> !a.get("packageName").equals(app.get("packageName"))).findFirst().get();
        detail.handleNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(UriUtils.SCHEME + "://AppDetail?id=" + other.get("packageName"))));
        assertTrue(StandIn.waitUntil(() -> texts(detail).contains(other.get("description"))));
        // Opening another app sets the rating button back from the thanks text to the submit text,
        // so a second rating can be sent.
        assertEquals(detail.getString(R.string.detail_rate_submit), rate.getText().toString());
        ((RatingBar) detail.findViewById(R.id.detail_score_do_rating_view)).setRating(3);
        rate.performClick();
        // The second rating's request must name the other app's package.
        assertTrue(StandIn.waitUntil(() -> other.get("packageName").equals(StandIn.server().last("/app.rate").params.get("packageName"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void screenshotsStayOpenWhenTheScreenIsMadeAgain() {
        StandIn.start();
        Map<String, Object> app = ((List<Map<String, Object>>) StandIn.server().specials.get(0).get("apps")).get(0);
        Bundle shots = new Bundle();
        shots.putStringArrayList("intent_list", new ArrayList<>(Arrays.asList(((String) app.get("bigScreenshots")).split(";"))));
        shots.putInt("intent_position", 0);
        // The screen is built straight from extras, without going through the detail screen.
        ActivityController<ScreenshotsActivity> screen = Robolectric.buildActivity(ScreenshotsActivity.class,
                new Intent(app(), ScreenshotsActivity.class).putExtras(shots)).setup();
        screen.recreate(); // as on rotation
        // A screen that finished itself after being made again would fail here.
        assertFalse(screen.get().isFinishing());
    }
}
