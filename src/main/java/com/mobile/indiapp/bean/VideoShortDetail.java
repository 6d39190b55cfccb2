/*
 * Holds a short video's detail, including download URL and size, and converts it into a VideoInfo
 * list item.
 */
package com.mobile.indiapp.bean;

public class VideoShortDetail {
    private int id;
    private String title;
    private String image;
    private String downUrl;
    private String size;
    private String runtime;
    private String playcount;
    private String srcName;
    private String playSrc;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getSize() {
        return size;
    }

    /**
     * The short video as a list item: downloadable, not a long video.
     */
    public VideoInfo generateVideoInfo() {
        // id, runtime, play count, source name and play source have no getters and reach callers
        // only through this conversion; download URL and size are not carried over.
        return new VideoInfo(id, title, image, runtime, playcount, srcName, playSrc, true, false);
    }
}
