/*
 * Gathers the wallpaper home page content: banners, top and new wallpapers, categories and
 * features. Each list is parceled with writeTypedList and rebuilt with createTypedArrayList using
 * its element type's CREATOR, so the page moves between Android components as one Parcelable. Only
 * the top and new lists can be replaced after creation.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WallpaperHome implements Parcelable {
    private List<DiscoverBanner> wallpaperBanners;
    private List<Wallpaper> topWallpapers;
    private List<Wallpaper> newWallpapers;
    private List<WallpaperCategory> categories;
    private List<WallpaperFeature> features;

    public WallpaperHome() {
    }

    public List<DiscoverBanner> getWallpaperBanners() {
        return wallpaperBanners;
    }

    public List<Wallpaper> getTopWallpapers() {
        return topWallpapers;
    }

    public void setTopWallpapers(List<Wallpaper> topWallpapers) {
        this.topWallpapers = topWallpapers;
    }

    public List<Wallpaper> getNewWallpapers() {
        return newWallpapers;
    }

    public void setNewWallpapers(List<Wallpaper> newWallpapers) {
        this.newWallpapers = newWallpapers;
    }

    public List<WallpaperCategory> getCategories() {
        return categories;
    }

    public List<WallpaperFeature> getFeatures() {
        return features;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five lists go out in a fixed order that the Parcel constructor repeats. A null list is
        // written as a marker and reads back as null, and an empty one reads back as an empty
        // list.
        dest.writeTypedList(this.wallpaperBanners);
        dest.writeTypedList(this.topWallpapers);
        dest.writeTypedList(this.newWallpapers);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(this.features);
    }

    protected WallpaperHome(Parcel in) {
        this.wallpaperBanners = in.createTypedArrayList(DiscoverBanner.CREATOR);
        // The top and new lists use the same CREATOR, so only their order tells them apart.
        this.topWallpapers = in.createTypedArrayList(Wallpaper.CREATOR);
        this.newWallpapers = in.createTypedArrayList(Wallpaper.CREATOR);
        this.categories = in.createTypedArrayList(WallpaperCategory.CREATOR);
        this.features = in.createTypedArrayList(WallpaperFeature.CREATOR);
    }

    public static final Creator<WallpaperHome> CREATOR = new Creator<WallpaperHome>() {
        @Override
        public WallpaperHome createFromParcel(Parcel source) {
            return new WallpaperHome(source);
        }

        @Override
        public WallpaperHome[] newArray(int size) {
            return new WallpaperHome[size];
        }
    };
}
