/*
 * Opens the ringtone category list for one ringtone special when its view is tapped, passing the
 * special's id and a log flag in a Bundle. It then reports a click event whose id embeds that
 * special's id.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverRingtoneCategoryListActivity;
import com.mobile.indiapp.bean.RingtoneSpecials;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

class RingtoneSpecialClickListener implements View.OnClickListener {
    final DiscoverRingtoneHomeFragment fragment;
    final RingtoneSpecials specials;

    RingtoneSpecialClickListener(DiscoverRingtoneHomeFragment fragment, RingtoneSpecials specials) {
        super();
        this.fragment = fragment;
        this.specials = specials;
    }

    @Override
    public void onClick(View v) {
        Bundle extras = new Bundle();
        // The log flag template is passed unchanged; only the statistics id below has its
        // placeholder filled.
        extras.putString(DiscoverRingtoneCategoryListActivity.logFlagKey, "13_7_0_{categoryid}_ID");
        extras.putInt(DiscoverRingtoneCategoryListActivity.categoryIdKey, this.specials.getId());
        DiscoverRingtoneCategoryListActivity.start(this.fragment.context, extras);
        // Every "ID" in the template is replaced by the special's id, so id 12 gives "7_5_12_0_0".
        String statId = "7_5_ID_0_0".replace("ID", "" + this.specials.getId());
        StatisticsManager.getInstance().reportEvent("10001", statId, (String) null, (HashMap) null);
    }
}
