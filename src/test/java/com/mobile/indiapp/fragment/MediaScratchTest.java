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
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoverFragment hub = DiscoverHubTest.swipeToDiscover(main);
        int i = Arrays.asList(hub.sortKeys).indexOf(key);
        hub.mViewPager.setCurrentItem(i);
        StandIn.waitUntil(() -> false);
        System.out.println("REQ " + StandIn.server().requests());
        return hub.pagerAdapter.getCachedFragment(i);
    }
    @Test public void music() { System.out.println("TAB " + tab("MUSIC")); }
    @Test public void ringtone() { System.out.println("TAB " + tab("RINGTONE")); }
    @Test public void video() { System.out.println("TAB " + tab("VIDEO")); }
}
