/*
 * Read-only holder of a task id, a type code and an array of URLs.
 */
package com.mobile.indiapp.bean;

public class UaeTaskBean {
    private int id;
    private int type;
    private String[] url;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String[] getUrl() {
        return url;
    }
}
