package com.mobile.indiapp.fragment;

import android.app.Activity;
import android.view.View;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.*;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MediaScratchTest {
    @org.junit.After public void down() { StandIn.stop(); }
    void dump(String what, Activity a) {
        StandIn.waitUntil(() -> false);
        System.out.println("DUMP " + what + " " + MediaTabs.texts(a.getWindow().getDecorView(), new java.util.ArrayList<>()));
    }
    public void music() {
        View home = MediaTabs.open("MUSIC").getView();
        StandIn.waitUntil(() -> home.findViewById(R.id.music_album1).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.layout_more).performClick();
        dump("albumlist", MediaTabs.follow(DiscoverAlbumListActivity.class));
        DiscoverHubTest.find(home, R.id.layout_more).get(1).performClick();
        dump("newalbums", MediaTabs.follow(DiscoverAlbumListActivity.class));
    }
    @Test public void ringtone() {
        View home = MediaTabs.open("RINGTONE").getView();
        StandIn.waitUntil(() -> !DiscoverHubTest.texts(home, R.id.tv_song_name).isEmpty());
        home.findViewById(R.id.title_top).findViewById(R.id.layout_more).performClick();
        dump("ringlist", MediaTabs.follow(DiscoverRingtoneListActivity.class));
        ((android.view.ViewGroup) home.findViewById(R.id.gridlayout_type)).getChildAt(0).performClick();
        dump("ringcat", MediaTabs.follow(DiscoverRingtoneCategoryListActivity.class));
    }
    public void video() {
        View home = MediaTabs.open("VIDEO").getView();
        StandIn.waitUntil(() -> !DiscoverHubTest.texts(home, R.id.tv_title).isEmpty());
        home.findViewById(R.id.tvhotmovies).performClick();
        dump("hotmovies", MediaTabs.follow(VideoTabActivity.class));
        home.findViewById(R.id.tvfunnytime).performClick();
        dump("funny", MediaTabs.follow(DiscoverVideoListActivity.class));
        DiscoverHubTest.find(home, R.id.iv_more).get(0).performClick();
        dump("more", MediaTabs.follow(DiscoverVideoListActivity.class));
    }
    public void indoMusic() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class)).setNetworkCountryIso("id");
        View home = MediaTabs.open("MUSIC").getView();
        StandIn.waitUntil(() -> false);
        System.out.println("DUMP indomusic " + MediaTabs.texts(home, new java.util.ArrayList<>()));
    }
}
