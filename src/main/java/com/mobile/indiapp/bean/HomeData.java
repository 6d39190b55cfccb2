/*
 * Groups home page data: HomeDataItem entries, banners and HeadAgility header entries, each held
 * as a parcelable list.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeData implements Parcelable {
    public List<HomeDataItem> items;
    public List<DiscoverBanner> banner;
    public List<HeadAgility> headAgility;

    public HomeData() {
    }

    /**
     * Only items decides emptiness; a HomeData with banners or header entries but no items still
     * reports empty.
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
        // The lists are written as items, banner, headAgility. The reading constructor uses each
        // element type's CREATOR in that same order, so a mismatched CREATOR would misparse
        // everything after it.
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.banner);
        dest.writeTypedList(this.headAgility);
    }

    protected HomeData(Parcel in) {
        this.items = in.createTypedArrayList(HomeDataItem.CREATOR);
        this.banner = in.createTypedArrayList(DiscoverBanner.CREATOR);
        this.headAgility = in.createTypedArrayList(HeadAgility.CREATOR);
    }

    public static final Creator<HomeData> CREATOR = new Creator<HomeData>() {
        @Override
        public HomeData createFromParcel(Parcel source) {
            return new HomeData(source);
        }

        @Override
        public HomeData[] newArray(int size) {
            return new HomeData[size];
        }
    };
}
