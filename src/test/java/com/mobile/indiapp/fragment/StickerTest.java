/*
 * Exercises the sticker section reached from the discover hub: its home grids, download-all, the
 * download manager and file manager links back to a sticker's detail, the detail pager with
 * sharing, and list links for a category or an album. Each test starts StandIn with external
 * storage mounted and the download service bound, and StandIn's sticker catalog supplies the
 * expected counts and ids. openStickerHome opens the tab and records the fragment in shownHome,
 * which a later step reads to reach the hub's header. Both downloading tests use downloaded to
 * wait until at least the recommend grid's size is saved.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.MediaTabs.follow;
import static com.mobile.indiapp.fragment.DiscoverHubTest.itemCount;
import static com.mobile.indiapp.fragment.DiscoverHubTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.DiscoverStickerDetailActivity;
import com.mobile.indiapp.activity.DiscoverStickerListActivity;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.FileManagerActivity;
import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.activity.DiscoverStickerSpecialActivity;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Before
    public void setUp() throws Exception {
        // Storage is marked mounted before StandIn starts, so the app finds it mounted from the
        // start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.start();
        DiscoverHubTest.bindDownloadService();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Overwritten by each openStickerHome call, so it is only meaningful after that call in the
     * same test.
     */
    static DiscoverStickerFragment shownHome;

    static View openStickerHome() {
        DiscoverStickerFragment home = (DiscoverStickerFragment) DiscoverHubTest.openTabFromFeaturedRow("STICKER", R.id.view_sticker_image1_1);
        // The home fills its grids after the fragment is shown, so this waits until the first grid
        // exists and holds at least one child.
        waitFor(() -> home.getView().findViewById(R.id.grid_view_sticker_home_list1) != null
                && ((GridLayout) home.getView().findViewById(R.id.grid_view_sticker_home_list1)).getChildCount() > 0);
        shownHome = home;
        // The grid's parent is the header that holds the other grids, the download-all button and
        // the more links the tests look up.
        return (View) home.getView().findViewById(R.id.grid_view_sticker_home_list1).getParent();
    }

    static boolean downloaded(String publishId) {
        DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo(publishId);
        // A sticker counts as saved only with a task, state five and its file present on disk; a
        // missing task gives false instead of failing.
        return task != null && task.isStateFive() && new File(task.getFilePath()).exists();
    }

    /** The list screen's grid, once it shows its stickers. */
    static RecyclerView shownStickers(DiscoverStickerListActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.view_sticker_list);
        // Done once the list has more than two child views, not when every sticker is shown.
        waitFor(() -> list.getChildCount() > 2);
        return list;
    }

    static long count(String key, Object value) {
        // Both sides go through String.valueOf, so a number and its text match:
        // count("categoryId", 1) counts stickers whose categoryId is 1 or "1", and a missing key
        // compares as "null".
        return StandIn.server().stickers.stream().filter(s -> String.valueOf(s.get(key)).equals(String.valueOf(value))).count();
    }

    @Test
    public void homeListsCategoriesAndAlbumsAndDownloadsAllIntoTheStickerFolder() {
        View header = openStickerHome();
        GridLayout recommends = (GridLayout) header.findViewById(R.id.grid_view_sticker_home_list1);
        // the category grid (rows of 4) shows every category of the stand-in's stickers
        assertEquals(StandIn.server().stickers.stream().map(s -> s.get("categoryName")).distinct().collect(Collectors.toList()),
                DiscoverHubTest.texts(header.findViewById(R.id.grid_view_sticker_home_list4), R.id.view_sticker_category_name));

        // download-all: every recommended sticker lands in the sticker folder
        header.findViewById(R.id.btn_download_all).performClick();
        List<Map<String, Object>> stickers = StandIn.server().stickers;
        // The wait needs at least as many saved stickers as the recommend grid has children,
        // counting any sticker of the catalog.
        waitFor(() -> stickers.stream().filter(s -> downloaded((String) s.get("publishId"))).count() >= recommends.getChildCount());
        for (Map<String, Object> s : stickers) {
            DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo((String) s.get("publishId"));
            // Stickers without a download task are skipped; every task present must be of type 7
            // and sit directly in the type-7 download folder.
            if (task != null) {
                assertEquals(7, task.getResType());
                assertEquals(new File(DownloadFileUtils.getDownloadDirByType(7)), new File(task.getFilePath()).getParentFile());
            }
        }

        // the download manager (from the hub's header) lists them; a saved sticker's button opens its detail
        Map<String, Object> first = stickers.stream().filter(s -> downloaded((String) s.get("publishId"))).findFirst().get();
        // The download button belongs to the hub holding the sticker home, reached through
        // shownHome's parent fragment.
        shownHome.getParentFragment().getView().findViewById(R.id.download_button).performClick();
        DownloadManagerActivity manager = follow(DownloadManagerActivity.class);
        // The manager's buttons carry the sticker's publishId as their tag, and the list may fill
        // after the activity starts, hence the wait.
        waitFor(() -> DiscoverHubTest.find(manager.getWindow().getDecorView(), R.id.download_button).stream()
                .anyMatch(b -> first.get("publishId").equals(b.getTag())));
        DiscoverHubTest.find(manager.getWindow().getDecorView(), R.id.download_button).stream()
                .filter(b -> first.get("publishId").equals(b.getTag())).findFirst().get().performClick();
        // Peeking leaves the started intent queued for the follow call below.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(DiscoverStickerDetailActivity.class.getName(), opened.getComponent().getClassName());
        ArrayList<Sticker> shown = opened.getExtras().getParcelableArrayList("sticker_list");
        assertEquals(first.get("publishId"), shown.get(0).getPublishId());
        follow(DiscoverStickerDetailActivity.class);

        // the file manager's sticker page lists the saved sticker; its click opens the same detail
        FileManagerActivity files = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // The file manager's third page is the sticker page; laying it out creates its rows.
        RecyclerView stickerPage = FileManagerTest.pages(files).get(2);
        ToolsScreens.layout(stickerPage);
        String firstPath = DownloadManager.getInstance().getTaskInfo((String) first.get("publishId")).getFilePath();
        // Rows are tagged with a CheckableFile, matched here by absolute path against the saved
        // sticker's file.
        DiscoverHubTest.find(stickerPage, R.id.rl_file_manager_sticker_layout).stream()
                .filter(row -> firstPath.equals(((CheckableFile) row.getTag()).getFile().getAbsolutePath())).findFirst().get().performClick();
        // Unlike peek, this takes the intent off the queue.
        ArrayList<Sticker> fromFiles = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras().getParcelableArrayList("sticker_list");
        assertEquals(first.get("publishId"), fromFiles.get(0).getPublishId());

        // "more" of the categories: the category list, then one category's stickers
        RecyclerView categoryStickers = openFirstOfMore(header.findViewById(R.id.view_discover_more_4), R.id.view_sticker_category_img);
        // the stand-in numbers its categories from 1 in list order
        assertEquals(count("categoryId", 1), itemCount(categoryStickers, R.id.iv_sticker_src));

        // "more" of the albums: the album list, then one album's stickers
        RecyclerView albumStickers = openFirstOfMore(header.findViewById(R.id.view_discover_more_5), R.id.view_sticker_album_img);
        // Only a non-empty album list is checked, not a count against the catalog.
        assertTrue(itemCount(albumStickers, R.id.iv_sticker_src) > 0);
    }

    /** A header's "more": its list of categories or albums, then the first entry's stickers. */
    private static RecyclerView openFirstOfMore(View more, int entryImage) {
        more.performClick();
        RecyclerView list = (RecyclerView) follow(DiscoverStickerSpecialActivity.class).findViewById(R.id.view_sticker_category_list);
        // Waits for more than one entry before scrolling to the first view holding entryImage and
        // clicking it.
        waitFor(() -> list.getChildCount() > 1);
        DiscoverHubTest.scrollToItem(list, entryImage).performClick();
        return shownStickers(follow(DiscoverStickerListActivity.class));
    }

    @Test
    public void detailPagesWithEachStickersDateAndSizeAndSharesTheDownloadedPng() {
        View header = openStickerHome();
        GridLayout recommends = (GridLayout) header.findViewById(R.id.grid_view_sticker_home_list1);
        header.findViewById(R.id.btn_download_all).performClick();
        waitFor(() -> StandIn.server().stickers.stream().filter(s -> downloaded((String) s.get("publishId"))).count() >= recommends.getChildCount());
        Application app = RuntimeEnvironment.getApplication();
        // A package named com.whatsapp is installed in the shadow package manager before sharing,
        // and the share intent below is checked to target it.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);

        // The first recommended sticker's click starts the detail with a sticker_list extra, read
        // before follow starts the activity.
        recommends.getChildAt(0).findViewById(R.id.iv_sticker_src).performClick();
        ArrayList<Sticker> stickers = shadowOf(app).peekNextStartedActivity().getExtras().getParcelableArrayList("sticker_list");
        DiscoverStickerDetailActivity detail = follow(DiscoverStickerDetailActivity.class);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_sticker_detail_viewpager);
        // Page i must show sticker i's date and size; swiping after every page but the last leaves
        // the pager on the last sticker, the one shared below.
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(String.format(app.getString(R.string.sticker_detail_updatedtime), sticker.getUpdateTime()),
                    ((TextView) detail.findViewById(R.id.view_sticker_detail_update_time)).getText().toString());
            assertEquals(sticker.getResSize(), ((TextView) detail.findViewById(R.id.view_sticker_detail_size)).getText().toString());
            if (i < stickers.size() - 1) {
                DiscoverHubTest.swipeLeft(pager);
            }
        }

        // share: the downloaded PNG goes to the share intent, and nothing is fetched again
        Sticker last = stickers.get(stickers.size() - 1);
        // Requests whose path ends with this PNG's path are counted before and after sharing, so
        // an equal count shows the share used the saved file.
        String png = Uri.parse(last.getPictureUrl()).getPath();
        long asked = StandIn.server().requests().stream().filter(r -> r.endsWith(png)).count();
        detail.findViewById(R.id.view_sticker_share_whatapps).performClick();
        // The wait covers a share started after the click returns.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.fromFile(new File(DownloadManager.getInstance().getTaskInfo(last.getPublishId()).getFilePath())),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(asked, StandIn.server().requests().stream().filter(r -> r.endsWith(png)).count());
    }

    @Test
    public void anAlbumLinkToTheOpenListShowsThatAlbumAfterACategory() {
        Application app = RuntimeEnvironment.getApplication();
        // A category link for id 1 starts the list; the count of its stickers must match the
        // catalog's stickers in category 1.
        Intent category = new Intent(app, DiscoverStickerListActivity.class).setData(Uri.parse("nineapps://StickerList?pageType=Category&id=1"));
        ActivityController<DiscoverStickerListActivity> controller = Robolectric.buildActivity(DiscoverStickerListActivity.class, category).setup();
        RecyclerView list = shownStickers(controller.get());
        assertEquals(count("categoryId", 1), itemCount(list, R.id.iv_sticker_src));
        // singleTop: the open list gets the album link (album 2 shares no sticker with category 1)
        controller.newIntent(new Intent(app, DiscoverStickerListActivity.class).setData(Uri.parse("nineapps://StickerList?pageType=Album&id=2")));
        // The album link loads through /sticker.listBySpecial; its page parameter of 1 shows the
        // load starts over instead of continuing the category's pages.
        waitFor(() -> StandIn.server().last("/sticker.listBySpecial") != null);
        assertEquals("1", StandIn.server().last("/sticker.listBySpecial").params.get("page"));
        // Passes once the list holds exactly the catalog's album-2 stickers, so none of category 1
        // remains.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && itemCount(list, R.id.iv_sticker_src) == count("specialId", 2));
    }
}
