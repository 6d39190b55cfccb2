/*
 * Exercises the Discover hub, the main pager's last page, and holds helpers that other tests use
 * to reach it and read its lists. The helpers drive the UI as a user would: swipeLeft drags the
 * main pager, the scroll helpers step a RecyclerView through each adapter position while idling
 * the main looper, and follow builds whichever activity the app started last. Every test runs
 * between StandIn.start() in setUp and StandIn.stop() in tearDown, so lists load from that server
 * and its request log can be checked.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.adapter.MainPagerAdapter;
import com.mobile.indiapp.common.DownloadEventHandler;
import com.mobile.indiapp.download.DownloadService;
import com.mobile.indiapp.download.core.DownloadDatabase;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadScheduler;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.manager.DownloadController;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DiscoverHubTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Starts the download engine afresh (its singletons outlive a test) and gives DownloadController
     * the download service's binder, as the system does on a device.
     */
    static void bindDownloadService() throws Exception {
        // Each class named here must declare a static field called instance, or getDeclaredField
        // throws NoSuchFieldException; setAccessible is needed because the field need not be
        // public.
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadDatabase.class, DownloadDispatcher.class,
                DownloadScheduler.class, DownloadEventHandler.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadEventHandler.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Robolectric runs no real bind, so this tells the shadow application to hand the
        // service's onBind binder to a bindService call for DownloadService, which is how
        // DownloadController gets it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        DownloadController.getInstance().init();
        // Drains everything posted to the main looper so the connection set up above has been
        // delivered before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass (frames, delayed posts, answers) until the condition holds. */
    static void waitFor(BooleanSupplier cond) {
        // Each check first moves the main looper's clock on by 20 ms, so delayed posts and
        // animations advance between checks; StandIn.waitUntil decides how long to keep trying,
        // and a false result fails the assertion.
        assertTrue(StandIn.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        }));
    }

    /** Swipes a pager one page to the left, as a finger does. */
    static void swipeLeft(ViewPager pager) {
        pager.beginFakeDrag();
        // Dragging by 60% of the width, past the halfway mark, makes the pager settle on the next
        // page on release rather than spring back; the negative offset moves content to the left.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // One second of looper time lets the settle scroll run its course.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll(); // what the next two frames' draws do: end the settle
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the app's start, swipes the main pager to its last page, the Discover hub. */
    static DiscoverFragment openDiscover() {
        return swipeToDiscover(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static DiscoverFragment swipeToDiscover(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Stops at the adapter's last page or after ten swipes, whichever comes first; with the
        // hub at page 4, as the link test expects, four swipes from page 0 are enough.
        for (int i = 0; i < 10 && pager.getCurrentItem() < pager.getAdapter().getCount() - 1; i++) {
            swipeLeft(pager);
        }
        // The cast throws ClassCastException if the loop ended before reaching the hub's page.
        return (DiscoverFragment) ((MainPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
    }

    static List<View> find(View root, int id) {
        // Walks the tree depth first, the root before its children, so results come in child
        // order; a view whose id matches is still searched inside.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View v : find(root, id)) {
            // Every view found under the id must be a TextView, or the cast throws.
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** Scrolls a list from top to bottom and gathers the texts shown under this id, each once. */
    static List<String> scrollTexts(RecyclerView list, int id) {
        // A LinkedHashSet keeps the order in which texts first appeared and drops the repeats seen
        // when one item is visible at several scroll positions; two items with equal text
        // therefore count once.
        Set<String> seen = new LinkedHashSet<>();
        // Steps through every adapter position rather than flinging, so each item is shown at
        // least once; 50 ms of looper time lets layout run after each scroll.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            seen.addAll(texts(list, id));
        }
        return new ArrayList<>(seen);
    }

    /** Scrolls a list from top to bottom and counts the items holding a view of this id. */
    static int itemCount(RecyclerView list, int id) {
        // Items are told apart by adapter position, so an item seen at several scroll steps counts
        // once; for example, with items 0 to 9 where only 3 and 7 hold the id, the result is 2.
        Set<Integer> seen = new LinkedHashSet<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    seen.add(list.getChildAdapterPosition(list.getChildAt(i)));
                }
            }
        }
        return seen.size();
    }

    /** Flings a list to its end again and again, as a reader does, until no further page comes. */
    static void loadAll(RecyclerView list) {
        for (int i = 0; i < 10; i++) {
            // The request log size and item count taken before the fling are the baseline: no new
            // request afterwards means the list asked for no further page, and loading is done.
            int asked = StandIn.server().requests().size();
            int items = list.getAdapter().getItemCount();
            // The list is put back at the top before each fling, so every round starts from the
            // same place.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.fling(0, 30000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (StandIn.server().requests().size() == asked) {
                return;
            }
            // A request was made, so this waits up to two seconds of wall-clock time for the item
            // count to change; the outer loop caps the whole process at ten rounds.
            long end = System.currentTimeMillis() + 2000;
            while (list.getAdapter().getItemCount() == items && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        }
    }

    /** Scrolls a list until an item holding this id shows, and returns that item. */
    static View scrollToItem(RecyclerView list, int id) {
        // Uses the same position-by-position walk as scrollTexts, but returns the first child
        // holding the id, which may be any child on screen and not only the one at position p.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only after every position has been shown without a match, including when the
        // adapter is empty.
        throw new AssertionError("no item holds " + id);
    }

    /** Builds the activity the app asked to start last, checking it is of this class. */
    static <T extends Activity> T follow(Class<T> cls) {
        // getNextStartedActivity removes the intent from the application's queue, so two calls to
        // follow need two started activities; with none, next is null and the next line throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The activity is built from the started intent itself, so that intent's data and extras
        // reach it during setup.
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the hub's Featured tab and taps its row of this content type's key (e.g. "WALLPAPER"). */
    static Fragment openTabFromFeaturedRow(String sortKey, int rowViewId) {
        DiscoverFragment hub = openDiscover();
        DiscoverFeatureFragment featured = (DiscoverFeatureFragment) hub.pagerAdapter.getCachedFragment(0);
        // More than two laid-out children is taken as the sign that the featured rows have loaded;
        // scrollToItem then searches past what is on screen.
        waitFor(() -> featured.mRecyclerView.getChildCount() > 2);
        scrollToItem(featured.mRecyclerView, rowViewId).findViewById(R.id.row_main_layout).performClick();
        // indexOf gives -1 when the hub has no such key, and the wait below then fails.
        int index = Arrays.asList(hub.sortKeys).indexOf(sortKey);
        // Tapping a row switches the hub's own pager to that content type's tab, and the fragment
        // there may appear later, hence the null check.
        waitFor(() -> hub.mViewPager.getCurrentItem() == index && hub.pagerAdapter.getCachedFragment(index) != null);
        return hub.pagerAdapter.getCachedFragment(index);
    }

    @Test
    public void hubShowsItsTabsAndFeaturedRows() {
        DiscoverFragment hub = openDiscover();
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.discover_home_title_array);
        // Tab labels must match the resource array one to one and in order.
        assertEquals(Arrays.asList(titles), texts(hub.getView(), R.id.tab_desc));
        DiscoverFeatureFragment featured = (DiscoverFeatureFragment) hub.pagerAdapter.getCachedFragment(0);
        String[] rows = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.discover_feature_home_sub_title_array);
        waitFor(() -> featured.mRecyclerView.getChildCount() > 2);
        // a banner opens what it links to
        ViewPager banners = (ViewPager) find(featured.getView(), R.id.common_banner_viewpaper).get(0);
        waitFor(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent's data string must equal the first banner's newVersionContent value.
        assertEquals(StandIn.server().banners.get(0).get("newVersionContent"), opened.getDataString());
        // Row titles, gathered by scrolling the whole list, must equal the row-title resource in
        // order; repeats collapse, so each title appears once.
        assertEquals(Arrays.asList(rows), scrollTexts(featured.mRecyclerView, R.id.tv_title));
        // The featured rows must have been asked for on the server's featured path.
        assertTrue(StandIn.server().requests().contains("/discover/featured"));
    }

    @Test
    public void aDiscoverLinkOpensTheHubOnTheNamedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LinkOpener.open(main, "nineapps://Main/DISCOVER?subfragment=sticker");
        controller.newIntent(shadowOf(main).getNextStartedActivity()); // singleTask: the running main screen gets it
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Page 4 of the main pager is the hub; the link's subfragment value "sticker" is then
        // matched to the key STICKER in sortKeys.
        waitFor(() -> pager.getCurrentItem() == 4);
        DiscoverFragment hub = (DiscoverFragment) ((MainPagerAdapter) pager.getAdapter()).getCachedFragment(4);
        int sticker = Arrays.asList(hub.sortKeys).indexOf("STICKER");
        // Both the selected page and the fragment's type are checked, since another fragment may
        // sit at that index until the hub has switched.
        waitFor(() -> hub.mViewPager.getCurrentItem() == sticker && hub.pagerAdapter.getCachedFragment(sticker) instanceof DiscoverStickerFragment);
        View tab = hub.pagerAdapter.getCachedFragment(sticker).getView();
        // The sticker grid counts as shown only once it has at least one child.
        waitFor(() -> tab.findViewById(R.id.grid_view_sticker_home_list1) != null
                && ((ViewGroup) tab.findViewById(R.id.grid_view_sticker_home_list1)).getChildCount() > 0);
    }
}
