/*
 * Exposes only the play info of a long video's detail.
 */
package com.mobile.indiapp.bean;

public class VideoLongDetail {
    private int id;
    private String title;
    private VideoPlayInfo playInfo;

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }
}
