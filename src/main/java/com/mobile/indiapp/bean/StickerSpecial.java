/*
 * Describes a sticker special: ids, name, item count and cover picture URL. It is parceled so it
 * can travel inside StickerHome between Android components.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerSpecial implements Parcelable {
    private int id;
    private String publishId;
    private String name;
    private int count;
    private String pictureUrl;

    public StickerSpecial() {
    }

    public int getId() {
        return id;
    }

    public String getPublishId() {
        return publishId;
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
        // The order is int, string, string, int, string, and the Parcel constructor mirrors it
        // exactly. Ints and strings are read differently, so a mismatch would misread every later
        // field.
        dest.writeInt(this.id);
        dest.writeString(this.publishId);
        dest.writeString(this.name);
        dest.writeInt(this.count);
        dest.writeString(this.pictureUrl);
    }

    protected StickerSpecial(Parcel in) {
        this.id = in.readInt();
        this.publishId = in.readString();
        this.name = in.readString();
        this.count = in.readInt();
        this.pictureUrl = in.readString();
    }

    /**
     * StickerHome uses this CREATOR to rebuild its list of specials from a Parcel.
     */
    public static final Creator<StickerSpecial> CREATOR = new Creator<StickerSpecial>() {
        @Override
        public StickerSpecial createFromParcel(Parcel source) {
            return new StickerSpecial(source);
        }

        @Override
        public StickerSpecial[] newArray(int size) {
            return new StickerSpecial[size];
        }
    };
}
