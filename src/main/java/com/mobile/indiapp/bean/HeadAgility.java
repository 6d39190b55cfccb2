/*
 * Describes one header entry with an id, a title, content and two icon URLs. It is parcelable so
 * HomeData can carry it as a typed list.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadAgility implements Parcelable {
    public int id;
    public String title;
    public String content;
    public String iconUrl;
    public String bigIconUrl;

    public HeadAgility() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int is written, then four strings. The Parcel constructor must read the same
        // sequence, because a Parcel carries no field names and two swapped strings would silently
        // exchange values.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.iconUrl);
        dest.writeString(this.bigIconUrl);
    }

    protected HeadAgility(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.iconUrl = in.readString();
        this.bigIconUrl = in.readString();
    }

    public static final Creator<HeadAgility> CREATOR = new Creator<HeadAgility>() {
        @Override
        public HeadAgility createFromParcel(Parcel source) {
            return new HeadAgility(source);
        }

        @Override
        public HeadAgility[] newArray(int size) {
            return new HeadAgility[size];
        }
    };
}
