/*
 * Holds a variety entry's type code, image URL and jump URL as public fields, and moves between
 * Android components as a Parcelable.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Variety implements Parcelable {
    public int varietyType;
    public String imgUrl;
    public String jumpUrl;

    public Variety() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, image URL, then jump URL; the Parcel constructor reads them back in this
        // exact order.
        dest.writeInt(this.varietyType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.jumpUrl);
    }

    protected Variety(Parcel in) {
        this.varietyType = in.readInt();
        this.imgUrl = in.readString();
        this.jumpUrl = in.readString();
    }

    /**
     * Required static Parcelable factory; newArray only allocates, leaving every slot null.
     */
    public static final Creator<Variety> CREATOR = new Creator<Variety>() {
        @Override
        public Variety createFromParcel(Parcel source) {
            return new Variety(source);
        }

        @Override
        public Variety[] newArray(int size) {
            return new Variety[size];
        }
    };
}
