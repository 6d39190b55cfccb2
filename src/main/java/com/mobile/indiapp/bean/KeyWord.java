/*
 * A search keyword with its data source, an integer jump type and three color strings. It is
 * exposed through getters only and is parcelable.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyWord implements Parcelable {
    private String word;
    private String dataSource;
    private int jumpType;
    /**
     * Colors are kept as strings and nothing here parses or checks them. Any conversion, and any
     * failure on a bad value, happens in the code that reads them.
     */
    private String textColor;
    private String normalColor;
    private String pressedColor;

    public KeyWord() {
    }

    public String getWord() {
        return word;
    }

    public String getDataSource() {
        return dataSource;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public String getPressedColor() {
        return pressedColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings are written, then an int, then three strings, and the reading constructor
        // mirrors this order. Swapping any two of the color writes would swap those colors after a
        // round trip, with no error raised.
        dest.writeString(this.word);
        dest.writeString(this.dataSource);
        dest.writeInt(this.jumpType);
        dest.writeString(this.textColor);
        dest.writeString(this.normalColor);
        dest.writeString(this.pressedColor);
    }

    protected KeyWord(Parcel in) {
        this.word = in.readString();
        this.dataSource = in.readString();
        this.jumpType = in.readInt();
        this.textColor = in.readString();
        this.normalColor = in.readString();
        this.pressedColor = in.readString();
    }

    public static final Creator<KeyWord> CREATOR = new Creator<KeyWord>() {
        @Override
        public KeyWord createFromParcel(Parcel source) {
            return new KeyWord(source);
        }

        @Override
        public KeyWord[] newArray(int size) {
            return new KeyWord[size];
        }
    };
}
