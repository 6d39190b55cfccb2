/*
 * One entry of a home list: an integer type plus slots for a special, a banner, a banner group, an
 * agility list and a variety, parceled field by field.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeDataItem implements Parcelable {
    public int type;
    public AppSpecial special;
    public DiscoverBanner banner;
    public BannerGroup bannerGroup;
    public List<Agility> agility;
    public Variety variety;

    public HomeDataItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // writeParcelable also records the object's class name or a null marker. That is why the
        // reader uses readParcelable with a class loader instead of a CREATOR, and why an empty
        // slot comes back as null.
        dest.writeParcelable(this.special, flags);
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.bannerGroup, flags);
        dest.writeTypedList(this.agility);
        dest.writeParcelable(this.variety, flags);
    }

    protected HomeDataItem(Parcel in) {
        this.type = in.readInt();
        this.special = in.readParcelable(AppSpecial.class.getClassLoader());
        this.banner = in.readParcelable(DiscoverBanner.class.getClassLoader());
        this.bannerGroup = in.readParcelable(BannerGroup.class.getClassLoader());
        // agility is the only typed-list slot, so it is read with createTypedArrayList and
        // Agility.CREATOR to match writeTypedList.
        this.agility = in.createTypedArrayList(Agility.CREATOR);
        this.variety = in.readParcelable(Variety.class.getClassLoader());
    }

    public static final Creator<HomeDataItem> CREATOR = new Creator<HomeDataItem>() {
        @Override
        public HomeDataItem createFromParcel(Parcel source) {
            return new HomeDataItem(source);
        }

        @Override
        public HomeDataItem[] newArray(int size) {
            return new HomeDataItem[size];
        }
    };
}
