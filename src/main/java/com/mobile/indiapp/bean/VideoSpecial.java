/*
 * Describes a video special with its id, title, image, banner flag and list of VideoInfo items. It
 * is parceled so a whole special with its videos can be passed between Android components.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoSpecial implements Parcelable {
    private int id;
    private String title;
    private String image;
    private boolean banner;
    private List<VideoInfo> videoItems;

    public VideoSpecial() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isBanner() {
        return banner;
    }

    public List<VideoInfo> getVideoItems() {
        return videoItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        // The banner flag is one byte, 1 or 0, read back as true for any nonzero value. The item
        // list follows and is rebuilt with VideoInfo.CREATOR.
        dest.writeByte(this.banner ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.videoItems);
    }

    /**
     * Reads an int, two strings, a byte, then the list, matching writeToParcel exactly.
     */
    protected VideoSpecial(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.banner = in.readByte() != 0;
        this.videoItems = in.createTypedArrayList(VideoInfo.CREATOR);
    }

    public static final Creator<VideoSpecial> CREATOR = new Creator<VideoSpecial>() {
        @Override
        public VideoSpecial createFromParcel(Parcel source) {
            return new VideoSpecial(source);
        }

        @Override
        public VideoSpecial[] newArray(int size) {
            return new VideoSpecial[size];
        }
    };
}
