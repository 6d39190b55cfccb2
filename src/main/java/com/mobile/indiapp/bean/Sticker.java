/*
 * Describes one sticker as served by the backend and, through Parcelable, as passed between
 * Android components. convertToSticker rebuilds a sticker from a download task. isDownloaded asks
 * the shared DownloadManager about the task keyed by the sticker's publishId, so publishId links a
 * sticker to its download.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;

public class Sticker implements Parcelable {
    /**
     * id is only read and parceled; convertToSticker leaves it at 0.
     */
    private int id;
    private String publishId;
    private String name;
    private String pictureUrl;
    private String thumbPictureUrl;
    private String statPictureUrl;
    private String resSize;
    private String shareUrl;
    private String shareHomeUrl;
    private String updateTime;

    /**
     * No-argument constructor; convertToSticker fills the fields directly after calling it.
     */
    public Sticker() {
    }

    public int getId() {
        return id;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getThumbPictureUrl() {
        return thumbPictureUrl;
    }

    public String getStatPictureUrl() {
        return statPictureUrl;
    }

    public String getResSize() {
        return resSize;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareHomeUrl() {
        return shareHomeUrl;
    }

    public void setShareHomeUrl(String shareHomeUrl) {
        this.shareHomeUrl = shareHomeUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Rebuilds a sticker from its download task, as created by DownloadHelper.createStickerTaskInfo.
     */
    public static Sticker convertToSticker(DownloadTaskInfo taskInfo) {
        // Fields with no counterpart in the task, id and resSize, keep their defaults of 0 and
        // null.
        Sticker sticker = new Sticker();
        // The task's unique key becomes publishId, the same key isDownloaded uses for its lookup.
        sticker.publishId = taskInfo.getUniqueKey();
        sticker.name = taskInfo.getName();
        sticker.pictureUrl = taskInfo.getDownloadUrl();
        // The stat picture URL is set to the download URL as well, so both picture fields hold the
        // same value after conversion.
        sticker.statPictureUrl = taskInfo.getDownloadUrl();
        sticker.thumbPictureUrl = taskInfo.getIconUrl();
        sticker.shareUrl = taskInfo.getStickerShareUrl();
        sticker.shareHomeUrl = taskInfo.getStickerShareHomeUrl();
        sticker.updateTime = taskInfo.getStickerUpdateTime();
        return sticker;
    }

    public static boolean isDownloaded(Sticker sticker) {
        if (sticker == null) {
            return false;
        }
        // A sticker with no task under its publishId is reported as not downloaded. Otherwise the
        // answer depends only on the task's isStateFive flag.
        DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(sticker.getPublishId());
        return taskInfo != null && taskInfo.isStateFive();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the Parcel constructor reads them in
        // exactly this order. A new field must go at the same position in both.
        dest.writeInt(this.id);
        dest.writeString(this.publishId);
        dest.writeString(this.name);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.thumbPictureUrl);
        dest.writeString(this.statPictureUrl);
        dest.writeString(this.resSize);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareHomeUrl);
        dest.writeString(this.updateTime);
    }

    protected Sticker(Parcel in) {
        this.id = in.readInt();
        this.publishId = in.readString();
        this.name = in.readString();
        this.pictureUrl = in.readString();
        this.thumbPictureUrl = in.readString();
        this.statPictureUrl = in.readString();
        this.resSize = in.readString();
        this.shareUrl = in.readString();
        this.shareHomeUrl = in.readString();
        this.updateTime = in.readString();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
