/*
 * Describes a music collection entry with an id, name, title, artist and picture URL, read-only
 * through getters. It is parcelable so DiscoverFeatureBean can hold it in its top music list.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicSpecialBean implements Parcelable {
    private int id;
    private String name;
    private String title;
    private String artist;
    private String pictureUrl;

    /**
     * Leaves every field at its Java default: id is zero and every string is null.
     */
    public MusicSpecialBean() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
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
        // One int is written, then four strings, and the Parcel constructor reads them back by
        // position. Because name, title and artist are all strings, they would silently trade
        // values if the two orders diverged.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.artist);
        dest.writeString(this.pictureUrl);
    }

    protected MusicSpecialBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.title = in.readString();
        this.artist = in.readString();
        this.pictureUrl = in.readString();
    }

    public static final Creator<MusicSpecialBean> CREATOR = new Creator<MusicSpecialBean>() {
        @Override
        public MusicSpecialBean createFromParcel(Parcel source) {
            return new MusicSpecialBean(source);
        }

        @Override
        public MusicSpecialBean[] newArray(int size) {
            return new MusicSpecialBean[size];
        }
    };
}
