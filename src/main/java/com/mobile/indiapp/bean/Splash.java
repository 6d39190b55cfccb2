/*
 * Pairs a push message with the local file path of its picture, so a splash screen can show only
 * messages whose image is already on disk. The static filter builds the pair from a message list.
 * The class crosses Android component boundaries as a Parcelable, writing the message before the
 * path.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mobile.indiapp.util.AndroidUtils;

import java.util.List;

/**
 * A splash-screen push message together with the local path of its downloaded picture.
 */
public class Splash implements Parcelable {
    private PushMessage2 pushMessage;
    private String path;

    public Splash(PushMessage2 pushMessage, String path) {
        this.pushMessage = pushMessage;
        this.path = path;
    }

    /**
     * The first message whose picture is already downloaded, or null.
     */
    public static Splash filter(List<PushMessage2> messages) {
        if (messages == null) {
            return null;
        }
        for (PushMessage2 message : messages) {
            if (message == null) {
                continue;
            }
            // The path comes from the message's picture URL. Null and empty both count as not
            // downloaded, so the loop moves on to the next message.
            String path = AndroidUtils.getDownloadFilePath(message.getPictureUrl());
            if (!TextUtils.isEmpty(path)) {
                return new Splash(message, path);
            }
        }
        return null;
    }

    public PushMessage2 getPushMessage() {
        return pushMessage;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this same order: message first, then path.
        dest.writeParcelable(this.pushMessage, flags);
        dest.writeString(this.path);
    }

    protected Splash(Parcel in) {
        this.pushMessage = in.readParcelable(PushMessage2.class.getClassLoader());
        this.path = in.readString();
    }

    public static final Creator<Splash> CREATOR = new Creator<Splash>() {
        @Override
        public Splash createFromParcel(Parcel source) {
            return new Splash(source);
        }

        @Override
        public Splash[] newArray(int size) {
            return new Splash[size];
        }
    };
}
