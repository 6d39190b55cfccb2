package com.mobile.indiapp.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.mobile.indiapp.service.AlarmIntentService;

/**
 * Receives the alarm actions (ACTION_INITIAL, ACTION_DAY_INTERVAL, ACTION_HOUR_INTERVAL,
 * ACTION_SHOW_PUSHMESSAGE) and hands each, with its extras, to AlarmIntentService under a wake
 * lock that the service releases through dispatchIntent() when it is done.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A copy keeps the alarm's action and extras. Only the target is changed to the service.
        Intent service = new Intent(intent);
        service.setClass(context, AlarmIntentService.class);
        startWakefulService(context, service);
    }

    /**
     * Must be called once for each intent started here, or the wake lock taken in onReceive is not
     * released.
     */
    public static void dispatchIntent(Intent intent) {
        completeWakefulIntent(intent);
    }
}
