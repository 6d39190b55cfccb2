/*
 * Builds paged requests for the featured list of apps or games and turns the reply into a
 * FeatureData whose items are pruned before return. createRequest picks the endpoint from the
 * fragment type, builds through the shared Builder, then stores the page number, which
 * parseResponse later reads to tell the first page apart. Parsing takes the data object of the
 * JSON reply, maps it with Gson, and runs filter on its items in place.
 */
package com.mobile.indiapp.request;

import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mobile.indiapp.bean.FeatureData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.net.BaseAppRequest;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求部分的最新数据（比如程序的首页）
 *
 */
public class FeatureDataRequest extends BaseAppRequest<FeatureData> {
    public static final String TAG = HomeDataRequest.class.getSimpleName();
    /**
     * Page of this request, defaulting to 1; it is assigned after build since the constructor
     * receives only the builder.
     */
    public int mPage = 1;
    public FeatureDataRequest(Builder builder) {
        super(builder);
    }


    public static FeatureDataRequest createRequest(BaseRequestWrapper.ResponseListener<FeatureData> listener, int page, String fragmentType, boolean ignoreLocalCache) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("page", String.valueOf(page));
        params.put("newClient", "3");
        params.put("fieldFlag", "list");

        // Any fragment type other than "app", including null, selects the games endpoint.
        String suffixUrl = ConnectionUrl.GAMES_FEATURE_URL;
        if ("app".equals(fragmentType))
            suffixUrl = ConnectionUrl.APPS_FEATURE_URL;

        FeatureDataRequest request = (FeatureDataRequest) new Builder()
                .params(params)
                .clearCache(ignoreLocalCache)
                .suffixUrl(suffixUrl)
                .listener(listener).build(FeatureDataRequest.class);
        // Set before the response is parsed, since filter marks the daily item only when this is
        // 1.
        request.mPage = page;
        return request;

    }

    @Override
    protected FeatureData parseResponse(Response response, String content) {
        Logger.debug(TAG,content);
        JsonElement je = mJsonParser.parse(content);
        JsonObject jo = je.getAsJsonObject();
        JsonObject data = jo.getAsJsonObject("data");
        FeatureData featureData = mGson.fromJson(data, FeatureData.class);
        boolean isFirstPage = mPage == 1;
        filter(featureData.items, isFirstPage);
        return featureData;
    }

    // Drops items whose content is missing or whose type is not supported
    private void filter(List<HomeDataItem> items, boolean isFirstPage) {
        // Keeps the daily flag to at most one item: the first kept type-1 item on page 1.
        boolean isDaily3Setted = false;
        // Removal goes through the iterator so the list can shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<HomeDataItem> iterator = items.iterator();
        while(iterator.hasNext()) {
            HomeDataItem homeDataItem = iterator.next();
            // Only types 1, 11, 2, 5 and 13 survive, each only with its content present; for
            // example, on page 1 the types [1 with an empty special, 1, 1, 7] leave the second and
            // third, with only the second flagged daily.
            switch(homeDataItem.type) {
                case 1:
                    if (homeDataItem.special == null || homeDataItem.special.isItemsEmpty()) {
                        iterator.remove();
                    } else {
                        if (isFirstPage && !isDaily3Setted) {
                            homeDataItem.special.setDaily3(true);
                            isDaily3Setted = true;
                        }
                        AndroidUtils.removeSelfApp(homeDataItem.special.getApps());
                    }

                    break;
                case 11:
                    if (homeDataItem.special == null || homeDataItem.special.isItemsEmpty()) {
                        iterator.remove();
                    }
                    break;

                case 2:
                    if (homeDataItem.banner == null) {
                        iterator.remove();
                    }
                    break;
                case 5:
                    if (homeDataItem.bannerGroup == null || homeDataItem.bannerGroup.isItemsEmpty()) {
                        iterator.remove();
                    }
                    break;
                case 13:
                    if(homeDataItem.agility == null || homeDataItem.agility.isEmpty()){
                        iterator.remove();
                    }
                    break;
                default:
                    iterator.remove();
                    break;
            }
        }
    }
}
