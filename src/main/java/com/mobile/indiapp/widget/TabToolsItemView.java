/*
 * Shows a tab item whose badge button counts pending app updates, and keeps that count current.
 * While attached to a window it listens to the update manager and the download dispatcher.
 * Update-list changes, task-creation results and matching status changes all lead back to
 * refreshUpdateCount, which recounts from the update list and the download manager's task info.
 * The badge's offset and colors also change with tab selection, through setCurrentTabSelect.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.download.dispatch.DownloadStatusListener;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.listener.PackageChangeListener;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.Logger;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TabToolsItemView extends TabItemView implements DownloadTaskListener, DownloadStatusListener, PackageChangeListener {

    private final static String TAG = TabToolsItemView.class.getSimpleName();

    /**
     * Badge that shows the update count; it is assigned in initViews, so refreshUpdateCount must
     * not run before initViews.
     */
    private Button updateCountButton;

    public TabToolsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabToolsItemView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so callbacks arrive only while the
        // view is in a window.
        UpdateManager.getInstance().addListener(this);
        DownloadDispatcher.getInstance().addTaskListener(this);
        DownloadDispatcher.getInstance().addProgressListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UpdateManager.getInstance().removeListener(this);
        DownloadDispatcher.getInstance().removeTaskListener(this);
        DownloadDispatcher.getInstance().removeProgressListener(this);
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.tab_tools_layout, this);
        this.descView = (TextView) findViewById(R.id.desc);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.updateCountButton = (Button) findViewById(R.id.btn_app_update_count);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Starts the badge at -4dp, the same offset that setCurrentTabSelect uses for the
        // unselected state.
        ViewHelper.setTranslationX(this.updateCountButton, DisplayUtils.dpToPx(getContext(), -4.0F));
        // Runs after the badge is found, since refreshUpdateCount writes to it directly.
        refreshUpdateCount();
    }

    public void refreshUpdateCount() {
        // An update is counted unless its download task reports isStateFive, it is marked
        // installed in preferences, or it is this app's own package. For example, three updates
        // where one task is isStateFive and one is this app give a badge of 1. A count of 0 or a
        // null list hides the badge.
        List<AppUpdateBean> appList = UpdateManager.getInstance().getUpdateList();
        int appUpdateCount = 0;
        if (appList != null) {
            boolean isIgnore;
            for (AppUpdateBean bean : appList) {
                isIgnore = false;
                DownloadTaskInfo info = DownloadManager.getInstance().getTaskInfo(
                        bean.getPublishId());
                if (info != null && info.isStateFive()) {
                    isIgnore = true;
                } else if (isInstalled(bean)) {
                    // 已经安装完成
                    isIgnore = true;
                } else if (AndroidUtils.getPackageName(getContext()).equals(bean.getPackageName())) {
                    isIgnore = true;
                }
                if (!isIgnore) {
                    appUpdateCount++;
                }
            }
            Logger.debug(TAG, "appUpdateCount:" + appUpdateCount);
            if (appUpdateCount > 0) {
                updateCountButton.setVisibility(View.VISIBLE);
                updateCountButton.setText(String.valueOf(appUpdateCount));
            } else {
                updateCountButton.setVisibility(View.GONE);
            }
        } else {
            updateCountButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the preference keyed by package name plus version code, so package a.b with version
     * code 12 reads key a.b12. The app counts as installed only when that stored value is
     * non-empty and equals the version name, and a null bean gives false.
     */
    private boolean isInstalled(AppUpdateBean bean) {
        boolean install = false;
        if (bean != null) {
            String key = bean.getPackageName() + bean.getVersionCode();
            String fileName = AppPreferences.getStringValue(getContext(), key);
            if (!TextUtils.isEmpty(fileName) && fileName.equals(bean.getVersionName())) {
                install = true;
            }
        }
        return install;
    }

    /**
     * Selected tabs shift the badge 9dp right, with main_tab_tools_while_shape and color_e62b30
     * text. Unselected tabs use -4dp, the red shape and color_ffffff text. The null check lets
     * this run before initViews.
     */
    public void setCurrentTabSelect(boolean isSelected) {
        if (updateCountButton != null) {
            if (!isSelected) {
                ViewHelper.setTranslationX(updateCountButton, DisplayUtils.dpToPx(getContext(), -4.0F));
                updateCountButton.setBackgroundResource(R.drawable.main_tab_tools_red_shape);
                updateCountButton.setTextColor(getContext().getResources().getColor(R.color.color_ffffff));
            } else {
                ViewHelper.setTranslationX(updateCountButton, DisplayUtils.dpToPx(getContext(), 9.0F));
                updateCountButton.setBackgroundResource(R.drawable.main_tab_tools_while_shape);
                updateCountButton.setTextColor(getContext().getResources().getColor(R.color.color_e62b30));
            }
        }
    }

    @Override
    public void onUpdateListChanged() {
        refreshUpdateCount();
    }

    @Override
    public void onTaskAdded(DownloadTaskInfo info) {
    }

    @Override
    public void onTaskCreateResult(DownloadTaskInfo info, int code) {
        // The result code is ignored; any created task for a package in the update list triggers a
        // recount.
        if (info != null) {
            String packageName = info.getPackageName();
            refreshIfUpdatePackage(packageName);
        }
    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> taskList, int movementType) {
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo info, int versionCode) {
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo info, int state, int errorCode) {
        // Only the state accepted by isStateFiveCode matters here, as that is the state
        // refreshUpdateCount excludes.
        if (info != null && info.isStateFiveCode(state)) {
            String packageName = info.getPackageName();
            refreshIfUpdatePackage(packageName);
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo info, int code) {
    }

    // recounts only when the package is one of the pending updates
    private void refreshIfUpdatePackage(String packageName) {
        // Null or empty names and a null map skip the recount; the map is keyed by package name.
        if (!TextUtils.isEmpty(packageName)) {
            ConcurrentHashMap<String, AppUpdateBean> map = UpdateManager.getInstance().getUpdateApps();
            if (map != null && map.containsKey(packageName)) {
                Logger.debug(TAG, TAG + "-packageName:" + packageName);
                refreshUpdateCount();
            }
        }
    }
}
