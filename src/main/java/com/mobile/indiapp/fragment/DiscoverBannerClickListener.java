/*
 * Reports a statistics event when a banner of DiscoverMusicFragment is tapped, building the
 * parameter string from the tapped banner's id.
 */
package com.mobile.indiapp.fragment;

import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.listener.BannerClickListener;
import com.mobile.indiapp.service.StatisticsManager;

import java.util.HashMap;

class DiscoverBannerClickListener implements BannerClickListener {

    final DiscoverMusicFragment fragment;

    DiscoverBannerClickListener(DiscoverMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        // Reporting is skipped when the fragment's banner list is null or empty.
        if (fragment.bannerList != null && fragment.bannerList.size() > 0) {
            DiscoverBanner discoverBanner = (DiscoverBanner) fragment.bannerList.get(position);
            int bannerId = discoverBanner.getId();

            String format = "30_1_1_ID_0";
            // "ID" is replaced by the banner id, so id 42 gives "30_1_1_42_0".
            format = format.replace("ID", bannerId+"");
            StatisticsManager.getInstance().reportEventWithParams("10001", format, (String) null, (HashMap) null);
        }

    }
}
