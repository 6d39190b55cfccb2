package com.mobile.indiapp.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaScratchTest {
    Fragment tab(String key) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.start();
        DiscoverFragment hub = DiscoverHubTest.swipeToDiscover(main);
        android.support.v4.view.ViewPager p = (android.support.v4.view.ViewPager) main.findViewById(com.obogeap.mogen.R.id.viewpager);
        System.out.println("PAGER " + p.getCurrentItem() + " w=" + p.getWidth() + " hub=" + hub);
        StandIn.waitUntil(() -> hub.sortKeys != null);
        System.out.println("KEYS " + Arrays.toString(hub.sortKeys));
        int i = Arrays.asList(hub.sortKeys).indexOf(key);
        hub.mViewPager.setCurrentItem(i);
        StandIn.waitUntil(() -> false);
        System.out.println("REQ " + StandIn.server().requests());
        return hub.pagerAdapter.getCachedFragment(i);
    }
    @org.junit.After public void down() { StandIn.stop(); }
    @Test public void music() { System.out.println("TAB " + tab("MUSIC")); }
    @Test public void ringtone() { System.out.println("TAB " + tab("RINGTONE")); }
    @Test public void video() { System.out.println("TAB " + tab("VIDEO")); }
}
