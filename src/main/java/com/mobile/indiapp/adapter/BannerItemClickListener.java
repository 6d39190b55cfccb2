package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.link.LinkOpener;

/**
 * A banner's click: the pager's listener is told the position and the banner's link opens, with
 * the banner's statistics code as referrer.
 */
class BannerItemClickListener implements View.OnClickListener {
    private final BannerPagerAdapter adapter;
    private final int index;
    private final DiscoverBanner banner;

    BannerItemClickListener(BannerPagerAdapter adapter, int index, DiscoverBanner banner) {
        this.adapter = adapter;
        this.index = index;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The listener is told first, even when the banner is null.
        if (adapter.bannerListener != null) {
            adapter.bannerListener.onBannerClick(index);
        }
        if (banner != null) {
            String statUrl = adapter.buildBannerStatUrl(banner, adapter.pageType, index);
            // The link opened is newVersionContent; the stat URL goes along as referrer.
            LinkOpener.open(adapter.context, banner.newVersionContent, statUrl);
        }
    }
}
