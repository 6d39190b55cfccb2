/*
 * Holds music banners plus two MusicInfoBean lists, indonesiaTop and globalTop. They are exposed
 * through getters only, and the class has no Parcel support.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class MusicIndonesiaHomeBean {
    private List<DiscoverBanner> musicBanners;
    private List<MusicInfoBean> indonesiaTop;
    private List<MusicInfoBean> globalTop;

    public List<DiscoverBanner> getMusicBanners() {
        return musicBanners;
    }

    public List<MusicInfoBean> getIndonesiaTop() {
        return indonesiaTop;
    }

    public List<MusicInfoBean> getGlobalTop() {
        return globalTop;
    }
}
