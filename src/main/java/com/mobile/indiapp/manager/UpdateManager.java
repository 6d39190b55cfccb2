/*
 * Tracks which installed apps have updates and which apps the server offers as replacements. It
 * listens to `InstalledPackageCache`: a full reload snapshots the installed packages into
 * `packageInfos`, clears the update state and sends a `CheckAppsUpdateRequest`. A single added
 * package sends a request built from the pending map instead. Successful responses fill
 * `updateApps`, `mUpdateList` and `replaceDetails`, then notify the registered listeners and post
 * a `ReplaceAppsEvent`. `getSortedUpdates` turns the update list into display order: hot apps,
 * then increment updates, then the rest.
 */
package com.mobile.indiapp.manager;

import android.content.pm.PackageInfo;
import android.support.v4.util.SimpleArrayMap;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.UpdateData;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.event.ReplaceAppsEvent;
import com.mobile.indiapp.listener.ListenerManager;
import com.mobile.indiapp.listener.PackageChangeListener;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.CheckAppsUpdateRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateManager extends ListenerManager<PackageChangeListener> implements
        PackageChangeListener2, BaseRequestWrapper.ResponseListener {

    private static UpdateManager instance = null;

    /**
     * Packages sent with the latest check request; `updateAppList` clears it after every
     * successful response.
     */
    private ConcurrentHashMap<String, PackageInfo> packageInfos;

    /**
     * `onPackageAdded` makes `packageInfos` refer to this same map, and `onResponseFailure` points
     * this field back at `packageInfos`, so after either call both fields share one map.
     */
    private ConcurrentHashMap<String, PackageInfo> pendingPackageInfos;

    /**
     * Keyed by package name and kept alongside `mUpdateList`; both are cleared and refilled
     * together.
     */
    private ConcurrentHashMap<String, AppUpdateBean> updateApps;

    private ConcurrentHashMap<String, AppDetails> replaceDetails;

    /**
     * Set after the first `onPackagesReloaded` even when the channel disables checks; `reload`
     * does nothing until then.
     */
    private boolean loaded;

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private UpdateManager() {
        super();
        packageInfos = new ConcurrentHashMap<String, PackageInfo>();
        pendingPackageInfos = new ConcurrentHashMap<String, PackageInfo>();
        updateApps = new ConcurrentHashMap<String, AppUpdateBean>();
        replaceDetails = new ConcurrentHashMap<String, AppDetails>();
        loaded = false;
        mUpdateList = new ArrayList<AppUpdateBean>();
        // Registering here means the singleton starts receiving package changes as soon as
        // `getInstance` first runs.
        registerListener();
    }

    public void registerListener() {
        InstalledPackageCache.getInstance().addPackageChangeListener(this);
    }

    public void notifyListeners() {
        // Holding the listeners lock keeps the set from changing while callbacks run.
        synchronized (listeners) {
            for (PackageChangeListener listener : listeners) {
                listener.onUpdateListChanged();
            }
        }
    }

    @Override
    public void onPackagesReloaded() {
        // When checks are disabled nothing is sent, but `loaded` still becomes true, so later
        // `reload` calls do send requests.
        if (ChannelUtil.shouldCheckUpdate(NineAppsApplication.getAppContext())) {
            SimpleArrayMap<String, PackageInfo> tempInfos = InstalledPackageCache.getInstance()
                    .copyPackageInfos();
            packageInfos.clear();
            int size = tempInfos.size();
            for (int i = 0; i < size; i++) {
                PackageInfo info = tempInfos.valueAt(i);
                // Null entries are skipped because `ConcurrentHashMap` throws on null values.
                if (null != info) {
                    packageInfos.put(tempInfos.keyAt(i), info);
                }
            }
            updateApps.clear();
            mUpdateList.clear();
            CheckAppsUpdateRequest.createRequest(packageInfos, this).sendRequest();
        }
        loaded = true;
    }

    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        // From here on both fields name one map, so the request covers the new package plus
        // whatever the pending map already held.
        packageInfos = pendingPackageInfos;
        packageInfos.put(packageInfo.packageName, packageInfo);
        // Drops any old update entry for this package, since the newly installed build may already
        // be current.
        updateApps.remove(packageInfo.packageName);
        ListUtil.removeByPackageName(mUpdateList, packageInfo.packageName);
        CheckAppsUpdateRequest.createRequest(packageInfos, this).sendRequest();
        Logger.debug(UpdateManager.class.getSimpleName() + ".......onAddPackageInfo............");
    }

    @Override
    public void onPackageRemoved(String packageName) {
        updateApps.remove(packageName);
        ListUtil.removeByPackageName(mUpdateList, packageName);
        // Removes from both maps because they may be separate or, after an add or a failure, the
        // same map.
        if (packageInfos.containsKey(packageName)) {
            packageInfos.remove(packageName);
        }
        if (pendingPackageInfos.containsKey(packageName)) {
            pendingPackageInfos.remove(packageName);
        }
    }

    @Override
    public void onResponseSuccess(Object response, Object request, boolean isFromCache) {
        // Responses to other request types are ignored; a check response is cast to `UpdateData`,
        // so it must have that type.
        if (request instanceof CheckAppsUpdateRequest) {
            UpdateData data = (UpdateData) response;
            if (null != data) {
                updateAppList(data.updateApps);
                cacheReplaceDetails(data.replaceApps);
            }
        }
    }

    private void updateAppList(List<AppUpdateBean> beans) {
        if (null != beans && beans.size() > 0) {
            int count = 0;
            for (AppUpdateBean bean : beans) {
                // Removing and re-adding moves an entry equal to an existing one to the end of the
                // list, replacing the older bean.
                if (mUpdateList.contains(bean)) {
                    mUpdateList.remove(bean);
                }
                mUpdateList.add(bean);
                updateApps.put(bean.getPackageName(), bean);
                if (bean.isIncrementUpdate()) {
                    count++;
                }
            }
            // The count of increment updates is reported against the total number of installed
            // packages in the cache.
            reportIncrementCount(count, InstalledPackageCache.getInstance().copyPackageInfos()
                    .size());
            notifyListeners();
        }
        // Cleared whether or not any updates came back; when the field shares its map with
        // `pendingPackageInfos`, this empties that map too.
        packageInfos.clear();
    }

    private void cacheReplaceDetails(List<AppDetails> details) {
        if (null != details && !details.isEmpty()) {
            for (AppDetails detail : details) {
                // Keyed by the package each detail replaces, so a later detail with the same key
                // overwrites an earlier one.
                replaceDetails.put(detail.getReplacePackage(), detail);
            }
            EventBus.getDefault().post(new ReplaceAppsEvent());
        }
    }

    // Reports the increment update count at most once a day.
    private void reportIncrementCount(int updateCount, int appCount) {
        long time = System.currentTimeMillis();
        long lastTime = AppPreferences.getLong(NineAppsApplication.getAppContext(),
                "key_increment_count_time");
        // 24*60*60*1000 is 86,400,000 ms; for example, a report at time t blocks another until the
        // clock passes t+86,400,000.
        if (time - lastTime > 24 * 60 * 60 * 1000) {
            AppPreferences.putLong(NineAppsApplication.getAppContext(),
                    "key_increment_count_time", time);
            StatisticsManager.getInstance()
                    .sendStatistics(
                            "30001",
                            "52_0_0_(A)_(B)".replace("(B)",
                                    String.valueOf(appCount)).replace("(A)",
                                    String.valueOf(updateCount)), null);
        }
    }

    @Override
    public void onResponseFailure(Exception exception, Object request) {
        // After a failure the pending map is the set just sent, so the next `onPackageAdded`
        // request includes those packages again.
        pendingPackageInfos = packageInfos;
    }

    /**
     * Returns the live map, so callers see later changes and can modify it.
     */
    public ConcurrentHashMap<String, AppUpdateBean> getUpdateApps() {
        return updateApps;
    }

    public ConcurrentHashMap<String, AppDetails> getReplaceDetails() {
        return replaceDetails;
    }

    /**
     * Arrival order of updates, with a bean re-received moved to the end; this is the source list
     * for `getSortedUpdates`.
     */
    private List<AppUpdateBean> mUpdateList;

    public List<AppUpdateBean> getUpdateList() {
        return mUpdateList;
    }

    /**
     * Does nothing until onPackagesReloaded has run once; like onPackagesReloaded it skips null package
     * entries.
     */
    public void reload() {
        if (loaded) {
            SimpleArrayMap<String, PackageInfo> tempInfos = InstalledPackageCache.getInstance()
                    .copyPackageInfos();
            packageInfos.clear();
            int size = tempInfos.size();
            for (int i = 0; i < size; i++) {
                PackageInfo info = tempInfos.valueAt(i);
                if (null != info) {
                    packageInfos.put(tempInfos.keyAt(i), info);
                }
            }
            updateApps.clear();
            mUpdateList.clear();

            CheckAppsUpdateRequest.createRequest(packageInfos, this).sendRequest();
        }
    }

    public List<AppUpdateBean> getSortedUpdates() {

        List<AppUpdateBean> hotList = new ArrayList<AppUpdateBean>();
        List<AppUpdateBean> realList = new ArrayList<AppUpdateBean>();
        List<AppUpdateBean> incrementList = new ArrayList<AppUpdateBean>();
        List<AppUpdateBean> othersList = new ArrayList<AppUpdateBean>();

        // Snapshot of the installed packages, used to skip beans whose package is no longer
        // installed.
        SimpleArrayMap<String, PackageInfo> temp = InstalledPackageCache.getInstance().copyPackageInfos();

        try {
            if (ListUtil.isNotEmpty(mUpdateList)) {
                AppUpdateBean bean = null;
                for (int i = 0; i < mUpdateList.size(); i++) {
                    bean = mUpdateList.get(i);
                    if (null == bean) {
                        continue;
                    }
                    // Any exception during the label lookup, including a null lookup result,
                    // leaves the bean's existing name unchanged.
                    try {
                        PackageInfo info = InstalledPackageCache.getInstance().getPackageInfo2(
                                bean.getPackageName());
                        String appName = info.applicationInfo.loadLabel(
                                NineAppsApplication.getAppContext().getPackageManager()).toString();
                        bean.setAppName(appName);
                    } catch (Exception e) {
                    }
                    if (!temp.containsKey(bean.getPackageName())) {
                        continue;
                    }

                    // This app's own package is never listed among the updates.
                    if (AndroidUtils.getSelfPackageName(NineAppsApplication.getAppContext()).equals(
                            bean.getPackageName())) {
                        continue;
                    }

                    // The key is the package name concatenated with the version code, for example
                    // "com.a.b" with 120 gives "com.a.b120"; a stored value equal to the bean's
                    // version name leaves the bean out.
                    String localVer = AppPreferences.getString(NineAppsApplication.getAppContext(),
                            bean.getPackageName() + bean.getVersionCode());

                    boolean result = null != localVer && bean.getVersionName().equals(localVer);

                    if (!result) {
                        // Each bean goes into exactly one bucket: hot whatever its increment flag,
                        // increment only if not hot, others if neither. The contains checks stop
                        // duplicates.
                        if (bean.isHotApp() && !hotList.contains(bean)) {
                            hotList.add(bean);
                        }
                        if (bean.isIncrementUpdate() && !bean.isHotApp()
                                && !incrementList.contains(bean)) {
                            incrementList.add(bean);
                        }
                        if (!bean.isHotApp() && !bean.isIncrementUpdate()
                                && !othersList.contains(bean)) {
                            othersList.add(bean);
                        }
                    }
                }
            }

            List<AppUpdateBean> realOthersList = AppUpdateBean.getSortList(othersList, 1);

            int hotSize = hotList.size();
            if (hotSize > 0) {
                // Inserting at index `hotSize` is the same as appending, so both branches put the
                // sorted increment updates after the hot apps.
                hotList.addAll(hotSize, AppUpdateBean.getSortList(incrementList, 0));
            } else {
                hotList.addAll(AppUpdateBean.getSortList(incrementList, 0));
            }

            // `realList` ends as hot apps, then increment updates, then the sorted others.
            int incrementSize = hotList.size();
            if (incrementSize > 0) {
                realList.addAll(hotList);
                realList.addAll(incrementSize, realOthersList);
            } else {
                realList.addAll(realOthersList);
            }
        } catch (Exception e) {
        }
        return realList;
    }
}
