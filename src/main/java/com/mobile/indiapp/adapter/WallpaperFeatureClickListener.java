/*
 * Opens the wallpaper list for one feature on click, passing page code 10004, the feature name and
 * id to WallpaperListActivity in a Bundle. It builds a log format with the feature id in place of
 * "{categoryid}", stores it under "logF", and logs click 10001 with "ID" replaced by 0. A
 * non-empty tag on the adapter replaces the built-in default format.
 */
package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.bean.WallpaperFeature;
import com.mobile.indiapp.service.StatisticsManager;

class WallpaperFeatureClickListener implements View.OnClickListener {

    final WallpaperFeatureAdapter adapter;
    final WallpaperFeature feature;
    WallpaperFeatureClickListener(WallpaperFeatureAdapter adapter, WallpaperFeature feature){
        this.adapter = adapter;
        this.feature = feature;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        bundle.putInt("intent_page", 10004);
        bundle.putString("intent_title", feature.getName());
        bundle.putInt("intent_id", feature.getId());
        // Example: tag "b_{categoryid}_ID" with id 3 stores "b_3_ID" and logs "b_3_0"; the "ID"
        // placeholder is left in the stored format.
        if(!TextUtils.isEmpty(adapter.tag)) {
            String logFormat = adapter.tag.replace("{categoryid}", "" + feature.getId());
            bundle.putString("logF", logFormat);
            StatisticsManager.getInstance().logClick("10001", logFormat.replace("ID", "0"));
        }else{
            // Default for an empty tag: id 3 stores "5_6_0_3_ID" and logs "5_6_0_3_0".
            bundle.putString("logF", "5_6_0_{categoryid}_ID".replace("{categoryid}", "" + feature.getId()));
            StatisticsManager.getInstance().logClick("10001", "5_6_0_{categoryid}_0".replace("{categoryid}", "" + feature.getId()));
        }
        WallpaperListActivity.start(adapter.context, bundle);
    }
}
