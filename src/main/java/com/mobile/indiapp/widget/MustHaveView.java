/*
 * Row view for one recommended app: icon, name, rating, rating count, short reason, a
 * size/version/date line, a download button and a checkbox. Child lookups happen in
 * onFinishInflate, so the view must come from XML that contains those ids. Callers set the
 * statistics parameters, then bindData fills the row and hands the app to the download button, and
 * updateDownloadState forwards task progress. Tapping the row opens the app's detail page.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class MustHaveView extends RelativeLayout implements View.OnClickListener {
    private ImageView icon;
    private TextView appName;
    private RatingBar ratingBar;
    private TextView rateNum;
    private TextView reason;
    private TextView sizeVersionDate;
    private DownloadButton downloadButton;

    private CheckBox checkBox;

    /**
     * Holds the last bound app. It is null until bindData runs, and onClick checks for that.
     */
    private AppDetails appDetails;
    private int position;

    private com.bumptech.glide.RequestManager requestManager;

    private String source;
    private HashMap<String, String> statParams;

    /**
     * The constructors do no setup, so the child fields stay null until inflation finishes.
     */
    public MustHaveView(Context context) {
        super(context);

    }

    public MustHaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MustHaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.item_must_have_layout);
        icon = (ImageView) findViewById(R.id.must_have_icon);
        icon = (ImageView) findViewById(R.id.must_have_icon);
        appName = (TextView) findViewById(R.id.must_have_app_name);
        ratingBar = (RatingBar) findViewById(R.id.must_have_ratingBar);
        // Disabled so the bar only displays the score and cannot be changed by touch.
        ratingBar.setEnabled(false);
        rateNum = (TextView) findViewById(R.id.must_have_rate_num);
        reason = (TextView) findViewById(R.id.must_have_reason);
        sizeVersionDate = (TextView) findViewById(R.id.size_version_date);
        downloadButton = (DownloadButton) findViewById(R.id.must_have_download_button);
        checkBox = (CheckBox) findViewById(R.id.must_have_cb);

        // Only this container gets the click listener, which is what lets onClick cast the clicked
        // view to ViewGroup.
        linearLayout.setOnClickListener(this);

    }

    /**
     * Call before bindData, which passes the source and params on to the download button.
     */
    public void setStatParams(String source, HashMap<String, String> params) {
        this.source = source;
        statParams = params;
    }


    public void bindData(final AppDetails appDetails, int position,
                         com.bumptech.glide.RequestManager requestManager) {
        this.appDetails = appDetails;
        this.position = position;
        this.requestManager = requestManager;

        // A null app leaves every child as it was, although the fields are still replaced.
        if (this.appDetails != null) {
            // Glide shows default_icon until the image loads. An empty URL skips loading, and the
            // ImageView keeps its current drawable.
            if (!TextUtils.isEmpty(appDetails.getIcon())) {
                this.requestManager.asDrawable().load(appDetails.getIcon()).
                        apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.default_icon)).into(icon);
            }

            if (!TextUtils.isEmpty(appDetails.getTitle())) {
                appName.setText(appDetails.getTitle());
            }

            // Halves the stored score for the star bar, so a score of 9 becomes 4.5.
            ratingBar.setRating(appDetails.getRateScore() / 2.0f);

            if (TextUtils.isEmpty(appDetails.getaWordDetail())) {
                // The reason view is hidden when the text is empty and made visible again
                // otherwise, since rows are reused.
                reason.setVisibility(GONE);
            } else {
                reason.setVisibility(VISIBLE);
                reason.setText(appDetails.getaWordDetail());
            }

            // Formats the rating count into the parentheses string resource. The next string fills
            // three placeholders from the size, version name and update time.
            rateNum.setText(String.format(getResources().getString(R.string.parentheses),
                    appDetails.getRatingNum()));
            String sizeVersionDateString = String.format(getResources().getString(R.string.size_version_date),
                    appDetails.getSize(), appDetails.getVersionName(), appDetails.getUpdatetime());
            sizeVersionDate.setText(sizeVersionDateString);

            downloadButton.bindApp(appDetails, source, statParams);
            // The button is tagged with the package name, and setType receives the row position.
            downloadButton.setTag(appDetails.getPackageName());
            downloadButton.setType(position);
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }


    public void updateDownloadState(DownloadTaskInfo downloadTaskInfo,
                                    int downloadType, int switchAction) {
        // downloadButton is null before inflation finishes, so updates arriving earlier are
        // dropped.
        if (null != downloadButton) {
            downloadButton.updateTaskState(downloadTaskInfo, downloadType, switchAction);
        }
    }


    @Override
    public void onClick(View v) {
        // Ignores taps that arrive before bindData supplies an app.
        if (getContext() == null || null == appDetails) {
            return;
        }
        AppDetailActivity.launch(getContext(), appDetails, (ViewGroup) v, icon, source);
    }

}
