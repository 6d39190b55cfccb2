/*
 * Exercises the wallpaper screens. It covers the home fragment opened from a featured row, with
 * its header grid and endless list, then the category and feature lists, the detail pager with
 * save and set, and a deep link into an open list. Helpers from DiscoverHubTest and MediaTabs open
 * tabs, follow started activities, count items and wait on conditions. Expected counts and names
 * are worked out from the StandIn server's wallpaper list. setUp mounts external storage, starts
 * the server and binds the download service before any screen opens.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.MediaTabs.follow;
import static com.mobile.indiapp.fragment.DiscoverHubTest.itemCount;
import static com.mobile.indiapp.fragment.DiscoverHubTest.loadAll;
import static com.mobile.indiapp.fragment.DiscoverHubTest.texts;
import static com.mobile.indiapp.fragment.DiscoverHubTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.WallpaperCategoryActivity;
import com.mobile.indiapp.activity.WallpaperDetailActivity;
import com.mobile.indiapp.activity.WallpaperFeatureActivity;
import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import standin.StoreServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.start();
        // Bound once per test, before any wallpaper screen opens.
        DiscoverHubTest.bindDownloadService();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static WallpaperHomeFragment openWallpaperHome() {
        // Opens the tab from the first wallpaper slot of the featured row. It then waits until the
        // header grid exists and has a child, since the grid fills only after the server answers.
        WallpaperHomeFragment home = (WallpaperHomeFragment) DiscoverHubTest.openTabFromFeaturedRow("WALLPAPER", R.id.wallpaper_top_view0);
        waitFor(() -> home.getView().findViewById(R.id.wallpaper_header_list_layout) != null
                && ((ViewGroup) home.getView().findViewById(R.id.wallpaper_header_list_layout)).getChildCount() > 0);
        return home;
    }

    /** The list screen's grid, once its first page shows. */
    static RecyclerView shownList(WallpaperListActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wallpaper_recycle_down_recycler_view);
        // Waits until the grid is visible and holds more than one child, taken as its first page
        // being bound.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        return list;
    }

    /**
     * Counts the server's wallpapers whose field equals the value, comparing both sides as
     * strings. An Integer id 2 and a String "2" therefore match.
     */
    static long count(String key, Object value) {
        return StandIn.server().wallpapers.stream().filter(w -> String.valueOf(w.get(key)).equals(String.valueOf(value))).count();
    }

    @Test
    public void homeCategoryFeatureAndListScreensShowTheStandInsWallpapers() {
        WallpaperHomeFragment home = openWallpaperHome();
        View header = (View) home.getView().findViewById(R.id.wallpaper_header_list_layout).getParent();
        // The size of one server page for empty parameters; the header grid must hold exactly that
        // many.
        int onePage = StoreServer.page(StandIn.server().wallpapers, new HashMap<>()).size();
        assertEquals(onePage, ((ViewGroup) header.findViewById(R.id.wallpaper_header_list_layout)).getChildCount());
        // the endless list below, three to a row, page after page
        loadAll(home.recyclerView);
        // After loading every page, there must be one wallpaper_hone_item_view0 per three
        // wallpapers, using integer division. For example, 30 wallpapers expect 10.
        assertEquals(StandIn.server().wallpapers.size() / 3, itemCount(home.recyclerView, R.id.wallpaper_hone_item_view0));

        // "more" over the header grid: the list of that kind
        header.findViewById(R.id.wallpaper_header_more_view).performClick();
        // The header's more opens a list showing one page.
        assertEquals(onePage, itemCount(shownList(follow(WallpaperListActivity.class)), R.id.wallpaper_list_item_view));

        // the category strip: "more" lists every category, a category lists its wallpapers
        View categories = header.findViewById(R.id.wallpaper_category_layout);
        categories.findViewById(R.id.layout_more).performClick();
        WallpaperCategoryActivity categoryScreen = follow(WallpaperCategoryActivity.class);
        RecyclerView categoryList = (RecyclerView) categoryScreen.findViewById(R.id.wallpaper_recycle_recycler_view);
        // Waits for more than one child before the names are read.
        waitFor(() -> categoryList.getChildCount() > 1);
        // Distinct category names, in order of first appearance in the server's list. They must
        // match the list's name views in that order.
        List<String> names = StandIn.server().wallpapers.stream().map(w -> (String) w.get("categoryName")).distinct().collect(Collectors.toList());
        assertEquals(names, texts(categoryList, R.id.wallpaper_category_name_view));
        // Child 1 is tapped and must list the wallpapers of names.get(0), so the first category
        // sits at child 1.
        categoryList.getChildAt(1).performClick();
        RecyclerView categoryWallpapers = shownList(follow(WallpaperListActivity.class));
        assertEquals(count("categoryName", names.get(0)), itemCount(categoryWallpapers, R.id.wallpaper_list_item_view));

        // the feature strip: a feature lists its wallpapers, with download-all
        View features = header.findViewById(R.id.wallpaper_feature_layout);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) features).getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        // The nested path reaches the first entry inside the feature strip's second child.
        WallpaperListActivity featureScreen = follow(WallpaperListActivity.class);
        RecyclerView featureWallpapers = shownList(featureScreen);
        // A feature's list shows the download-all view, unlike the plain lists above.
        assertEquals(View.VISIBLE, featureScreen.findViewById(R.id.wallpaper_down_list_download_view).getVisibility());
        assertTrue(itemCount(featureWallpapers, R.id.wallpaper_list_item_view) > 0);
        features.findViewById(R.id.layout_more).performClick();
        WallpaperFeatureActivity featureList = follow(WallpaperFeatureActivity.class);
        RecyclerView featureNames = (RecyclerView) featureList.findViewById(R.id.wallpaper_recycle_recycler_view);
        waitFor(() -> featureNames.getChildCount() > 1);
        assertTrue(texts(featureNames, R.id.wallpaper_category_name_view).size() > 0);
    }

    @Test
    public void detailPagesThroughSavesOneAndSetsOneAsTheWallpaper() throws Exception {
        WallpaperHomeFragment home = openWallpaperHome();
        home.getView().findViewById(R.id.wallpaper_header_more_view).performClick();
        RecyclerView list = shownList(follow(WallpaperListActivity.class));
        list.getChildAt(1).performClick();
        WallpaperDetailActivity detail = follow(WallpaperDetailActivity.class);
        WallpaperDetailFragment page = (WallpaperDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.root_container);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.wallpaper_detail_browser_view);
        // The adapter's count before the swipe; it must grow once the next page has loaded.
        int first = pager.getAdapter().getCount();

        // a swipe shows the next big picture and, five pages before the end, fetches the next page
        DiscoverHubTest.swipeLeft(pager);
        // Waits for the extra page and for the loading layout to hide; by then the pager sits at
        // position 1.
        waitFor(() -> pager.getAdapter().getCount() > first && page.mLoadingLayout.getVisibility() == View.GONE);
        assertEquals(1, page.position);

        // save: a download (resource type 2) into the download folder
        Wallpaper saved = page.wallpapers.get(page.position);
        page.mSaveView.performClick();
        // Waits until the task exists and reports isStateFive.
        waitFor(() -> DownloadManager.getInstance().getTaskInfo(saved.getPublishId()) != null
                && DownloadManager.getInstance().getTaskInfo(saved.getPublishId()).isStateFive());
        DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo(saved.getPublishId());
        assertEquals(2, task.getResType());
        // The file lies directly in the download folder for resource type 2.
        assertEquals(new File(DownloadFileUtils.getDownloadDirByType(2)), new File(task.getFilePath()).getParentFile());
        // The file name is the picture url's last path segment, used to fetch the served bytes for
        // the comparison.
        String name = saved.getPictureUrl().substring(saved.getPictureUrl().lastIndexOf('/') + 1);
        assertArrayEquals(StandIn.server().file(name), Files.readAllBytes(new File(task.getFilePath()).toPath()));

        // set: the next one is downloaded, then given to the wallpaper manager
        DiscoverHubTest.swipeLeft(pager);
        // After a second swipe, set applies to the wallpaper now at the pager's position.
        page.mSetView.performClick();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(detail));
        // Waits until the shadow WallpaperManager holds a system bitmap.
        waitFor(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Wallpaper set = page.wallpapers.get(page.position);
        // The wallpaper that was set also has a finished download of its own.
        assertTrue(DownloadManager.getInstance().getTaskInfo(set.getPublishId()).isStateFive());
    }

    @Test
    public void aCategoryLinkOnAnOpenListShowsThatCategoryFromItsFirstPage() {
        WallpaperHomeFragment home = openWallpaperHome();
        home.getView().findViewById(R.id.wallpaper_header_more_view).performClick();
        WallpaperListActivity screen = follow(WallpaperListActivity.class);
        RecyclerView list = shownList(screen);
        // The deep link is handed straight to the open screen: a Category page with id 2.
        screen.handleNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nineapps://WallpaperList?pageType=Category&id=2")));
        // only that category's wallpapers, not the top list's first page with the category's page 2 after it
        waitFor(() -> itemCount(list, R.id.wallpaper_list_item_view) == count("categoryId", 2));
    }
}
