package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverRingtoneListActivity;

/**
 * "More" on the upper title after the first visit, which shows the top list: opens that ringtone list.
 */
class TitleTopMoreClickListener2 implements View.OnClickListener {
    final DiscoverRingtoneHomeFragment fragment;

    TitleTopMoreClickListener2(DiscoverRingtoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The "type" extra picks the list; Top matches what the upper title shows after the first
        // visit.
        bundle.putString("type", "Top");
        DiscoverRingtoneListActivity.start(fragment.context, bundle);
    }
}
