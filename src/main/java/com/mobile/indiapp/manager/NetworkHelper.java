/*
 * Tracks the network type reported by NetworkUtils and uses it to pause or resume downloads. A
 * connectivity receiver, registered once when the singleton is built, feeds each new type into
 * onNetworkChanged. That method compares the type with the last one seen and tells listeners only
 * when the connection goes to or comes back from "none".
 */
package com.mobile.indiapp.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.listener.ListenerManager;
import com.mobile.indiapp.listener.NetworkChangeListener;
import com.mobile.indiapp.util.NetworkUtils;

/**
 * Follows the connection: tells its listeners to pause all downloads when the connection is lost
 * and to resume them when it comes back, and names the current network type.
 */
public class NetworkHelper extends ListenerManager<NetworkChangeListener> {

    private static NetworkHelper instance;
    /**
     * The last type seen by the receiver. It is used only to detect the change to or from "none".
     */
    private String networkType;

    private NetworkHelper() {
        Context context = NineAppsApplication.getAppContext();
        networkType = NetworkUtils.getNetworkType(context);
        // The receiver is registered on the application context and never unregistered, so it
        // lasts as long as the process once getInstance() has run.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onNetworkChanged(NetworkUtils.getNetworkType(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkHelper getInstance() {
        if (instance == null) {
            instance = new NetworkHelper();
        }
        return instance;
    }

    /**
     * Asks NetworkUtils again on each call instead of returning the cached networkType, so the
     * answer does not wait for the broadcast.
     */
    public String getNetworkType() {
        return NetworkUtils.getNetworkType(NineAppsApplication.getAppContext());
    }

    /**
     * Example: "wifi" then "none" pauses with reason "none", and "none" then "mobile" resumes.
     * "wifi" then "mobile", or "none" then "none", calls no listener, and only the stored type
     * changes.
     */
    void onNetworkChanged(String type) {
        String old = networkType;
        networkType = type;
        if ("none".equals(type) && !"none".equals(old)) {
            synchronized (listeners) {
                for (NetworkChangeListener listener : listeners) {
                    listener.pauseAllForReason(type);
                }
            }
        } else if (!"none".equals(type) && "none".equals(old)) {
            synchronized (listeners) {
                for (NetworkChangeListener listener : listeners) {
                    listener.resumeAll();
                }
            }
        }
    }
}
