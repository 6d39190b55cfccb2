/*
 * A list row that inflates the app item layout into itself, looks up its child views, and opens
 * the app detail screen when the row is tapped. setMark() shows a rank badge for the first three
 * positions and hides it for all others. onClick() acts only when both context and appDetails are
 * set, building the intent from appDetails, downloadFrom and extras. onDetachedFromWindow() clears
 * the details and every view reference, so a tap after detachment does nothing.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.HashMap;

/**
 * 应用列表中的Item Cell
 *
 */
public class ListAppItemView extends RelativeLayout implements View.OnClickListener{

    /**应用详情数据*/
    private AppDetails appDetails;
    /**
     * This is set in each constructor before initView(); if it is null, initView() inflates
     * nothing and onClick() is skipped.
     */
    private Context context;
    private View rootView;
    private ImageView icon;
    private RelativeLayout markLayout;
    private ImageView markIcon;
    private TextView markNum;
    private TextView appName;
    private TextView rateNum;
    private TextView appSize;
    private TextView appVersion;
    private TextView updateTime;
    private RatingBar ratingBar;
    private DownloadButton downloadButton;
    /**
     * The icon width dimension resource, passed through DisplayUtils.dpToPx.
     */
    private int iconWidth;

    /**
     * String pairs copied one by one into the detail intent as extras; null means none are added.
     */
    private HashMap<String,String> extras;
    /**
     * Sent as the "detail_download_f" extra and used as the source of the reported page event.
     */
    private String downloadFrom;

    public ListAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @TargetApi(11)
    public ListAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /** 初始化 */
    private void initView(){
        if(context != null){
            // With attachToRoot true, rootView is this row, so the lookups below search its
            // inflated children.
            rootView = LayoutInflater.from(context)
                    .inflate(R.layout.app_list_item_layout,this,true);
            icon = (ImageView) rootView.findViewById(R.id.item_icon);
            markLayout = (RelativeLayout) rootView.findViewById(R.id.mark);
            markIcon = (ImageView) rootView.findViewById(R.id.mark_icon);
            markNum = (TextView) rootView.findViewById(R.id.mark_num);
            appName = (TextView) rootView.findViewById(R.id.app_name);
            rateNum = (TextView) rootView.findViewById(R.id.rate_num);
            appSize = (TextView) rootView.findViewById(R.id.app_size);
            appVersion = (TextView) rootView.findViewById(R.id.app_version);
            updateTime = (TextView) rootView.findViewById(R.id.update_time);
            ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);
            downloadButton = (DownloadButton) rootView.findViewById(R.id.download_button);

            // getDimension returns a float, which is passed to dpToPx as it is.
            iconWidth = DisplayUtils.dpToPx(context,context.getResources().
                    getDimension(R.dimen.apps_item_icon_width));

            // The whole row is the click target for opening the detail page.
            this.setOnClickListener(this);
        }
    }

    /** 设置排行图标和数字 */
    public void setMark(int basePos){
        // basePos is zero-based: 0 shows badge top_mark_1 with "1", 1 and 2 follow, and 5 sets the
        // badge GONE so it takes no space. A row reused for position 5 after position 0 therefore
        // loses its badge again.
        switch (basePos){
            case 0:
                markLayout.setVisibility(VISIBLE);
                markIcon.setImageResource(R.drawable.top_mark_1);
                markNum.setText("1");
                break;
            case 1:
                markLayout.setVisibility(VISIBLE);
                markIcon.setImageResource(R.drawable.top_mark_2);
                markNum.setText("2");
                break;
            case 2:
                markLayout.setVisibility(VISIBLE);
                markIcon.setImageResource(R.drawable.top_mark_3);
                markNum.setText("3");
                break;
            default:
                markLayout.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With appDetails null, onClick() skips the detail launch from here on.
        if(appDetails != null){
            appDetails = null;
        }
        icon = null;
        markLayout = null;
        markIcon = null;
        markNum = null;
        appName = null;
        rateNum = null;
        appSize = null;
        appVersion = null;
        updateTime = null;
        ratingBar = null;
        if(downloadButton != null){
            downloadButton = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The detail page gets appDetails under "intent_app", the source under "detail_download_f",
        // and every extras entry. A page event is then reported for that source.
        if(context != null && appDetails != null){
            //填充Activity数据
            Intent intent = new Intent();
            intent.setClass(context, AppDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_app", appDetails);
            intent.putExtra("detail_download_f", downloadFrom);
            if(extras != null){
                for (String key:extras.keySet()) {
                    intent.putExtra(key,extras.get(key));
                }
            }
            // The bundle is added last, so its "intent_app" value replaces an extras entry with the
            // same key.
            intent.putExtras(bundle);
            //启动新的Activity
            context.startActivity(intent);
            // The page event carries page=detail and is reported under id "10001" with
            // downloadFrom as its source, after startActivity has been called.
            HashMap<String,String> extras1 = new HashMap<String, String>();
            extras1.put("page","detail");
            StatisticsManager.getInstance().reportEvent("10001", downloadFrom,null, extras1);
        }
    }
}
