/*
 * Carries a list of HomeDataItem entries plus a banner list, and is parcelable so both can be
 * saved or passed between components.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeatureData implements Parcelable {
    public List<HomeDataItem> items;
    public List<DiscoverBanner> banner;

    public FeatureData() {
    }

    /**
     * Returns true for a null items list and for an empty one alike, so callers need only one
     * check; the banner list is not considered.
     */
    public boolean isItemEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // items is written before banner, and the Parcel constructor reads them in that same
        // order.
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.banner);
    }

    protected FeatureData(Parcel in) {
        this.items = in.createTypedArrayList(HomeDataItem.CREATOR);
        this.banner = in.createTypedArrayList(DiscoverBanner.CREATOR);
    }

    public static final Creator<FeatureData> CREATOR = new Creator<FeatureData>() {
        @Override
        public FeatureData createFromParcel(Parcel source) {
            return new FeatureData(source);
        }

        @Override
        public FeatureData[] newArray(int size) {
            return new FeatureData[size];
        }
    };
}
