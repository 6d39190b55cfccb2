package com.mobile.indiapp.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Application base: its start runs initServices() and then initDelayedServices().
 */
public abstract class BaseApplication extends Application {

    private static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate, so the static checks work from initServices onward.
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
        initDelayedServices();
    }

    protected void initServices() {
    }

    protected void initDelayedServices() {
    }

    /**
     * A release build is one that is not debuggable.
     */
    public static boolean isReleaseBuild() {
        // False before attachBaseContext has run.
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * A beta build carries "beta" in its version name.
     */
    public static boolean isBetaBuild() {
        try {
            String versionName = appContext.getPackageManager()
                    .getPackageInfo(appContext.getPackageName(), 0).versionName;
            // Case-insensitive, so "2.1-Beta3" counts; a null version name is not beta.
            return versionName != null && versionName.toLowerCase().contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
