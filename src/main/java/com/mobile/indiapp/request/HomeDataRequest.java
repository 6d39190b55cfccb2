/*
 * Requests a page of home-screen template data and cleans the parsed result before returning it.
 * createRequest chooses the "reload" parameter: page 1 runs getDataType, which may flip the stored
 * type between 0 and 1, and later pages reuse the stored type. parseResponse reads the page number
 * saved on the request. On page 1 it caches the extracted apps and marks the first app-list
 * section. On every page it drops incomplete or unknown items with filterNull and then swaps
 * installed apps for replacement details with swapInstalledApps.
 */
package com.mobile.indiapp.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import okhttp3.Response;

import com.google.a.a.Logger;
import com.google.a.a.LoggerFactory;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.HomeData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeDataRequest extends BaseAppRequest<HomeData> {
    public static final String TAG = HomeDataRequest.class.getSimpleName();

    private Logger mLogger = LoggerFactory.getLogger(TAG);

    /**
     * Page number this request asks for. createRequest copies it here after build, and
     * parseResponse checks it to treat page 1 differently.
     */
    public int page = 1;

    public HomeDataRequest(Builder builder) {
        super(builder);
    }

    public static HomeDataRequest createRequest(BaseRequestWrapper.ResponseListener<HomeData> pResponseLister, int p, boolean pClearCache) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(p));
        params.put("newClient", "3");
        params.put("fieldFlag", "list");

        // Later pages send the type that the last page-1 request stored, so every page of one
        // listing shares the same reload value.
        int currentDataType = AppPreferences.getInt(NineAppsApplication.getAppContext(), "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_TYPE", 0);
        if (p == 1) {
            currentDataType = getDataType();
        }
        params.put("reload", String.valueOf(currentDataType));

        HomeDataRequest request = new Builder().params(params).clearCache(pClearCache).suffixUrl("/v3/page/template").listener(pResponseLister).build(HomeDataRequest.class);
        request.page = p;
        return request;
    }


    @Override
    protected HomeData parseResponse(Response response, String rawData) {
        mLogger.debug("parseResponse -> data -> " + rawData);
        HomeData homeData = null;
        // A failed or missing response, or an empty body, returns null.
        if (response == null || !response.isSuccessful() || TextUtils.isEmpty(rawData)) {
            return homeData;
        }
        JsonObject jsonObject = mJsonParser.parse(rawData).getAsJsonObject();
        JsonObject dataJsonObject = jsonObject.getAsJsonObject("data");
        homeData = mGson.fromJson(dataJsonObject, HomeData.class);
        // A null or item-less result is returned as is, skipping caching and filtering.
        if (homeData == null || homeData.isItemEmpty()) {
            return homeData;
        }
        if (page == 1) {
            AndroidUtils.cacheApps(AndroidUtils.extractHomeApps(homeData));
            // Only page 1 passes true, so only the first page gets a section marked daily3.
            filterNull(homeData.items, true);
            // Runs after filterNull, so it only sees items that passed the filter.
            swapInstalledApps(homeData);
        } else {
            filterNull(homeData.items, false);
            swapInstalledApps(homeData);
        }
        return homeData;
    }

    /**
     * Replaces each installed app in the home lists with the details UpdateManager holds for that
     * package, editing the lists in place. It returns null when there is no data, no replacement
     * map or no installed packages. Otherwise it returns the ids of the sections it changed, which
     * may be an empty set, and a section that changes several times is listed once.
     */
    public static Set<Long> swapInstalledApps(HomeData pHomeData) {
        Set<Long> changedIds = null;
        if (pHomeData != null && !pHomeData.isItemEmpty()) {
            final ConcurrentHashMap<String, AppDetails> replaceApps = UpdateManager.getInstance().getReplaceDetails();
            if (replaceApps != null && !replaceApps.isEmpty()) {
                // Works on a copy of the installed packages, so the loop sees a fixed snapshot.
                final android.support.v4.util.ArrayMap<String, PackageInfo> installedApps = InstalledPackageCache.getInstance().copyPackageInfos();
                if (installedApps != null && !installedApps.isEmpty()) {
                    Set<String> updateAppsName = UpdateManager.getInstance().getUpdateApps().keySet();
                    Set<String> installedAppsName = installedApps.keySet();
                    changedIds = new HashSet<Long>();
                    int itemsSize = pHomeData.items.size();
                    for (int i = 0; i < itemsSize; i++) {
                        HomeDataItem homeItem = pHomeData.items.get(i);
                        AppSpecial appSpecial = homeItem.special;
                        if (appSpecial == null) {
                            continue;
                        }
                        List<AppDetails> appDetailsList = appSpecial.getApps();
                        if (appDetailsList == null) {
                            continue;
                        }
                        int appsSize = appDetailsList.size();
                        for (int j = 0; j < appsSize; j++) {
                            final AppDetails appDetailsItem = appDetailsList.get(j);
                            String appDetailsItemPkgName = appDetailsItem.getPackageName();
                            // Apps that are not installed keep the server's details.
                            if (!installedAppsName.contains(appDetailsItemPkgName)) {
                                continue;
                            }
                            // Installed apps with a pending update are skipped as well, so they
                            // keep the server's details.
                            if (updateAppsName != null && updateAppsName.contains(appDetailsItemPkgName)) {
                                continue;
                            }
                            AppDetails targetApp = replaceApps.get(appDetailsItemPkgName);
                            if (targetApp != null) {
                                appDetailsList.set(j, targetApp);
                                // Marks the section as changed so callers can see which sections
                                // were rewritten, and records its id in the returned set.
                                appSpecial.setDataChanged(true);
                                changedIds.add(appSpecial.getId());
                            }
                        }
                    }
                }
            }
        }
        return changedIds;
    }

    // Removes items of unknown type and items whose content for their type is missing
    public static void filterNull(List<HomeDataItem> pItems, boolean daily3Flag) {
        // Tracks whether a section has been marked daily3 in this pass. At most the first type-1
        // item that survives gets the mark, and only when daily3Flag is true. The list is edited
        // through its iterator, so removal is safe during the loop.
        boolean daily3 = false;

        for (Iterator<HomeDataItem> iterator = pItems.iterator(); iterator.hasNext(); ) {
            HomeDataItem item = iterator.next();
            int type = item.type;
            if (type == 1) {
                if(item.special == null || item.special.isItemsEmpty()) {
                    iterator.remove();
                } else {
                    if (daily3Flag && !daily3) {
                        item.special.setDaily3(true);
                        daily3 = true;
                    }
                    // Type-1 sections also have the app's own package removed from their app list.
                    // Type-11 sections are only checked for emptiness.
                    AndroidUtils.removeSelfApp(item.special.getApps());
                }
            } else if(type == 2) {
                if(item.banner == null) {
                    iterator.remove();
                }
            } else if(type == 5) {
                if(item.bannerGroup == null || item.bannerGroup.isItemsEmpty()) {
                    iterator.remove();
                }
            } else if(type == 13) {
                if(item.agility == null || item.agility.isEmpty()) {
                    iterator.remove();
                }
            } else if(type == 11) {
                if(item.special == null || item.special.isItemsEmpty()) {
                    iterator.remove();
                }
            } else if(type == 12) {
                if (item.variety == null) {
                    iterator.remove();
                    continue;
                }
                // Variety type 2 survives only while UpdateManager's update list is non-empty.
                // Type 3 is always dropped, and other variety types are kept.
                if (item.variety.varietyType == 2) {
                    List<AppUpdateBean> list = UpdateManager.getInstance().getUpdateList();
                    if (list == null || list.isEmpty()) iterator.remove();
                    continue;
                } else if (item.variety.varietyType == 3) {
                    iterator.remove();
                    continue;
                }
            } else {
                // Any type not handled above is removed.
                iterator.remove();
            }

        }
    }


    /**
     * Reads the stored request type and returns it, possibly flipped. The interval preference is
     * in minutes, e.g. 5 becomes 300000 ms. When a flip happens, the cursor is reset to 0 and the
     * previous request time is set to now. The new type is stored only when the interval is
     * positive.
     */
    private static int getDataType() {
        Context context = NineAppsApplication.getAppContext();
        int currentDataType = AppPreferences.getInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_TYPE", 0);
        //获取interval
        int interval = AppPreferences.getInt(context, "KEY_HIGH_FREQUENCY_INTERVAL", 0) * 60 * 1000;
        // An interval of 0 leaves the type unchanged. Otherwise the type flips between 0 and 1
        // once the interval has passed, or once the cursor reaches the limit for the current type.
        if (interval > 0) {
            long currentTime = System.currentTimeMillis();
            // With no stored time, the default is now, so the elapsed time is 0 and the interval
            // check cannot trigger on that call.
            long previousRequestTime = AppPreferences.getLong(context, "KEY_HIGH_FREQUENCY_PREVIOUS_REQUEST_TIME", currentTime);
            int currentRequestCursor = AppPreferences.getInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", -1);
            // The stored cursor is set to 0, but the local value stays -1 for this call, so it
            // cannot reach a limit of 0 or more.
            if (currentRequestCursor == -1) {
                AppPreferences.putInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", 0);
            }
            int defaultTimes = AppPreferences.getInt(context, "KEY_HIGH_FREQUENCY_DEFAULT_TIMES", 0);
            int randomTimes = AppPreferences.getInt(context, "KEY_HIGH_FREQUENCY_RANDOM_TIMES", 0);
            // 时间间隔超出了interval
            if (currentTime - previousRequestTime > interval) {
                // abs(type - 1) swaps 0 and 1: 0 becomes abs(-1) = 1 and 1 becomes abs(0) = 0.
                currentDataType -= 1;
                currentDataType = Math.abs(currentDataType);
                AppPreferences.putInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", 0);
                AppPreferences.putLong(context, "KEY_HIGH_FREQUENCY_PREVIOUS_REQUEST_TIME", currentTime);
            } else {
                if (currentDataType == 0) {
                    // Type 0 is limited by the default-times count, e.g. cursor 3 with
                    // defaultTimes 3 flips to type 1.
                    if (currentRequestCursor >= defaultTimes) {
                        currentDataType -= 1;
                        currentDataType = Math.abs(currentDataType);
                        AppPreferences.putInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", 0);
                        AppPreferences.putLong(context, "KEY_HIGH_FREQUENCY_PREVIOUS_REQUEST_TIME", currentTime);
                    }
                } else {
                    // Any non-zero type is limited by the random-times count instead.
                    if (currentRequestCursor >= randomTimes) {
                        currentDataType -= 1;
                        currentDataType = Math.abs(currentDataType);
                        AppPreferences.putInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_CURSOR", 0);
                        AppPreferences.putLong(context, "KEY_HIGH_FREQUENCY_PREVIOUS_REQUEST_TIME", currentTime);
                    }
                }
            }
            AppPreferences.putInt(context, "KEY_HIGH_FREQUENCY_CURRENT_REQUEST_TYPE", currentDataType);
        }
        return currentDataType;
    }
}
