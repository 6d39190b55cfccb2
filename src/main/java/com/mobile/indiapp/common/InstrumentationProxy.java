/*
 * Tracks live activities by hooking Instrumentation's create and destroy callbacks. An activity is
 * added to a shared list before its onCreate runs and removed after its onDestroy returns. isAlive
 * lets any thread ask whether an activity of a given class, or of a subclass, is still in that
 * list.
 */
package com.mobile.indiapp.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the place of the activity thread's Instrumentation (NineAppsApplication copies the
 * original's fields into it) and keeps the list of live activities.
 */
public class InstrumentationProxy extends Instrumentation {

    /**
     * Static, so all proxy instances share one list. Every access locks on the list itself.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public InstrumentationProxy() {
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Adding before super means the activity already counts as alive while its own onCreate
        // runs.
        synchronized (activities) {
            activities.add(activity);
        }
        super.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        super.callActivityOnDestroy(activity);
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public static boolean isAlive(Class<? extends Activity> activityClass) {
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activityClass.isInstance(activity)) {
                    return true;
                }
            }
        }
        return false;
    }
}
