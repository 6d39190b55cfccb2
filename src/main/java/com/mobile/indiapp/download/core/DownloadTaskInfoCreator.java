/*
 * Rebuilds a DownloadTaskInfo from a Parcel through its Parcel constructor, and allocates a typed
 * array of the requested size, with null elements, for Parcelable arrays.
 */
package com.mobile.indiapp.download.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator of DownloadTaskInfo.
 */
final class DownloadTaskInfoCreator implements Parcelable.Creator<DownloadTaskInfo> {

    @Override
    public DownloadTaskInfo createFromParcel(Parcel source) {
        return new DownloadTaskInfo(source);
    }

    @Override
    public DownloadTaskInfo[] newArray(int size) {
        return new DownloadTaskInfo[size];
    }
}
