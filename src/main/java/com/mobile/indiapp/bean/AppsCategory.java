/*
 * Parcelable app category with an id, title, icon, an optional nested source of new-app data and a
 * list position. The nested NewDataSource is itself Parcelable and is written inside the category
 * with writeParcelable, so a category and its source travel together in one Parcel.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppsCategory implements Parcelable {
    private String categoryid;
    private String title;
    private String icon;
    private NewDataSource newDataSource;
    /**
     * Set through setPosition and has no getter here, yet it is parcelled last.
     */
    private int position;

    public AppsCategory() {
    }

    public String getCategoryid() {
        return categoryid;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public NewDataSource getNewDataSource() {
        return newDataSource;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryid);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        // writeParcelable stores the class name with the object, or a null marker, so a missing
        // source survives the round trip as null.
        dest.writeParcelable(this.newDataSource, flags);
        dest.writeInt(this.position);
    }

    protected AppsCategory(Parcel in) {
        this.categoryid = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        // The class loader of NewDataSource lets the platform find the class named in the Parcel.
        // Null comes back when null was written.
        this.newDataSource = in.readParcelable(NewDataSource.class.getClassLoader());
        // Read after the nested object, in the same order as the write.
        this.position = in.readInt();
    }

    public static final Creator<AppsCategory> CREATOR = new Creator<AppsCategory>() {
        @Override
        public AppsCategory createFromParcel(Parcel source) {
            return new AppsCategory(source);
        }

        @Override
        public AppsCategory[] newArray(int size) {
            return new AppsCategory[size];
        }
    };

    /**
     * Holds one text value for the category's newest-apps source and is parcelled as a single
     * string.
     */
    public static class NewDataSource implements Parcelable {
        private String topNew;

        public NewDataSource() {
        }

        public String getTopNew() {
            return topNew;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.topNew);
        }

        protected NewDataSource(Parcel in) {
            this.topNew = in.readString();
        }

        /**
         * The platform finds this creator through the class name that writeParcelable stored.
         */
        public static final Creator<NewDataSource> CREATOR = new Creator<NewDataSource>() {
            @Override
            public NewDataSource createFromParcel(Parcel source) {
                return new NewDataSource(source);
            }

            @Override
            public NewDataSource[] newArray(int size) {
                return new NewDataSource[size];
            }
        };
    }
}
