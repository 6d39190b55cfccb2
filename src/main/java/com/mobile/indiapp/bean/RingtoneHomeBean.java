/*
 * Holds a ringtone home page: banners, top and new lists of MusicInfoBean entries, and a list of
 * RingtoneSpecials, each returned by a getter. Unlike the element types it holds, this class has
 * no Parcel support.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class RingtoneHomeBean {
    private List<DiscoverBanner> ringtoneBanners;
    private List<MusicInfoBean> ringtoneTopList;
    private List<MusicInfoBean> ringtoneNewList;
    private List<RingtoneSpecials> ringtoneSpecialsList;

    public List<DiscoverBanner> getRingtoneBanners() {
        return ringtoneBanners;
    }

    public List<MusicInfoBean> getRingtoneTopList() {
        return ringtoneTopList;
    }

    public List<MusicInfoBean> getRingtoneNewList() {
        return ringtoneNewList;
    }

    public List<RingtoneSpecials> getRingtoneSpecialsList() {
        return ringtoneSpecialsList;
    }
}
