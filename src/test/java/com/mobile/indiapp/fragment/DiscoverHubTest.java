package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.mobile.indiapp.activity.MainActivity;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoverHubTest {

    /** Swipes the main pager left until its last page, the Discover hub, is shown. */
    static DiscoverFragment swipeToDiscover(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int i = 0; i < 10 && pager.getCurrentItem() < pager.getAdapter().getCount() - 1; i++) {
            pager.beginFakeDrag();
            pager.fakeDragBy(-pager.getWidth() * 0.6f);
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            pager.computeScroll(); // what the next frame's draw does: ends the settle
        }
        return (DiscoverFragment) ((com.mobile.indiapp.adapter.MainPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
    }

    @Test
    public void hubShowsItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment hub = swipeToDiscover(main);
        ViewPager tabs = (ViewPager) hub.getView().findViewById(R.id.viewpager);
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.discover_home_title_array);
        assertEquals(titles.length, tabs.getAdapter().getCount());
        assertTrue(hub.pagerAdapter.getCachedFragment(0) instanceof DiscoverFeatureFragment);
    }
}
