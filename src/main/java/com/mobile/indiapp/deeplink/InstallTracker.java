/*
 * Looks up an app by package id, starts its download through AppDownloadHelper and reports a
 * statistic under the code given to startTracking. The stat code lives in one field of the shared
 * singleton, so a later startTracking call replaces the code used for any response still pending.
 * Failed requests are ignored.
 */
package com.mobile.indiapp.deeplink;

import android.text.TextUtils;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetAppDetailsByPackageIdRequest;
import com.mobile.indiapp.service.StatisticsManager;

public class InstallTracker implements BaseRequestWrapper.ResponseListener {

    private static InstallTracker instance = null;

    private String statCode = "";

    private InstallTracker() {
    }

    public static InstallTracker getInstance() {
        if (instance == null) {
            synchronized (InstallTracker.class) {
                if (instance == null) {
                    instance = new InstallTracker();
                }
            }
        }
        return instance;
    }

    public void startTracking(String packageName, String statCode) {
        // The code is stored before the request is sent, so the response handler can read it.
        setStatCode(statCode);
        GetAppDetailsByPackageIdRequest.createRequest(packageName, this).sendRequest();
    }

    @Override
    public void onResponseSuccess(Object object, Object request, boolean fromCache) {
        if (object == null) {
            return;
        }

        if (request instanceof GetAppDetailsByPackageIdRequest) {
            AppDetails appDetails = (AppDetails) object;
            if (appDetails != null) {
                installAndReport(appDetails);
            }
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {

    }

    private void installAndReport(AppDetails appDetails) {
        // The report is sent whatever status the download returns; only status 1 calls
        // onInstalled.
        int status = AppDownloadHelper.getInstance().download(appDetails, 0);
        reportStat(appDetails);
        if (status == 1) {
            onInstalled();
        }
    }

    private void reportStat(AppDetails appDetails) {
        // An empty code, including the initial value, turns reporting off.
        if (!TextUtils.isEmpty(statCode)) {
            StatisticsManager.getInstance().report(
                    "10003",
                    null,
                    appDetails.getPackageName(),
                    statCode,
                    null
            );
        }
    }

    private void onInstalled() {

    }

    private void setStatCode(String statCode) {
        this.statCode = statCode;
    }
}
