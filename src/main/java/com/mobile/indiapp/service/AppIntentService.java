/*
 * Scans installed packages on a worker thread and keeps the user apps, leaving out this app
 * itself, keyed by package name. The result replaces the whole InstalledPackageCache. startAppScan
 * starts the service, while scanInstalledApps can also be called directly and then runs on the
 * caller's thread.
 */
package com.mobile.indiapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppInfoUtil;
import com.mobile.indiapp.util.Logger;

import java.util.List;

/**
 * 扫描安装的App
 */
public class AppIntentService extends IntentService {
	
    public AppIntentService() {
    	super(AppIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppIntentService.scanInstalledApps(this);
    }

    public static void scanInstalledApps(Context context) {
        long time = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        ArrayMap<String, PackageInfo> appInfo = new ArrayMap<String, PackageInfo>();
        for (PackageInfo info : infos) {
        	// Leaves out system apps, as judged by AppInfoUtil, and this app's own package.
        	if ( AppInfoUtil.isUserApp(info.applicationInfo) && !info.packageName.equals(AndroidUtils.getPackageName(context))) {
	        	appInfo.put(info.packageName, info);
			}
        }
        Logger.log("finishing scanning installed app!!!");
        // The whole cache is swapped in one call, so packages uninstalled since the last scan drop
        // out.
        InstalledPackageCache.getInstance().replaceAll(appInfo);
    }
    
    public static void startAppScan(Context context) {
        Intent intent = new Intent(context, AppIntentService.class);
        context.startService(intent);
    }
}
