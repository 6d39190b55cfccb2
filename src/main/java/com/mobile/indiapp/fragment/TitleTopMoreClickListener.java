package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverRingtoneListActivity;

/**
 * "More" on the upper title on a first visit, which shows the new list: opens that ringtone list.
 */
class TitleTopMoreClickListener implements View.OnClickListener {
    final DiscoverRingtoneHomeFragment fragment;

    TitleTopMoreClickListener(DiscoverRingtoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The "type" extra picks the list; New matches what the upper title shows on a first
        // visit.
        bundle.putString("type", "New");
        DiscoverRingtoneListActivity.start(fragment.context, bundle);
    }
}
