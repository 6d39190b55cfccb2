/*
 * Serializable holder of one downloadable resource's details, filled through setters and read
 * through getters. Being Serializable lets it travel inside a Bundle, as the update dialog's
 * arguments do.
 */
package com.mobile.indiapp.bean;

import java.io.Serializable;

public class ResourceDetail implements Serializable {
    /**
     * Stored as a long but handed out by getPublishId as its decimal string, so 1234 reads back as
     * "1234" and an unset id reads "0".
     */
    private long publishId;
    private String fileName;
    private String packageName;
    private String icon;
    private String downloadAddress;
    /**
     * The version code is kept as text, so any numeric comparison has to parse it first.
     */
    private String versionCode;
    private String size;
    /**
     * A plain int, so it reads 0 until setResType is called.
     */
    private int resType;
    private String host;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getHost() {
        return host;
    }

    public String getPublishId() {
        return String.valueOf(publishId);
    }

    public void setPublishId(long publishId) {
        this.publishId = publishId;
    }
}
