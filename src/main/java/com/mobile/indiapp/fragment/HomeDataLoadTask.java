/*
 * Reads stored home data on a background thread, then applies it to the owning HomeFragment on the
 * main thread. If stored data exists, it is shown straight away. A page request then follows,
 * unless there is neither data nor a network, in which case the error state is shown.
 */
package com.mobile.indiapp.fragment;

import android.os.AsyncTask;

import com.mobile.indiapp.bean.HomeData;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.NetworkUtils;

/**
 * 首页读取缓存任务
 */

class HomeDataLoadTask extends AsyncTask {
    /**
     * The fragment that receives the data; its context, fields and display methods are used
     * directly.
     */
    final HomeFragment owner;

    HomeDataLoadTask(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCachedHomeData(params);
    }

    /**
     * Runs on the main thread, so the fragment's views can be changed here.
     */
    @Override
    protected void onPostExecute(Object o) {
        applyHomeData((HomeData) o);
    }

    protected HomeData loadCachedHomeData(Object... args) {
        return AndroidUtils.loadHomeData(owner.context);
    }

    /**
     * Stored data is shown first and then refreshed by requestPage(false) whenever data exists or
     * the network is up. Only the case with no data and no network ends at showError.
     */
    protected void applyHomeData(HomeData data) {
        if (data != null) {
            owner.homeData = data;
            owner.setBanners(data.banner);
            owner.setHeadAgilities(data.headAgility);
            owner.updateItems(data.items);
            owner.showContent();
        }

        if (data == null && !NetworkUtils.isNetworkAvailable(owner.context)) {
            owner.showError();
        } else {
            owner.requestPage(false);
        }
    }

}
