/*
 * Handles a tap on one recommendation cell: it reports the click through its RecommendView, then
 * starts AppDetailActivity with the app, the tapped view when it is a ViewGroup (null otherwise),
 * the cell's icon and download stats built for the same app.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;

/**
 * A recommendation cell's click: the click is reported and the app's detail page opens.
 */
class ItemClickListener implements View.OnClickListener {
    private final RecommendView recommendView;
    private final AppDetails app;
    private final RecommendView.ItemHolder holder;

    ItemClickListener(RecommendView recommendView, AppDetails app, RecommendView.ItemHolder holder) {
        this.recommendView = recommendView;
        this.app = app;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        recommendView.reportClick(app);
        AppDetailActivity.start(v.getContext(), app, v instanceof ViewGroup ? (ViewGroup) v : null,
                holder.icon, recommendView.buildDownloadStat(app));
    }
}
