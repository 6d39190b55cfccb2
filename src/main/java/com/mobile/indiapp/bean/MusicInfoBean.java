/*
 * Describes one audio item: identifiers, name and title, artist, images, a download URL, a
 * duration, size as a long, sizeMB as an int, a category and an optional URL tag. getPlayTag
 * returns the tag when one is set and the download URL otherwise, so setUrlTag and setDownloadUrl
 * together decide what it yields. The class is parcelable, with thirteen fields in one fixed
 * order.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicInfoBean implements Parcelable {
    private int id;
    private String publishId;
    private String name;
    private String title;
    private String artist;
    private String picture;
    private String thumbImageUrl;
    private String downloadUrl;
    private String duration;
    private long size;
    /**
     * sizeMB is stored separately, and nothing here computes it from size, so the two values are
     * independent.
     */
    private int sizeMB;
    private String categoryName;
    private String urlTag;

    public MusicInfoBean() {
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

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPicture() {
        return picture;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public int getSizeMB() {
        return sizeMB;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setUrlTag(String urlTag) {
        this.urlTag = urlTag;
    }

    /**
     * TextUtils.isEmpty treats a null and a zero-length urlTag alike, and both fall back to
     * downloadUrl. For example, urlTag null with downloadUrl "a.mp3" gives "a.mp3", while urlTag
     * "t1" gives "t1". When both are unset, the result is downloadUrl, which may be null.
     */
    public String getPlayTag() {
        return android.text.TextUtils.isEmpty(urlTag) ? downloadUrl : urlTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.publishId);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.picture);
        dest.writeString(this.thumbImageUrl);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.duration);
        // size is the only long, and it goes through writeLong and readLong. Writing it with an
        // int call instead would shift every later field on read.
        dest.writeLong(this.size);
        dest.writeInt(this.sizeMB);
        dest.writeString(this.categoryName);
        dest.writeString(this.urlTag);
    }

    protected MusicInfoBean(Parcel in) {
        this.id = in.readInt();
        this.publishId = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.artist = in.readString();
        this.picture = in.readString();
        this.thumbImageUrl = in.readString();
        this.downloadUrl = in.readString();
        this.duration = in.readString();
        this.size = in.readLong();
        this.sizeMB = in.readInt();
        this.categoryName = in.readString();
        this.urlTag = in.readString();
    }

    public static final Creator<MusicInfoBean> CREATOR = new Creator<MusicInfoBean>() {
        @Override
        public MusicInfoBean createFromParcel(Parcel source) {
            return new MusicInfoBean(source);
        }

        @Override
        public MusicInfoBean[] newArray(int size) {
            return new MusicInfoBean[size];
        }
    };
}
