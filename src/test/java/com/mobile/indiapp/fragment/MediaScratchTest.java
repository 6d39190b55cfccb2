package com.mobile.indiapp.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;

import com.mobile.indiapp.StandIn;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MediaScratchTest {
    @org.junit.After public void down() { StandIn.stop(); }
    @Test public void ringtone() {
        Fragment f = MediaTabs.open("RINGTONE");
        StandIn.waitUntil(() -> false);
        System.out.println("TEXTS " + MediaTabs.texts(f.getView(), new java.util.ArrayList<>()));
        System.out.println("NAMES " + DiscoverHubTest.texts(f.getView(), R.id.tv_song_name));
        System.out.println("REQ " + StandIn.server().requests());
    }
}
