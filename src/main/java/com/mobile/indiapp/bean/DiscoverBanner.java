/*
 * A banner record with an id, texts, a picture and a few integer fields. It is parcelable so the
 * feature, home and item beans can embed it, either as a typed list or as a nested parcelable.
 * writeToParcel and the Parcel constructor must stay in lockstep: four ints and three strings in
 * one fixed sequence.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverBanner implements Parcelable {
    public int id;
    public String title;
    public String picture;
    public int specialId;
    /**
     * contentType is private with only a getter, so outside code can read it but cannot assign it
     * directly. Reading from a Parcel is the shown way it gets a value.
     */
    private int contentType;
    public String newVersionContent;
    public int position;

    public DiscoverBanner() {
    }

    public int getId() {
        return id;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.picture);
        dest.writeInt(this.specialId);
        dest.writeInt(this.contentType);
        dest.writeString(this.newVersionContent);
        dest.writeInt(this.position);
    }

    protected DiscoverBanner(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.picture = in.readString();
        this.specialId = in.readInt();
        this.contentType = in.readInt();
        this.newVersionContent = in.readString();
        this.position = in.readInt();
    }

    public static final Creator<DiscoverBanner> CREATOR = new Creator<DiscoverBanner>() {
        @Override
        public DiscoverBanner createFromParcel(Parcel source) {
            return new DiscoverBanner(source);
        }

        @Override
        public DiscoverBanner[] newArray(int size) {
            return new DiscoverBanner[size];
        }
    };
}
