/*
 * Carries a sticker category's id, name and picture URL, and can be passed between Android
 * components as a Parcelable.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerCategory implements Parcelable {
    private int id;
    private String name;
    private String pictureUrl;

    public StickerCategory() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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
        // Writes id, name, then picture URL. The Parcel constructor must read them back in this
        // same order, or values would land in the wrong fields.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pictureUrl);
    }

    protected StickerCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pictureUrl = in.readString();
    }

    /**
     * StickerHome passes this CREATOR to createTypedArrayList to rebuild its category list.
     */
    public static final Creator<StickerCategory> CREATOR = new Creator<StickerCategory>() {
        @Override
        public StickerCategory createFromParcel(Parcel source) {
            return new StickerCategory(source);
        }

        @Override
        public StickerCategory[] newArray(int size) {
            return new StickerCategory[size];
        }
    };
}
