/*
 * Parcelable topic that groups a list of AppDetails with an id, title, data source, featured
 * picture and two flags. The apps list is parcelled through the creator of AppDetails, so each app
 * keeps all its fields. isItemsEmpty treats a null list the same as an empty one.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppSpecial implements Parcelable {
    private long id;
    private String title;
    private String dataSource;
    private String hotFeaturedPicUrl;
    private List<AppDetails> apps;
    /**
     * Flag that can be changed after loading through setDaily3; it is parcelled as one byte.
     */
    private boolean daily3;
    /**
     * Has a setter but no getter in this class, yet it is still kept across parcelling.
     */
    private boolean dataChanged;

    public AppSpecial() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getHotFeaturedPicUrl() {
        return hotFeaturedPicUrl;
    }

    public List<AppDetails> getApps() {
        return apps;
    }

    public boolean isDaily3() {
        return daily3;
    }

    public void setDaily3(boolean daily3) {
        this.daily3 = daily3;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    /**
     * Lets callers skip a topic whose list is missing or empty without a separate null check.
     */
    public boolean isItemsEmpty() {
        return apps == null || apps.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.dataSource);
        dest.writeString(this.hotFeaturedPicUrl);
        // writeTypedList writes a size and then each AppDetails. A null list is written as a
        // marker and read back as null.
        dest.writeTypedList(this.apps);
        // Each boolean goes out as one byte, 1 or 0, in the order daily3 then dataChanged.
        dest.writeByte(this.daily3 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dataChanged ? (byte) 1 : (byte) 0);
    }

    protected AppSpecial(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.dataSource = in.readString();
        this.hotFeaturedPicUrl = in.readString();
        // Rebuilds the list as an ArrayList of AppDetails, or null when null was written.
        this.apps = in.createTypedArrayList(AppDetails.CREATOR);
        this.daily3 = in.readByte() != 0;
        this.dataChanged = in.readByte() != 0;
    }

    public static final Creator<AppSpecial> CREATOR = new Creator<AppSpecial>() {
        @Override
        public AppSpecial createFromParcel(Parcel source) {
            return new AppSpecial(source);
        }

        @Override
        public AppSpecial[] newArray(int size) {
            return new AppSpecial[size];
        }
    };
}
