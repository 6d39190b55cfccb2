package com.mobile.indiapp.listener;

import android.content.ComponentName;
import android.os.IBinder;

/**
 * Told when a bound service connects or disconnects.
 */
public interface ServiceConnectionListener {
    /**
     * Same callbacks and arguments as ServiceConnection.
     */
    void onServiceConnected(ComponentName name, IBinder service);

    void onServiceDisconnected(ComponentName name);
}
