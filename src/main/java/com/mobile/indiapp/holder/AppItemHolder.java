/*
 * Binds one app's details into a list row and opens the app's detail screen when the row is
 * tapped. The constructor looks up the child views once and registers the holder as the row's
 * click listener. bind fills in the rating, title, size, download button and icon, and stores the
 * app and source. onClick later passes these to AppDetailActivity.launch together with the row and
 * icon views. A tap that comes within 200 ms of the last accepted tap is ignored.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

public class AppItemHolder implements View.OnClickListener {
    private static final String TAG = AppItemHolder.class.getSimpleName();
    private com.google.a.a.Logger logger = com.google.a.a.LoggerFactory.getLogger(TAG);

    private DownloadButton downloadButton;
    private ImageView iconView;
    private TextView nameView;

    private TextView ratingView;
    private TextView sizeView;
    private com.bumptech.glide.RequestManager requestManager;
    private String source;
    private View itemView;

    private AppDetails appDetails;
    private Context context;

    /**
     * Time in milliseconds of the last tap that isFastClick let through. It starts at 0, so the
     * first tap always passes.
     */
    private long lastClickTime;

    public AppItemHolder(Context context, View contentView, com.bumptech.glide.RequestManager requestManager) {
        initViews(context, contentView, requestManager);
    }

    private void initViews(Context context, View contentView, com.bumptech.glide.RequestManager requestManager) {
        this.requestManager = requestManager;
        this.itemView = contentView;
        this.context = context;

        downloadButton = (DownloadButton)
                contentView.findViewById(R.id.app_download);
        ratingView = (TextView) contentView.findViewById(R.id.app_rating);
        iconView = (ImageView) contentView.findViewById(R.id.app_icon);
        nameView = (TextView) contentView.findViewById(R.id.app_name);

        sizeView = (TextView) contentView.findViewById(R.id.app_size);
        contentView.setOnClickListener(this);
    }

    /**
     * A null appDetails returns before anything is stored, so the row keeps showing, and on tap
     * keeps opening, the app from the previous bind.
     */
    public void bind(AppDetails appDetails, int position, String source) {
        if (appDetails == null) {
            return;
        }
        this.appDetails = appDetails;
        this.source = source;

        // The stored score is halved for display, and the float division keeps the half: a score
        // of 9 shows as "4.5".
        ratingView.setText(String.valueOf(this.appDetails.getRateScore() / 2.0f));
        nameView.setText(this.appDetails.getTitle());
        sizeView.setText(this.appDetails.getSize());

        downloadButton.bindApp(this.appDetails, source, null);
        requestManager
                .asDrawable()
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(position))
                .load(this.appDetails.getIcon())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                .into(iconView);
    }

    /**
     * Only accepted taps move lastClickTime, so each gap is measured from the last accepted tap.
     * If a tap is accepted at t=1000, a tap at 1150 is dropped and a tap at 1250 passes.
     */
    private boolean isFastClick() {
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 200) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastClick()) {
            return;
        }

        if (itemView == null) {
            return;
        }

        // appDetails and source are whatever the last successful bind stored. Before any bind they
        // are still null.
        AppDetailActivity.launch(context, appDetails, (ViewGroup) itemView, iconView, source);
    }
}
