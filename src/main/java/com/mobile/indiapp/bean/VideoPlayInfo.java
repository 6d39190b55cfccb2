/*
 * Holds the play source string of a video, read-only through its getter.
 */
package com.mobile.indiapp.bean;

public class VideoPlayInfo {
    private String playSrc;

    public String getPlaySrc() {
        return playSrc;
    }
}
