/*
 * Groups videos under one category id and name. The group is parceled together with its nested
 * VideoIndonesiaInfo list, so it moves between Android components whole.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoIndonesiaList implements Parcelable {
    private int categoryId;
    private String categoryName;
    private List<VideoIndonesiaInfo> videoList;

    public VideoIndonesiaList() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<VideoIndonesiaInfo> getVideoList() {
        return videoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        // The list goes last. writeTypedList marks a null list so it reads back as null, and
        // writes each element through its own writeToParcel.
        dest.writeTypedList(this.videoList);
    }

    protected VideoIndonesiaList(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        // Reading needs VideoIndonesiaInfo.CREATOR to rebuild each element.
        this.videoList = in.createTypedArrayList(VideoIndonesiaInfo.CREATOR);
    }

    public static final Creator<VideoIndonesiaList> CREATOR = new Creator<VideoIndonesiaList>() {
        @Override
        public VideoIndonesiaList createFromParcel(Parcel source) {
            return new VideoIndonesiaList(source);
        }

        @Override
        public VideoIndonesiaList[] newArray(int size) {
            return new VideoIndonesiaList[size];
        }
    };
}
