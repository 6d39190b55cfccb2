/*
 * Holds two lists of AppsCategory entries, right and radius, and lets them travel as a Parcel. The
 * constructor that reads a Parcel must consume the fields in exactly the order writeToParcel wrote
 * them.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Categories implements Parcelable {
    public List<AppsCategory> right;
    public List<AppsCategory> radius;

    public Categories() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: right is written before radius, which is how the reading constructor
        // takes them back.
        dest.writeTypedList(this.right);
        dest.writeTypedList(this.radius);
    }

    protected Categories(Parcel in) {
        this.right = in.createTypedArrayList(AppsCategory.CREATOR);
        this.radius = in.createTypedArrayList(AppsCategory.CREATOR);
    }

    public static final Creator<Categories> CREATOR = new Creator<Categories>() {
        @Override
        public Categories createFromParcel(Parcel source) {
            return new Categories(source);
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };
}
