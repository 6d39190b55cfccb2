/*
 * Wraps a single hot search title for video and parcels it as one string, so lists of hot keys can
 * be passed between Android components.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoHotKey implements Parcelable {
    private String title;

    public VideoHotKey() {
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field; a null title is written and read back as null.
        dest.writeString(this.title);
    }

    protected VideoHotKey(Parcel in) {
        this.title = in.readString();
    }

    public static final Creator<VideoHotKey> CREATOR = new Creator<VideoHotKey>() {
        @Override
        public VideoHotKey createFromParcel(Parcel source) {
            return new VideoHotKey(source);
        }

        @Override
        public VideoHotKey[] newArray(int size) {
            return new VideoHotKey[size];
        }
    };
}
