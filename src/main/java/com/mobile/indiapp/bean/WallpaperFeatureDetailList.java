/*
 * Holds a feature's name and its list of wallpapers, both read-only through getters.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class WallpaperFeatureDetailList {
    private String name;
    private List<Wallpaper> wallpapers;

    public String getName() {
        return name;
    }

    public List<Wallpaper> getWallpapers() {
        return wallpapers;
    }
}
