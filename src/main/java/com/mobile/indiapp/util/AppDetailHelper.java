package com.mobile.indiapp.util;

/**
 * Holder type of the app detail screen's helper field; nothing calls members on it.
 */
public class AppDetailHelper {
}
