/*
 * Reports whether a network is present, judged only from the active network.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtil {

    /**
     * True when some network is connected or connecting.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network still connecting counts too, so a request may fail until the link is up; with
        // no active network the result is false.
        return info != null && info.isConnectedOrConnecting();
    }
}
