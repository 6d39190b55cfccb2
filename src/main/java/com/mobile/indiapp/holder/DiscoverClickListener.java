package com.mobile.indiapp.holder;

import android.view.View;

import com.mobile.indiapp.event.DiscoverPageChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A tap on a feature row asks the Discover hub to switch to the tab titled with the row's key.
 */
class DiscoverClickListener implements View.OnClickListener {
    final DiscoverFeatureHolder holder;

    DiscoverClickListener(DiscoverFeatureHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The key is read at tap time, so a holder rebound to another row posts that row's current
        // key.
        EventBus.getDefault().post(new DiscoverPageChangeEvent(holder.getKey()));
    }
}
