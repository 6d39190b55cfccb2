package com.mobile.indiapp.adapter;

import android.os.Bundle;
import android.view.View;

import com.mobile.indiapp.activity.ScreenshotsActivity;

import java.util.ArrayList;

/**
 * Opens the full-screen screenshot pager at the tapped screenshot; the big pictures are shown
 * when there is one for each screenshot.
 */
class ScreenshotClickListener implements View.OnClickListener {
    final ScreenshotsAdapter adapter;
    final int position;

    ScreenshotClickListener(ScreenshotsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = adapter.customUrls != null && adapter.customUrls.size() == adapter.imageUrls.size()
                ? adapter.customUrls : adapter.imageUrls;
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("intent_list", urls);
        bundle.putInt("intent_position", position);
        ScreenshotsActivity.startScreenshots(adapter.context, bundle);
    }
}
