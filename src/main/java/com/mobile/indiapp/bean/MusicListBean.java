/*
 * Holds a music list: id, name, title, artist, picture, a stored musicCount and its MusicInfoBean
 * entries. musicCount is a separate field rather than being computed from musics, and id has no
 * getter.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class MusicListBean {
    private int id;
    private String name;
    private String title;
    private String artist;
    private String picture;
    private int musicCount;
    private List<MusicInfoBean> musics;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPicture() {
        return picture;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public List<MusicInfoBean> getMusics() {
        return musics;
    }
}
