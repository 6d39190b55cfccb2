/*
 * Robolectric tests of the video tab against the StandIn server's video catalog. They cover the
 * home's banner, rows and search, the detail page with its recommendations and downloads, the four
 * category buttons, row reuse after scrolling, and the Indonesia variant chosen by the network
 * country. Expected values are computed from server.videos with the same filters the screens
 * should apply, so ordering and grouping follow the catalog.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.activity.DiscoverVideoIndonesiaDetailActivity;
import com.mobile.indiapp.activity.DiscoverVideoIndonesiaListActivity;
import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.activity.DiscoverVideoSearchActivity;
import com.mobile.indiapp.activity.VideoTabActivity;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoJobsTest {

    @After
    public void tearDown() {
        // Stops the server so each test starts its own.
        StandIn.stop();
    }

    @Test
    public void homeShowsBannerAndRowsAndSearchListsMatchesOrHotWords() {
        View home = MediaTabs.open("VIDEO").getView();
        StoreServer server = StandIn.server();
        // the stand-in's first video category is its banner, the others are rows of their videos
        List<String> labels = server.videos.stream().map(v -> (String) v.get("label")).distinct().collect(Collectors.toList());
        List<String> rows = labels.subList(1, labels.size());
        // Titles load asynchronously, so the check waits until the row titles equal the list
        // exactly, order included.
        assertTrue(StandIn.waitUntil(() -> DiscoverHubTest.texts(home, R.id.tv_title).equals(rows)));
        List<String> rowVideos = new ArrayList<>();
        // The expected names are every video of the first row's label, then every video of the
        // second's, and so on.
        rows.forEach(label -> rowVideos.addAll(StoreScreens.titles(server.videos.stream().filter(v -> label.equals(v.get("label"))).collect(Collectors.toList()))));
        assertEquals(rowVideos, DiscoverHubTest.texts(home, R.id.tv_video_name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.video_banner).getVisibility());
        // The banner pager holds one page per label not shown as a row, which is labels minus
        // rows, always 1 here.
        assertEquals(labels.size() - rows.size(), ((ViewPager) home.findViewById(R.id.common_banner_viewpaper)).getAdapter().getCount());

        ((EditText) home.findViewById(R.id.search_edit_text)).setText("Clip 1");
        home.findViewById(R.id.search_button).performClick();
        DiscoverVideoSearchActivity screen = MediaTabs.follow(DiscoverVideoSearchActivity.class);
        View results = screen.getWindow().getDecorView();
        // Matching uses contains, so "Clip 1" also counts titles such as "Clip 10".
        List<String> matching = StoreScreens.titles(server.videos.stream().filter(v -> ((String) v.get("title")).contains("Clip 1")).collect(Collectors.toList()));
        assertTrue(StandIn.waitUntil(() -> DiscoverHubTest.texts(results, R.id.video_title).equals(matching)));

        DiscoverVideoSearchFragment search = (DiscoverVideoSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // The second search reuses the same screen through the fragment's own fields.
        search.searchEditText.setText("no such clip");
        search.searchButton.performClick();
        // Hot words are the three most played titles: playcount is a string parsed to int and
        // negated, so the sort runs from most to least played.
        List<String> hotWords = StoreScreens.titles(server.videos.stream().sorted(Comparator.comparing(v -> -Integer.parseInt((String) v.get("playcount"))))
                .limit(3).collect(Collectors.toList()));
        // The flow layout may not exist until the empty result is shown, so it is checked for null
        // first.
        assertTrue(StandIn.waitUntil(() -> results.findViewById(R.id.flow_layout) != null
                && ToolsScreens.texts(results.findViewById(R.id.flow_layout), new ArrayList<>()).equals(hotWords)));
        // No result rows remain beside the hot words.
        assertTrue(DiscoverHubTest.texts(results, R.id.video_title).isEmpty());
    }

    @Test
    public void detailLoadsPageAndRecommendationsAndDownloadsTheVideo() throws Exception {
        View home = MediaTabs.open("VIDEO").getView();
        StoreServer server = StandIn.server();
        // Waits until at least one videoItem1 row exists, then takes the first and finds its video
        // by title.
        assertTrue(StandIn.waitUntil(() -> !DiscoverHubTest.find(home, R.id.videoItem1).isEmpty()));
        View item = DiscoverHubTest.find(home, R.id.videoItem1).get(0);
        Map<String, Object> video = server.videos.stream().filter(v -> v.get("title").equals(MediaTabs.text(item, R.id.tv_video_name))).findFirst().get();
        item.performClick();
        DiscoverVideoDetailActivity screen = MediaTabs.follow(DiscoverVideoDetailActivity.class);
        View detail = screen.getWindow().getDecorView();
        // The web view's last loaded URL must be the video's playSrc.
        assertEquals(video.get("playSrc"), shadowOf((WebView) detail.findViewById(R.id.video_webview)).getLastLoadedUrl());
        // Filtered by identity, so only the opened video is left out.
        List<String> others = StoreScreens.titles(server.videos.stream().filter(v -> v != video).collect(Collectors.toList()));
        // the rows on screen are the first of the other videos
        assertTrue(StandIn.waitUntil(() -> !DiscoverHubTest.texts(detail, R.id.video_title).isEmpty()));
        List<String> shown = DiscoverHubTest.texts(detail, R.id.video_title);
        // The screen may show fewer rows than there are other videos, so only that many from the
        // front are compared.
        assertEquals(others.subList(0, shown.size()), shown);

        detail.findViewById(R.id.video_free_download).performClick();
        assertDownloadedToVideoFolder(video);

        // a short video among the recommendations opens in place; its download is offered and writes its own file
        Map<String, Object> next = server.videos.stream().filter(v -> shown.contains(v.get("title")) && !(boolean) v.get("longVideo")).findFirst().get();
        DiscoverHubTest.find(detail, R.id.root_item_layout).stream().filter(row -> next.get("title").equals(MediaTabs.text(row, R.id.video_title)))
                .findFirst().get().performClick();
        // The download button is clicked only once it is enabled for the newly opened video.
        assertTrue(StandIn.waitUntil(() -> detail.findViewById(R.id.video_free_download).isEnabled()));
        detail.findViewById(R.id.video_free_download).performClick();
        assertDownloadedToVideoFolder(next);
    }

    private static void assertDownloadedToVideoFolder(Map<String, Object> video) throws Exception {
        // The URL is passed to assertDownloaded as both arguments; the local file's parent must be
        // the directory getDownloadDirByType gives for type 5.
        String url = (String) video.get("playSrc");
        assertEquals(DownloadFileUtils.getDownloadDirByType(5), new File(ToolsScreens.assertDownloaded(url, url).getLocalPath()).getParent());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void funnyBeautyMoviesAndMusicListTheirVideos() {
        View home = MediaTabs.open("VIDEO").getView();
        StoreServer server = StandIn.server();
        // button, what its screen asks for (the label or channel the code names), the screen, its title view
        Object[][] buttons = {{R.id.tvfunnytime, "label", "Comedy", DiscoverVideoListActivity.class, R.id.video_title},
                {R.id.tvsexyteauty, "label", "Beauty", DiscoverVideoListActivity.class, R.id.video_title},
                {R.id.tvhotmovies, "channel", "movie", VideoTabActivity.class, R.id.tv_video_name},
                {R.id.tvhotmusic, "channel", "music", VideoTabActivity.class, R.id.tv_video_name}};
        // Each table row is clicked in turn from the same home view, and the screen it opens must
        // list the videos whose field b[1] equals b[2].
        for (Object[] b : buttons) {
            home.findViewById((int) b[0]).performClick();
            View screen = MediaTabs.follow((Class<? extends Activity>) b[3]).getWindow().getDecorView();
            List<String> titles = StoreScreens.titles(server.videos.stream().filter(v -> b[2].equals(v.get(b[1]))).collect(Collectors.toList()));
            // Both lists are sorted, so only the set of titles counts, not the order the screen
            // uses.
            Collections.sort(titles);
            // The failure message names the category and its expected titles if the wait runs out.
            assertTrue(b[2] + " lists " + titles, StandIn.waitUntil(() -> {
                List<String> shown = DiscoverHubTest.texts(screen, (int) b[4]);
                Collections.sort(shown);
                return shown.equals(titles);
            }));
        }
    }

    /**
     * The short h200dp screen makes the list longer than the window, so scrolling to the end moves
     * positions 1 and 2 off screen.
     */
    @Test
    @Config(qualifiers = "h200dp")
    public void aListsTwoHeadersKeepTheirRowsAfterScrollingToTheEndAndBack() {
        View home = MediaTabs.open("VIDEO").getView();
        home.findViewById(R.id.tvfunnytime).performClick();
        View screen = MediaTabs.follow(DiscoverVideoListActivity.class).getWindow().getDecorView();
        assertTrue(StandIn.waitUntil(() -> !DiscoverHubTest.texts(screen, R.id.video_title).isEmpty()));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.video_recyclerview);
        // The item views at adapter positions 1 and 2 are kept so they can be compared by identity
        // later.
        View first = list.findViewHolderForAdapterPosition(1).itemView, second = list.findViewHolderForAdapterPosition(2).itemView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 has no holder after scrolling to the end, which shows its row left the
        // screen.
        assertNull(list.findViewHolderForAdapterPosition(1));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling back, the very same views hold positions 1 and 2, not new ones.
        assertSame(first, list.findViewHolderForAdapterPosition(1).itemView);
        assertSame(second, list.findViewHolderForAdapterPosition(2).itemView);
    }

    @Test
    public void indonesiaRowsOpenTheirListAndAVideosPage() {
        // Network country "id" puts the home in its Indonesia form, where every label, the first
        // included, is a row.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("id");
        View home = MediaTabs.open("VIDEO").getView();
        StoreServer server = StandIn.server();
        List<String> labels = server.videos.stream().map(v -> (String) v.get("label")).distinct().collect(Collectors.toList());
        assertTrue(StandIn.waitUntil(() -> DiscoverHubTest.texts(home, R.id.tv_title).equals(labels)));

        // The first "more" button opens the first label's list, which must show exactly that
        // label's videos in catalog order.
        DiscoverHubTest.find(home, R.id.iv_more).get(0).performClick();
        DiscoverVideoIndonesiaListActivity list = MediaTabs.follow(DiscoverVideoIndonesiaListActivity.class);
        View rows = list.getWindow().getDecorView();
        List<Map<String, Object>> videos = server.videos.stream().filter(v -> labels.get(0).equals(v.get("label"))).collect(Collectors.toList());
        assertTrue(StandIn.waitUntil(() -> DiscoverHubTest.texts(rows, R.id.video_title).equals(StoreScreens.titles(videos))));

        DiscoverHubTest.find(rows, R.id.root_item_layout).get(0).performClick();
        DiscoverVideoIndonesiaDetailActivity page = MediaTabs.follow(DiscoverVideoIndonesiaDetailActivity.class);
        // The first row's page loads that video's playSrc, and its intent carries a videoPlayEvent
        // extra.
        assertEquals(videos.get(0).get("playSrc"), shadowOf((WebView) page.findViewById(R.id.video_webview)).getLastLoadedUrl());
        assertNotNull(page.getIntent().getStringExtra(AppConstants.videoPlayEvent));
    }
}
