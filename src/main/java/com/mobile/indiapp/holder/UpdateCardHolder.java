/*
 * Drives a home-screen card that summarises pending app updates. bindUpdates reads the shared
 * update list from UpdateManager, writes the count text, fills up to five icon slots and sends a
 * one-time shown event. The views it touches are looked up once by bindViews during construction.
 * A click on the card opens the update screen. The update button first queues a download for every
 * listed app and then opens the same screen. The list last bound is kept, so clicks act on exactly
 * what the card shows.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.glide.AppIconLoader;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.ListUtil;
import com.obogeap.mogen.R;

import java.util.List;

public class UpdateCardHolder extends BaseBannerHolder implements View.OnClickListener{

    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;
    private Button updateButton;
    private TextView descView;

    private View contentLayout;
    private View dividerView;

    /**
     * Reference to the list last bound. bindUpdates compares by identity, so only a different list
     * instance causes a rebind.
     */
    private List<AppUpdateBean> updateList;
    private Context context;
    private com.bumptech.glide.RequestManager requestManager;
    private String updateCountText;
    /**
     * Set after the first shown report, so each holder sends it at most once.
     */
    private boolean countReported;
    /**
     * Size of the last non-empty list bound. It stays 0 if only empty lists have been seen, and
     * that is the value the shown report sends.
     */
    private int updateCount;

    /**
     * Views and the count format string are resolved here, so every other method can assume they
     * are set.
     */
    public UpdateCardHolder(Context context, View rootView, com.bumptech.glide.RequestManager requestManager) {
        super(rootView);
        bindViews(context, requestManager);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager requestManager){
        this.requestManager = requestManager;
        this.context = context;
        updateCountText = context.getResources().getString(R.string.tools_home_update_count_text);

        contentLayout = itemView.findViewById(R.id.content_layout);
        dividerView = itemView.findViewById(R.id.divider_view);
        icon1 = (ImageView) itemView.findViewById(R.id.icon1);
        icon2 = (ImageView) itemView.findViewById(R.id.icon2);
        icon3 = (ImageView) itemView.findViewById(R.id.icon3);
        icon4 = (ImageView) itemView.findViewById(R.id.icon4);
        icon5 = (ImageView) itemView.findViewById(R.id.icon5);
        updateButton = (Button) itemView.findViewById(R.id.update);
        descView = (TextView) itemView.findViewById(R.id.desc);
    }

    private void loadIcon(ImageView view, String packageName){
        // The icon is loaded only with a view to show it in and a package to load it for.
        if (null != view && !TextUtils.isEmpty(packageName)){
            requestManager.asBitmap().load(new AppIconLoader.AppIconModel(packageName))
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_blue_icon)).into(view);
        }
    }

    /**
     * Maps slot index 0 to 4 onto the five icon views. Any other index falls back to the first
     * icon rather than null.
     */
    private ImageView getIconView(int index){
        ImageView view = null;
        switch (index) {
            case 0:
                view = icon1;
                break;
            case 1:
                view = icon2;
                break;
            case 2:
                view = icon3;
                break;
            case 3:
                view = icon4;
                break;
            case 4:
                view = icon5;
                break;
            default:
                view = icon1;
                break;
        }
        return view;
    }

    public void bindUpdates(){
        List<AppUpdateBean> updateBeans = UpdateManager.getInstance().getUpdateList();
        // A null list leaves the card as it is, and the same list instance again skips all work,
        // so repeated calls are cheap.
        if (null != updateBeans && this.updateList != updateBeans){
            this.updateList = updateBeans;
            if (updateBeans != null && !updateBeans.isEmpty()){

                contentLayout.setVisibility(View.VISIBLE);

                dividerView.setVisibility(View.VISIBLE);
                // Click listeners are attached only once a non-empty list has been shown.
                itemView.setOnClickListener(this);
                updateButton.setOnClickListener(this);
                int count = updateBeans.size();
                updateCount = count;
                // The resource string is a format that takes the count and may carry HTML markup,
                // which fromHtml turns into styled text.
                Spanned desc = Html.fromHtml(String.format(updateCountText, count));
                descView.setText(desc);

                // With 3 updates, slots 0 to 2 show the first three apps' icons and slots 3 and 4
                // go INVISIBLE, so the row keeps its width.
                for (int i = 0; i < 5; i++) {
                    ImageView icon = getIconView(i);
                    if (i < count){
                        loadIcon(icon, updateBeans.get(i).getPackageName());
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        icon.setVisibility(View.INVISIBLE);
                    }
                }
            } else{
                contentLayout.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            // Reported once per holder, on the first binding of a new non-null list, whether that
            // list was empty or not.
            if(!this.countReported) {
                reportShownStat(this.updateCount);
                this.countReported = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == itemView){
            reportUpdateClick();
            AppUpdateActivity.start(context);
        } else if (v == updateButton){

            reportUpdateAllClick();

            if (ListUtil.isNotEmpty(updateList)){
                // Queues one download per non-null bean. The mode argument is 1 for an incremental
                // update and 0 for a full one.
                for (AppUpdateBean updateBean : updateList) {
                    if (null == updateBean)
                        continue;
                    AppDetails details = AppUpdateBean.getAppDetailsByUpdateBean(context, updateBean);
                    AppDownloadHelper.getInstance().download(details, updateBean.isIncrementUpdate() ? 1 : 0);
                }
            }
            // The update screen opens after the downloads are queued, even when the list is empty.
            AppUpdateActivity.start(context);
        }
    }


    /**
     * Fills the location template, so 3 updates give "14_7_2_3_0".
     */
    private void reportShownStat(int listSize) {
        String startStatLocation = "14_{type}_2_{listSize}_0";
        startStatLocation = startStatLocation.replace("{type}", "7");
        startStatLocation = startStatLocation.replace("{listSize}", String.valueOf(listSize));

        StatisticsManager.getInstance().sendEvent("10010", startStatLocation);
    }

    private void reportUpdateClick() {
        String startStatLocation = "14_{type}_3_8_0";
        startStatLocation = startStatLocation.replace("{type}", "7");
        // 10001
        StatisticsManager.getInstance().sendEvent("10001", startStatLocation);
    }

    /**
     * Uses type 5 where the other reports use 7, giving "14_5_3_9_0".
     */
    private void reportUpdateAllClick() {
        String startStatLocation = "14_{type}_3_9_0";
        startStatLocation = startStatLocation.replace("{type}", "5");
        // 10015
        StatisticsManager.getInstance().sendEvent("10015", startStatLocation);
    }
}
