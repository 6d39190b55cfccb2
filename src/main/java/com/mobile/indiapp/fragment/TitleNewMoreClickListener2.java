package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.DiscoverRingtoneListActivity;

/**
 * "More" on the lower title after the first visit, which shows the new list: opens that ringtone list.
 */
class TitleNewMoreClickListener2 implements View.OnClickListener {
    final DiscoverRingtoneHomeFragment fragment;

    TitleNewMoreClickListener2(DiscoverRingtoneHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The "type" extra picks the list; New matches what the lower title shows after the first
        // visit.
        bundle.putString("type", "New");
        DiscoverRingtoneListActivity.start(fragment.context, bundle);
    }
}
