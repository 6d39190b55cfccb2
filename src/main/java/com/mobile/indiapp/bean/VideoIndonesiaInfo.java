/*
 * Describes one video entry with its category id, display name, duration text, image and YouTube
 * link. It travels between Android components as a Parcelable and is the element type of
 * VideoIndonesiaList's video list. categoryId is the one field with a setter, so code can re-tag a
 * video with a category.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoIndonesiaInfo implements Parcelable {
    /**
     * id has no getter but is still parceled, so its value survives a round trip.
     */
    private int id;
    private int categoryId;
    private String displayName;
    private String duration;
    private String image;
    private String youtubeUrl;

    public VideoIndonesiaInfo() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDuration() {
        return duration;
    }

    public String getImage() {
        return image;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two ints, then four strings; the Parcel constructor reads them in this order.
        dest.writeInt(this.id);
        dest.writeInt(this.categoryId);
        dest.writeString(this.displayName);
        dest.writeString(this.duration);
        dest.writeString(this.image);
        dest.writeString(this.youtubeUrl);
    }

    protected VideoIndonesiaInfo(Parcel in) {
        this.id = in.readInt();
        this.categoryId = in.readInt();
        this.displayName = in.readString();
        this.duration = in.readString();
        this.image = in.readString();
        this.youtubeUrl = in.readString();
    }

    public static final Creator<VideoIndonesiaInfo> CREATOR = new Creator<VideoIndonesiaInfo>() {
        @Override
        public VideoIndonesiaInfo createFromParcel(Parcel source) {
            return new VideoIndonesiaInfo(source);
        }

        @Override
        public VideoIndonesiaInfo[] newArray(int size) {
            return new VideoIndonesiaInfo[size];
        }
    };
}
