/*
 * Holds a music home page's banners and two lists of MusicSpecialBean entries, recommends and
 * newRelease. They are readable only through getters, and the class is not parcelable.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class MusicHomeBean {
    private List<DiscoverBanner> musicBanners;
    private List<MusicSpecialBean> recommends;
    private List<MusicSpecialBean> newRelease;

    public List<DiscoverBanner> getMusicBanners() {
        return musicBanners;
    }

    public List<MusicSpecialBean> getRecommends() {
        return recommends;
    }

    public List<MusicSpecialBean> getNewRelease() {
        return newRelease;
    }
}
