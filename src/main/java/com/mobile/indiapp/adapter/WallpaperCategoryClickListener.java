/*
 * Opens the wallpaper list for one category on click, passing page code 10005, the category name
 * and id to WallpaperListActivity in a Bundle. It builds a log format with the category id filled
 * in, stores it under "logF", and logs click 10001 with "ID" replaced by 0. A non-empty tag on the
 * adapter replaces the built-in default format.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.bean.WallpaperCategory;
import com.mobile.indiapp.service.StatisticsManager;

class WallpaperCategoryClickListener implements View.OnClickListener {

    final WallpaperCategoryAdapter adapter;
    final WallpaperCategory category;
    WallpaperCategoryClickListener(WallpaperCategoryAdapter adapter, WallpaperCategory category){
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_page", 10005);
        bundle.putString("intent_title", category.getName());
        bundle.putInt("intent_id", category.getId());
        // Example: tag "a_{categoryid}_ID" with id 7 stores "a_7_ID" and logs "a_7_0"; the "ID"
        // placeholder is left in the stored format.
        if(!TextUtils.isEmpty(adapter.tag)){
            String logFormat = adapter.tag.replace("{categoryid}", "" + category.getId());
            bundle.putString("logF", logFormat);
            StatisticsManager.getInstance().logClick("10001", logFormat.replace("ID", "0"));
        }else{
            // Default for an empty tag: id 7 stores "5_5_0_7_ID" and logs "5_5_0_7_0".
            bundle.putString("logF", "5_5_0_{categoryid}_ID".replace("{categoryid}", "" + category.getId()));
            StatisticsManager.getInstance().logClick("10001", "5_5_0_{categoryid}_0".replace("{categoryid}", "" + category.getId()));
        }
        WallpaperListActivity.start(adapter.context, bundle);
    }
}
