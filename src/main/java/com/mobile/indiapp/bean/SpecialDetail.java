/*
 * Plain holder for a special topic's title, description, picture and app list.
 */
package com.mobile.indiapp.bean;

public class SpecialDetail {
    public String title;
    public String description;
    public String picture;
    public DetailList apps;
}
