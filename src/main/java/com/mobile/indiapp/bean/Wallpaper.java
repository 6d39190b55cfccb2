/*
 * Describes one wallpaper: id, publish id, name, full picture URL, small and big thumbnail URLs
 * and category name. It is parceled field by field so wallpaper lists inside WallpaperHome can
 * move between Android components. Only name and the big thumbnail URL can be changed after
 * creation.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Wallpaper implements Parcelable {
    private int id;
    private String publishId;
    private String name;
    private String pictureUrl;
    private String thumbPictureUrl;
    private String thumbBigPictureUrl;
    private String categoryName;

    public Wallpaper() {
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

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getThumbPictureUrl() {
        return thumbPictureUrl;
    }

    public String getThumbBigPictureUrl() {
        return thumbBigPictureUrl;
    }

    /**
     * Apart from setName, the only setter, so the big thumbnail URL can be replaced on an existing
     * wallpaper.
     */
    public void setThumbBigPictureUrl(String thumbBigPictureUrl) {
        this.thumbBigPictureUrl = thumbBigPictureUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one int followed by six strings in declaration order. The Parcel constructor
        // reads the same sequence, so a new field must go in the same place in both.
        dest.writeInt(this.id);
        dest.writeString(this.publishId);
        dest.writeString(this.name);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.thumbPictureUrl);
        dest.writeString(this.thumbBigPictureUrl);
        dest.writeString(this.categoryName);
    }

    protected Wallpaper(Parcel in) {
        this.id = in.readInt();
        this.publishId = in.readString();
        this.name = in.readString();
        this.pictureUrl = in.readString();
        this.thumbPictureUrl = in.readString();
        this.thumbBigPictureUrl = in.readString();
        this.categoryName = in.readString();
    }

    /**
     * WallpaperHome uses this CREATOR to rebuild its wallpaper lists.
     */
    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel source) {
            return new Wallpaper(source);
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
