/*
 * Parcelable bean with an id, title, content, icon address and position, written to and read from
 * a Parcel one field at a time.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Agility implements Parcelable {
    public int id;
    public String title;
    public String content;
    public String iconUrl;
    public int position;

    public Agility() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.position);
    }

    /**
     * Reads in the order writeToParcel writes: id, title, content, iconUrl, position. A field
     * added to one side but not the other shifts every later value.
     */
    protected Agility(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.iconUrl = in.readString();
        this.position = in.readInt();
    }

    /**
     * Used by the platform to rebuild instances from a Parcel and to make typed arrays.
     */
    public static final Creator<Agility> CREATOR = new Creator<Agility>() {
        @Override
        public Agility createFromParcel(Parcel source) {
            return new Agility(source);
        }

        @Override
        public Agility[] newArray(int size) {
            return new Agility[size];
        }
    };
}
