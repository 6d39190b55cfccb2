/*
 * Describes one video for lists: id, title, image, runtime and play count text, source name and
 * play source, plus flags for downloadable and long video. Objects come from the no-argument
 * constructor, from a Parcel, or from the package-private full constructor that
 * VideoShortDetail.generateVideoInfo uses. The class has no setters, so fields are only read after
 * construction.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    private int id;
    private String title;
    private String image;
    private String runtime;
    private String playcount;
    private String srcName;
    private String playSrc;
    private boolean download;
    private boolean longVideo;

    public VideoInfo() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getPlaycount() {
        return playcount;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getPlaySrc() {
        return playSrc;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isLongVideo() {
        return longVideo;
    }

    /**
     * Package-private, so only classes in this package, such as VideoShortDetail, can build a
     * fully populated instance. Arguments map one to one onto fields in declaration order.
     */
    VideoInfo(int id, String title, String image, String runtime, String playcount, String srcName,
              String playSrc, boolean download, boolean longVideo) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.runtime = runtime;
        this.playcount = playcount;
        this.srcName = srcName;
        this.playSrc = playSrc;
        this.download = download;
        this.longVideo = longVideo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.image);
        dest.writeString(this.runtime);
        dest.writeString(this.playcount);
        dest.writeString(this.srcName);
        dest.writeString(this.playSrc);
        // Each flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.download ? (byte) 1 : (byte) 0);
        dest.writeByte(this.longVideo ? (byte) 1 : (byte) 0);
    }

    protected VideoInfo(Parcel in) {
        // Reads in the same order writeToParcel writes: an int, six strings, then the two flag
        // bytes.
        this.id = in.readInt();
        this.title = in.readString();
        this.image = in.readString();
        this.runtime = in.readString();
        this.playcount = in.readString();
        this.srcName = in.readString();
        this.playSrc = in.readString();
        this.download = in.readByte() != 0;
        this.longVideo = in.readByte() != 0;
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
