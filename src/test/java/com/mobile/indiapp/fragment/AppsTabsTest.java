/*
 * Drives the main screen's apps tab against the StandIn server and checks that each list shows the
 * catalog that server holds. The first test walks the Featured, Top, New and Category sub-tabs in
 * turn and then opens a category screen. The second moves the main pager away and back, so the
 * apps tab's view is built again. The third opens a sub-tab link and delivers it to the running
 * main screen. Each test starts the server itself, and stop() shuts it after every test, so the
 * next start begins from a stopped server.
 */
package com.mobile.indiapp.fragment;

import static com.mobile.indiapp.fragment.StoreScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.CategoryDetailsActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.link.LinkOpener;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Apps and games tabs: featured, top, new and category lists; a category's apps; the sub-tab link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AppsTabsTest {
    @After
    public void stop() {
        StandIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appsTabListsTheCatalogAndACategoryOpensItsApps() {
        StandIn.start();
        MainActivity main = main();
        main.findViewById(R.id.apps).performClick();
        // The first special's "apps" entry holds the featured list, and its first title is the one
        // the Featured page must show once loaded.
        List<Map<String, Object>> featured = (List<Map<String, Object>>) StandIn.server().specials.get(0).get("apps");
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, FeatureListFragment.class).getView()).contains(featured.get(0).get("title"))));

        click(main, "Top");
        // Only the first three top titles must appear; subList throws if the server returns fewer
        // than three.
        List<String> top = titles(StandIn.server().top("app")).subList(0, 3);
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, BaseAppListFragment2.class).getView()).containsAll(top)));

        click(main, "New");
        List<String> newest = titles(StandIn.server().newest("app")).subList(0, 3);
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, BaseAppListFragment.class).getView()).containsAll(newest)));

        click(main, "Category");
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, CategoryFragment.class).getView()).contains("Music")));
        // Tapping the tile starts CategoryDetailsActivity, which next() picks up from the main
        // screen's started activities.
        click(fragment(main, CategoryFragment.class).getView(), "Music");
        CategoryDetailsActivity category = next(main, CategoryDetailsActivity.class);
        // Every catalog app whose category is "Music" must show on the category screen, and the
        // screen must also show the category's name.
        List<String> music = titles(StandIn.server().apps.stream().filter(a -> "Music".equals(a.get("category"))).collect(Collectors.toList()));
        assertTrue(StandIn.waitUntil(() -> texts(category).containsAll(music)));
        assertTrue(texts(category).contains("Music"));
    }

    @Test
    public void aTabWhoseViewIsMadeAgainHoldsOneHeaderAndOneContent() {
        StandIn.start();
        MainActivity main = main();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.viewpager);
        for (int tab : new int[] {1, 3, 1}) { // on tools the pager drops the apps tab's view
            tabs.setCurrentItem(tab, false);
        }
        // After the view is rebuilt, the content layout must hold exactly two children, one header
        // and one content; extra children would mean parts were added again on each creation.
        assertEquals(2, fragment(main, AppsFragment.class).contentLayout.getChildCount());
    }

    @Test
    public void aSubTabLinkOpensTheMainScreenOnThatTab() {
        StandIn.start();
        // The activity is built through its controller so that newIntent can deliver the link to
        // this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        LinkOpener.open(main, "nineapps://Main/APPS?fragment=TOP");
        // LinkOpener only starts an activity, so the intent is taken from the main screen's
        // started-activity queue and checked for its target class and its unchanged link.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(Uri.parse("nineapps://Main/APPS?fragment=TOP"), link.getData());

        controller.newIntent(link); // singleTask: the running main screen gets the link
        // Page 1 of the main pager and page 1 of the apps tab's own pager must both be current;
        // the apps fragment's view is checked for null first, since it may not exist yet when the
        // link arrives.
        assertTrue(StandIn.waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1
                && fragment(main, AppsFragment.class).getView() != null
                && ((ViewPager) fragment(main, AppsFragment.class).getView().findViewById(R.id.viewpager)).getCurrentItem() == 1));
        List<String> top = titles(StandIn.server().top("app")).subList(0, 3);
        assertTrue(StandIn.waitUntil(() -> texts(fragment(main, BaseAppListFragment2.class).getView()).containsAll(top)));
    }
}
