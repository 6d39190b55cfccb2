package com.mobile.indiapp.util;

import android.content.Context;

import com.mobile.indiapp.net.BaseRequestWrapper;

/**
 * Stores the time of a successful active-user report, so shouldReportActive waits for the next
 * day.
 */
final class ActiveUserCallback implements BaseRequestWrapper.ResponseListener<Object> {
    final Context context;

    ActiveUserCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponseSuccess(Object result, Object request, boolean isCache) {
        // Only a success stores the time; a failure keeps the previous value.
        AppPreferences.putLong(context, "key_active_time", System.currentTimeMillis());
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {
        Logger.debug("ActiveUser", "report failed " + e);
    }
}
