/*
 * Holds a recommended video list and a list of hot search keys, each exposed only through a
 * getter.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class VideoListInfo {
    private List<VideoInfo> recomList;
    private List<VideoHotKey> hotword;

    public List<VideoInfo> getRecomList() {
        return recomList;
    }

    public List<VideoHotKey> getHotword() {
        return hotword;
    }
}
