/*
 * Holds one search suggestion as an app summary: publish id, title, icon, package name, version,
 * size, update time, download address and download amount as strings, plus two int rating values
 * and an app type string. All of them are read-only through getters, with no setters and no Parcel
 * support.
 */
package com.mobile.indiapp.bean;

public class SearchHint {
    private String publishId;
    private String title;
    private String icon;
    private String packageName;
    private String versionName;
    private String size;
    private String updateTime;
    private String downloadAddress;
    private String downloadAmount;
    /**
     * rateScore and rateNum are ints, while size and downloadAmount stay strings, so any numeric
     * use of those two strings needs parsing by the caller.
     */
    private int rateScore;
    private int rateNum;
    private String appType;

    public String getPublishId() {
        return publishId;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSize() {
        return size;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public String getDownloadAmount() {
        return downloadAmount;
    }

    public int getRateScore() {
        return rateScore;
    }

    public int getRateNum() {
        return rateNum;
    }

    public String getAppType() {
        return appType;
    }
}
