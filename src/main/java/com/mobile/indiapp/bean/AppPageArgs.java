package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra arguments an app detail page may be opened with ("intent_page_args"); the page only
 * checks whether they were given.
 */
public class AppPageArgs implements Parcelable {

    public AppPageArgs() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected AppPageArgs(Parcel in) {
    }

    public static final Creator<AppPageArgs> CREATOR = new Creator<AppPageArgs>() {
        @Override
        public AppPageArgs createFromParcel(Parcel source) {
            return new AppPageArgs(source);
        }

        @Override
        public AppPageArgs[] newArray(int size) {
            return new AppPageArgs[size];
        }
    };
}
