/*
 * Parcelable wrapper for a list of discover banners, parcelled as a typed list through the creator
 * of DiscoverBanner.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BannerGroup implements Parcelable {
    private List<DiscoverBanner> bannerList;

    public BannerGroup() {
    }

    public List<DiscoverBanner> getBannerList() {
        return bannerList;
    }

    /**
     * True for a missing or empty list, so callers can skip the group with one check.
     */
    public boolean isItemsEmpty() {
        return bannerList == null || bannerList.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a size and then each banner, or a null marker when there is no list.
        dest.writeTypedList(this.bannerList);
    }

    protected BannerGroup(Parcel in) {
        // Gives null when null was written, and a new list of banners otherwise.
        this.bannerList = in.createTypedArrayList(DiscoverBanner.CREATOR);
    }

    public static final Creator<BannerGroup> CREATOR = new Creator<BannerGroup>() {
        @Override
        public BannerGroup createFromParcel(Parcel source) {
            return new BannerGroup(source);
        }

        @Override
        public BannerGroup[] newArray(int size) {
            return new BannerGroup[size];
        }
    };
}
