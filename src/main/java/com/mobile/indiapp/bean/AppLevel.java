/*
 * Parcelable pair of a rating level and how many times it was given. Both are read through getters
 * and parcelled as two ints, level first and then times.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppLevel implements Parcelable {
    private int level;
    private int times;

    public AppLevel() {
    }

    public int getLevel() {
        return level;
    }

    public int getTimes() {
        return times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.times);
    }

    /**
     * Must read level before times, in the same order as writeToParcel. Swapping the reads would
     * swap the two values.
     */
    protected AppLevel(Parcel in) {
        this.level = in.readInt();
        this.times = in.readInt();
    }

    /**
     * AppDetails uses this creator to rebuild its level array.
     */
    public static final Creator<AppLevel> CREATOR = new Creator<AppLevel>() {
        @Override
        public AppLevel createFromParcel(Parcel source) {
            return new AppLevel(source);
        }

        @Override
        public AppLevel[] newArray(int size) {
            return new AppLevel[size];
        }
    };
}
