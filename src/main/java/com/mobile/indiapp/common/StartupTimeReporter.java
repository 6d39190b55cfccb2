/*
 * Runs after the first activity's decor-view post and reports launch time, measured from
 * NineAppsApplication's class initialization to now.
 */
package com.mobile.indiapp.common;

import android.os.SystemClock;

import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.Logger;

final class StartupTimeReporter implements Runnable {
    final long timeToShowDecorView;

    StartupTimeReporter(long timeToShowDecorView) {
        this.timeToShowDecorView = timeToShowDecorView;
    }

    @Override
    public void run() {
        long timeToDrawFirstFrame = SystemClock.uptimeMillis();
        NineAppsApplication.launchEndTime = timeToDrawFirstFrame;

        long costInOneLaunch = NineAppsApplication.launchEndTime - NineAppsApplication.launchStartTime;
        // A launch over 10 s reports only its two ends: class load to onCreate plus decor post to
        // first frame. For example, start 0, create 300, decor 12000 and frame 12200 report 500
        // instead of 12200.
        if (costInOneLaunch > 10000) {
            long eraStartTime = NineAppsApplication.appCreateTime - NineAppsApplication.launchStartTime;
            long eraEndTime = NineAppsApplication.launchEndTime - timeToShowDecorView;
            Logger.info("此次正常启动时间：" + (eraStartTime + eraEndTime) + ", 异常启动时间：" + costInOneLaunch);
            StatReporter.reportStartApp(eraStartTime + eraEndTime);
        } else {
            Logger.info("此次正常启动时间：" + costInOneLaunch);
            StatReporter.reportStartApp(costInOneLaunch);
        }
    }
}
