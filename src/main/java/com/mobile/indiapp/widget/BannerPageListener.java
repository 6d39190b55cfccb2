package com.mobile.indiapp.widget;

import com.mobile.indiapp.listener.BannerClickListener;

/**
 * Passes a banner page click on to the listener set on the banner view, if any.
 */
class BannerPageListener implements BannerClickListener {
    final DiscoverBannerView view;

    BannerPageListener(DiscoverBannerView view) {
        this.view = view;
    }

    @Override
    public void onBannerClick(int position) {
        // Read at click time, so a listener set later still applies. While it is unset, clicks are
        // dropped.
        if (view.itemClickListener != null) {
            view.itemClickListener.onBannerClick(position);
        }
    }
}
