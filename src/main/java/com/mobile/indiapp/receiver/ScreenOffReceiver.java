/*
 * Listens for the screen turning off through a single receiver registered on the application
 * context, and starts ScreenMessageService on each such broadcast.
 */
package com.mobile.indiapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.service.ScreenMessageService;

/**
 * Registered at start; when the screen goes off it lets ScreenMessageService show a pending
 * lock-screen message.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    private static ScreenOffReceiver instance;

    /**
     * Being synchronized and guarded by the null check, repeated calls register only one receiver;
     * screen-off broadcasts reach only receivers registered at runtime like this.
     */
    public static synchronized void register() {
        if (instance == null) {
            instance = new ScreenOffReceiver();
            NineAppsApplication.getAppContext().registerReceiver(instance,
                    new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.startService(new Intent(context, ScreenMessageService.class));
        }
    }
}
