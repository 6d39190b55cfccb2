/*
 * Describes a ringtone collection with an id, a name, a stored count and a picture URL. It is
 * parcelable so DiscoverFeatureBean can carry it in its top ringtone list.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RingtoneSpecials implements Parcelable {
    private int id;
    private String name;
    /**
     * count is stored as given; nothing here ties it to any list of items.
     */
    private int count;
    private String pictureUrl;

    public RingtoneSpecials() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, string. Because ints and strings alternate, the Parcel
        // constructor must read them in this same alternating order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeString(this.pictureUrl);
    }

    protected RingtoneSpecials(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.count = in.readInt();
        this.pictureUrl = in.readString();
    }

    public static final Creator<RingtoneSpecials> CREATOR = new Creator<RingtoneSpecials>() {
        @Override
        public RingtoneSpecials createFromParcel(Parcel source) {
            return new RingtoneSpecials(source);
        }

        @Override
        public RingtoneSpecials[] newArray(int size) {
            return new RingtoneSpecials[size];
        }
    };
}
