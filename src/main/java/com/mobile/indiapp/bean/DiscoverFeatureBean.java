/*
 * Bundles a discover page's content: banners, a ringtone logo string, and top lists of music,
 * video, Indonesia video, ringtone, sticker and wallpaper entries, each exposed through a getter.
 * The fields are private with no setters, so in the shown code only the Parcel constructor fills
 * them. Each list is written with writeTypedList and read back through its element type's CREATOR,
 * so every element class needs a matching Parcelable CREATOR.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscoverFeatureBean implements Parcelable {
    private List<DiscoverBanner> banners;
    private String ringtoneLogo;
    private List<MusicSpecialBean> topMusicList;
    private List<VideoInfo> topVideoList;
    private List<VideoIndonesiaInfo> topIndonesiaVideoList;
    private List<RingtoneSpecials> topRingtoneList;
    private List<Sticker> topStickerList;
    private List<Wallpaper> topWallpaperList;

    public DiscoverFeatureBean() {
    }

    public List<DiscoverBanner> getBanners() {
        return banners;
    }

    public String getRingtoneLogo() {
        return ringtoneLogo;
    }

    public List<MusicSpecialBean> getTopMusicList() {
        return topMusicList;
    }

    public List<VideoInfo> getTopVideoList() {
        return topVideoList;
    }

    public List<VideoIndonesiaInfo> getTopIndonesiaVideoList() {
        return topIndonesiaVideoList;
    }

    public List<RingtoneSpecials> getTopRingtoneList() {
        return topRingtoneList;
    }

    public List<Sticker> getTopStickerList() {
        return topStickerList;
    }

    public List<Wallpaper> getTopWallpaperList() {
        return topWallpaperList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eight values go out in a fixed order: banners, then the logo string, then the six top
        // lists. The Parcel constructor reads them back by position, so any field inserted or
        // moved here must be mirrored there, or every later field is read from the wrong bytes.
        dest.writeTypedList(this.banners);
        dest.writeString(this.ringtoneLogo);
        dest.writeTypedList(this.topMusicList);
        dest.writeTypedList(this.topVideoList);
        dest.writeTypedList(this.topIndonesiaVideoList);
        dest.writeTypedList(this.topRingtoneList);
        dest.writeTypedList(this.topStickerList);
        dest.writeTypedList(this.topWallpaperList);
    }

    protected DiscoverFeatureBean(Parcel in) {
        // A list written as null comes back null here, so callers of the getters must still guard
        // against null.
        this.banners = in.createTypedArrayList(DiscoverBanner.CREATOR);
        this.ringtoneLogo = in.readString();
        this.topMusicList = in.createTypedArrayList(MusicSpecialBean.CREATOR);
        this.topVideoList = in.createTypedArrayList(VideoInfo.CREATOR);
        this.topIndonesiaVideoList = in.createTypedArrayList(VideoIndonesiaInfo.CREATOR);
        this.topRingtoneList = in.createTypedArrayList(RingtoneSpecials.CREATOR);
        this.topStickerList = in.createTypedArrayList(Sticker.CREATOR);
        this.topWallpaperList = in.createTypedArrayList(Wallpaper.CREATOR);
    }

    public static final Creator<DiscoverFeatureBean> CREATOR = new Creator<DiscoverFeatureBean>() {
        @Override
        public DiscoverFeatureBean createFromParcel(Parcel source) {
            return new DiscoverFeatureBean(source);
        }

        @Override
        public DiscoverFeatureBean[] newArray(int size) {
            return new DiscoverFeatureBean[size];
        }
    };
}
