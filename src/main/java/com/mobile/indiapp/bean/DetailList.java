/*
 * Wraps a list of AppDetails, which stays null until something assigns it.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class DetailList {
    public List<AppDetails> list;
}
