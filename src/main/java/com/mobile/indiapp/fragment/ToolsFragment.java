/*
 * Shows a tools home screen with three parts: phone and SD storage bars, a row of pending
 * app-update icons with an update-all action, and a three-column grid of tool shortcuts. onCreate
 * builds the tool list from two parallel string arrays, and onFirstVisible sets up the grid and
 * draws the update row. onResume re-reads the storage figures, while package, download-task and
 * download-refresh callbacks redraw the update row. The row is rebuilt from UpdateManager's sorted
 * list, filtered into the shared updateBeans list, which updateAllApps later downloads. Views are
 * bound in createContentView, and refreshUpdateViews returns early while its views are still null.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.activity.AppUninstallActivity;
import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.activity.FileManagerActivity;
import com.mobile.indiapp.activity.SettingActivity;
import com.mobile.indiapp.adapter.ToolsAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.StorageInfo;
import com.mobile.indiapp.bean.ToolsItem;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.glide.AppIconLoader;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppInfoUtil;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.DeviceConfig;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.widget.DefaultHeaderBar;
import com.mobile.indiapp.widget.GridSpacingItemDecoration2;
import com.mobile.indiapp.widget.MagicProgressBar;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具首页Fragment
 */
public class ToolsFragment extends DownloadAwareFragment implements ToolsAdapter.OnItemClickListener {

    /**
     * Taken from getContext() in onCreate. It is used for resources, pixel sizes and starting
     * activities.
     */
    private Context context;

    /**
     * Filled once in onCreate, in the same order as toolSortKeys, so toolItems index i and
     * toolSortKeys[i] describe the same tool.
     */
    private List<ToolsItem> toolItems = new ArrayList<>();
    /**
     * Pending updates after filtering. refreshUpdateViews clears and refills it on every call, and
     * both addUpdates and updateAllApps read it.
     */
    private List<AppUpdateBean> updateBeans = new ArrayList<>();

    @Bind(R.id.view_tools_home_phone_icon)
    ImageView mViewToolsHomePhoneIcon;
    @Bind(R.id.view_tools_home_phone_size_status)
    TextView mViewToolsHomePhoneSizeStatus;
    @Bind(R.id.magicprogressbar_tools_home_phone_size)
    MagicProgressBar mMagicprogressbarToolsHomePhoneSize;
    @Bind(R.id.view_tools_home_phone_layout)
    RelativeLayout mViewToolsHomePhoneLayout;
    @Bind(R.id.view_tools_home_sdcard_icon)
    ImageView mViewToolsHomeSdcardIcon;
    @Bind(R.id.view_tools_home_sdcard_size_status)
    TextView mViewToolsHomeSdcardSizeStatus;
    @Bind(R.id.view_tools_home_sdcard_size)
    MagicProgressBar mViewToolsHomeSdcardSize;
    @Bind(R.id.view_tools_home_sdcard_layout)
    RelativeLayout mViewToolsHomeSdcardLayout;
    @Bind(R.id.view_tools_home_update_count)
    TextView mViewToolsHomeUpdateCount;
    @Bind(R.id.view_tools_home_app_update_icon)
    LinearLayout mViewToolsHomeAppUpdateIcon;
    @Bind(R.id.view_tools_home_update_all)
    TextView mViewToolsHomeUpdateAll;
    @Bind(R.id.view_tools_home_update)
    RelativeLayout mViewToolsHomeUpdate;
    @Bind(R.id.view_tools_home_tool_grid)
    RecyclerView mViewToolsHomeToolGrid;
    @Bind(R.id.view_update_text)
    TextView mViewUpdateText;

    private ToolsAdapter adapter;

    /**
     * The app_corner_radius dimension in pixels, truncated to an int, and used by the
     * RoundedCorners transform on update icons.
     */
    private int cornerRadius;

    /**
     * Byte counts, since formatStorageStatus passes them to Formatter.formatFileSize. A later read
     * that returns null or a zero total leaves the previous values in place.
     */
    private long phoneTotalSize;
    private long phoneUsedSize;

    private long sdcardTotalSize;
    private long sdcardUsedSize;

    /**
     * These hold the external figures minus the primary SD card's figures, as computed in
     * loadStorageInfo.
     */
    private long externalTotalSize;
    private long externalUsedSize;

    /**
     * Parallel arrays: toolNames[i] is the shown label, and toolSortKeys[i] is the key used for
     * the icon lookup and for onItemClick.
     */
    String[] toolNames;
    String[] toolSortKeys;

    /**
     * Maps each of the seven sort keys to its grid icon drawable.
     */
    private android.support.v4.util.ArrayMap<String, Integer> toolIconResIds;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getDimension returns a float number of pixels; the cast drops the fraction, so 6.75
        // becomes 6.
        cornerRadius = (int) (context.getResources().getDimension(R.dimen.app_corner_radius));
        initToolItems();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tools_home_fragment_layout, container, false);

        // This fills the @Bind fields through ToolsFragment$$ViewBinder and throws if the layout
        // lacks any of their ids.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        DefaultHeaderBar defaultHeaderBar = (DefaultHeaderBar) headerBar;

        // A white bar (-1) showing the title, with the grey action icon background.
        defaultHeaderBar.setBarColor(-1);
        defaultHeaderBar.updateTitle(true, getResources().getString(R.string.tools_title));
        defaultHeaderBar.setDownloadBackgroundResource(R.drawable.common_actionbar_ic_circle_grey_selector);

        // The grid has three columns, and the spacing decoration also pads the outer edges.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        mViewToolsHomeToolGrid.setLayoutManager(gridLayoutManager);

        GridSpacingItemDecoration2 gridSpacingItemDecoration = new GridSpacingItemDecoration2(context, 10);
        gridSpacingItemDecoration.setIncludeEdge(true);
        mViewToolsHomeToolGrid.addItemDecoration(gridSpacingItemDecoration);

        mViewToolsHomeToolGrid.setHasFixedSize(false);
        mViewToolsHomeToolGrid.setNestedScrollingEnabled(false);

        adapter = new ToolsAdapter(toolItems, context);
        mViewToolsHomeToolGrid.setAdapter(adapter);
        // setUpdateTextSizes only sets text sizes, and it must run after the views are
        // bound.
        setUpdateTextSizes();
        refreshUpdateViews();
        // Item clicks reach onItemClick only after this listener is set.
        adapter.setOnItemClickListener(this);
    }

    /**
     * setTextSize(float) takes scaled pixels. Small or low-density screens get 13/11/12, and
     * others get 16/14/14, for the update text, the count and the update-all label.
     */
    private void setUpdateTextSizes() {
        if (AndroidUtils.isSmallScreen(context) || AndroidUtils.isLowDensity(context)) {
            mViewUpdateText.setTextSize(13);
            mViewToolsHomeUpdateCount.setTextSize(11);
            mViewToolsHomeUpdateAll.setTextSize(12);
        } else {
            mViewUpdateText.setTextSize(16);
            mViewToolsHomeUpdateCount.setTextSize(14);
            mViewToolsHomeUpdateAll.setTextSize(14);
        }

    }

    @Override
    protected boolean needsRootLayout() {
        return true;
    }

    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        super.onPackageAdded(packageInfo);
        // A package install or removal can change which updates are pending, so the update row is
        // rebuilt.
        refreshUpdateViews();
    }

    @Override
    public void onPackageRemoved(String packageName) {
        super.onPackageRemoved(packageName);
        refreshUpdateViews();
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo, int status, int errorCode) {
        super.onTaskStatusChanged(downloadTaskInfo, status, errorCode);
        if (downloadTaskInfo != null) {
            // The row is redrawn only for statuses that pass isStateFiveCode. refreshUpdateViews
            // drops updates whose task isStateFive, so this keeps the row in step with that state.
            if (downloadTaskInfo.isStateFiveCode(status)) {
                refreshUpdateViews();
            }
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo downloadTaskInfo, int code) {
        super.onTaskDeleteResult(downloadTaskInfo, code);
        if (downloadTaskInfo != null) {
            // Once a task is deleted, its update no longer has a task to exclude it, so it can
            // reappear in the row.
            refreshUpdateViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so storage bars reflect space freed or used while the screen was
        // away.
        refreshStorageViews();
    }

    /**
     * Only returns a new fragment with no arguments.
     */
    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    /**
     * Rebuilds the update row in five steps. It keeps each sorted update that is not ignored, not
     * for the package AndroidUtils reports for this context, and not tied to a task that
     * isStateFive. It then clears the icon row, adds at most five icons, and sets the count and
     * label texts. With no updates left, it shows five coloured placeholders instead.
     */
    private void refreshUpdateViews() {
        if (null == mViewToolsHomeUpdate || null == mViewToolsHomeUpdateCount || null == mViewToolsHomeAppUpdateIcon) {
            return;
        }
        List<AppUpdateBean> appUpdateBeans = UpdateManager.getInstance().getSortedUpdates();
        // Clearing first stops entries from earlier calls being listed twice.
        if (!ListUtil.isEmpty(updateBeans)) {
            updateBeans.clear();
        }
        if (null != appUpdateBeans && appUpdateBeans.size() > 0) {
            for (AppUpdateBean appUpdateBean : appUpdateBeans) {
                if (!isUpdateIgnored(appUpdateBean) && !(AndroidUtils.getPackageName(context).equals(appUpdateBean.getPackageName()))) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTaskInfo(appUpdateBean.getPublishId());
                    if (downloadTaskInfo != null && downloadTaskInfo.isStateFive()) {
                        continue;
                    } else {
                        updateBeans.add(appUpdateBean);
                    }
                }
            }
        }

        // Icons are added on every call, so without this removal they would pile up across
        // refreshes.
        if (mViewToolsHomeAppUpdateIcon.getChildCount() > 0) {
            mViewToolsHomeAppUpdateIcon.removeAllViews();
        }
        // One LayoutParams object is shared by all icons: 30 dp square, with 10 dp right and 12 dp
        // bottom margins.
        int iconSize = DisplayUtils.dpToPx(context, 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = DisplayUtils.dpToPx(context, 10);
        params.bottomMargin = DisplayUtils.dpToPx(context, 12);

        if (null != updateBeans) {
            int updateSize = updateBeans.size();
            if (updateSize > 0) {
                // The event string carries the update count; with 3 updates it becomes 14_7_2_3_0.
                StatisticsManager.getInstance().reportEvent("10010", "14_{type}_2_{listSize}_0".replace("{type}", "7").replace("{listSize}", String.valueOf(updateSize)));
                addUpdates(params, updateSize);
                // The count string is formatted with updateSize and then parsed as HTML, so markup
                // in the resource is rendered.
                mViewToolsHomeUpdateCount.setText(Html.fromHtml(String.format(getResources().getString(R.string.tools_home_update_count_text), updateSize)));
                mViewToolsHomeUpdateAll.setText(getResources().getString(R.string.string_update_all));
                // Visibility is set only here; the placeholder branch does not change it.
                mViewToolsHomeUpdate.setVisibility(View.VISIBLE);
            } else {
                addUpdatePlaceHoders(params);
            }
        } else {
            addUpdatePlaceHoders(params);
        }
    }

    /**
     * Adds icons for the first min(i, 5) updates. With 7 updates, indices 0 to 4 are shown. i must
     * not exceed updateBeans.size().
     */
    private void addUpdates(LinearLayout.LayoutParams params, int i) {
        if (i < 5) {
            // 最多添加五项
            for (int j = 0; j < i; j++) {
                addUpdateIcon(params, j, updateBeans.get(j));
            }
        } else {
            for (int j = 0; j < 5; j++) {
                addUpdateIcon(params, j, updateBeans.get(j));
            }
        }
    }

    /**
     * A real update loads its app icon by package name with Glide, showing app_green_icon until
     * loaded, then centre-cropping and rounding it by cornerRadius. A null bean makes a
     * placeholder: default_icon on a background picked by index 0 to 4, with no background from
     * index 5 up. The null case also resets the count and update-all texts to the no-update and
     * check-update strings. addView inserts at index i, which needs i to be no greater than the
     * current child count; the cleared row filled in order meets this.
     */
    private void addUpdateIcon(LinearLayout.LayoutParams params, int i, AppUpdateBean appUpdateBean) {
        ImageView imageView = new ImageView(context);
        if (null != appUpdateBean) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            com.bumptech.glide.Glide.with(this).asBitmap().load(new AppIconLoader.AppIconModel(appUpdateBean.getPackageName()))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon)
                            .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius)))
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_icon);
            mViewToolsHomeUpdateCount.setText(getResources().getString(R.string.tools_home_no_app_update));
            mViewToolsHomeUpdateAll.setText(getResources().getString(R.string.tools_home_check_update));
            switch (i) {
                case 0:
                    imageView.setBackgroundResource(R.drawable.app_yellow_bg);
                    break;
                case 1:
                    imageView.setBackgroundResource(R.drawable.app_blue_bg);
                    break;
                case 2:
                    imageView.setBackgroundResource(R.drawable.app_cyan_bg);
                    break;
                case 3:
                    imageView.setBackgroundResource(R.drawable.app_purple_bg);
                    break;
                case 4:
                    imageView.setBackgroundResource(R.drawable.app_red_bg);
                    break;
                default:
                    break;
            }
        }
        mViewToolsHomeAppUpdateIcon.addView(imageView, i, params);
    }

    /**
     * Fills indices 0 to 4, one coloured placeholder each.
     */
    private void addUpdatePlaceHoders(LinearLayout.LayoutParams params) {
        for (int i = 0; i < 5; i++) {
            addUpdateIcon(params, i, null);
        }
    }

    /**
     * The preference key is the package name followed by the version code, so com.example.app with
     * code 42 reads key com.example.app42. The update counts as ignored when the stored string is
     * non-empty and equals the update's version name.
     */
    private boolean isUpdateIgnored(AppUpdateBean appUpdateBean) {
        boolean isIgnored = false;
        if (null != appUpdateBean) {
            String versionCode = AppPreferences.getString3(context, appUpdateBean.getPackageName() + appUpdateBean.getVersionCode());
            if (!TextUtils.isEmpty(versionCode) && versionCode.equals(appUpdateBean.getVersionName())) {
                isIgnored = true;
            }
        }
        return isIgnored;
    }

    /**
     * For each index i, the tool is labelled toolNames[i] and given the icon mapped to
     * toolSortKeys[i]. toolSortKeys must be at least as long as toolNames, and each key must be in
     * toolIconResIds; otherwise get returns null and intValue throws.
     */
    private void initToolItems() {
        toolNames = getResources().getStringArray(R.array.tools_home_tool_item_array);
        toolSortKeys = getResources().getStringArray(R.array.tools_home_tool_item_array_sort);
        toolIconResIds = new android.support.v4.util.ArrayMap<String, Integer>(7);
        toolIconResIds.put("App Uninstall", R.drawable.tools_home_app_uninstall);
        toolIconResIds.put("Apk Files", R.drawable.tools_home_apk_files);
        toolIconResIds.put("Move To SD", R.drawable.tools_home_move_to_sdcard);
        toolIconResIds.put("App Backup", R.drawable.tools_home_app_backup);
        toolIconResIds.put("Clear Trash", R.drawable.tools_home_clear_trash);
        toolIconResIds.put("Files Manager", R.drawable.tools_home_file_manager);
        toolIconResIds.put("Setting", R.drawable.tools_home_setting);

        for (int i = 0; i < toolNames.length; i++) {
            ToolsItem toolsItem = new ToolsItem();
            toolsItem.itemName = toolNames[i];
            toolsItem.itemIconResId = toolIconResIds.get(toolSortKeys[i]).intValue();

            toolItems.add(toolsItem);
        }
    }

    /**
     * Reads internal, primary SD and, only when DeviceConfig.hasExternalStorage is false, external
     * storage. A source that is null or reports a zero total is skipped, and its fields keep their
     * earlier values.
     */
    private void loadStorageInfo() {
        StorageInfo internalStorageInfo = AppInfoUtil.getInternalStorageInfo();
        StorageInfo primarySdcardStorageInfo = AppInfoUtil.getPrimarySdcardStorageInfo();
        StorageInfo externalStorageInfo = null;
        if (!DeviceConfig.hasExternalStorage) {
            externalStorageInfo = AppInfoUtil.getExternalStorageInfo();
        }

        if (null != internalStorageInfo && 0 != internalStorageInfo.allSize) {
            long systemSize = 0;
            internalStorageInfo.freeSize -= Math.min(internalStorageInfo.freeSize, systemSize);
            phoneTotalSize = internalStorageInfo.allSize;
            // Used space is total minus free: 32 GB total with 8 GB free gives 24 GB used.
            phoneUsedSize = internalStorageInfo.allSize - internalStorageInfo.freeSize;
        }

        if (null != primarySdcardStorageInfo && 0 != primarySdcardStorageInfo.allSize) {
            sdcardTotalSize = primarySdcardStorageInfo.allSize;
            sdcardUsedSize = primarySdcardStorageInfo.allSize - primarySdcardStorageInfo.freeSize;
        }

        if (null != externalStorageInfo && 0 != externalStorageInfo.allSize) {
            // The primary SD figures are subtracted out. With 64 GB external, 20 GB free and an SD
            // card of 16 GB with 10 GB used, this gives a 48 GB total and 34 GB used.
            externalTotalSize = externalStorageInfo.allSize - sdcardTotalSize;
            externalUsedSize = externalStorageInfo.allSize - externalStorageInfo.freeSize - sdcardUsedSize;
        }
    }

    /**
     * Called from onResume() each time, so storage figures are re-read whenever that lifecycle step runs,
     * not only once.
     */
    private void refreshStorageViews() {
        // The fields are loaded first because the branches below choose by which totals are zero.
        loadStorageInfo();

        // With no primary SD total, the phone bar shows the external figures when positive,
        // otherwise the internal ones. Only the SD status text changes here; the SD bar is left as
        // it was.
        if (0 == sdcardTotalSize) {
            if (0 < externalTotalSize) {
                setPhoneStorageProgress(externalTotalSize, externalUsedSize);
            } else {
                setPhoneStorageProgress(phoneTotalSize, phoneUsedSize);
            }
            mViewToolsHomeSdcardSizeStatus.setText(context.getResources().getString(R.string.tools_home_tool_no_sdcard));
        } else {
            // With an SD card present, each bar shows its own storage.
            setPhoneStorageProgress(phoneTotalSize, phoneUsedSize);
            setSdcardStorageProgress(sdcardTotalSize, sdcardUsedSize);
        }
    }

    /**
     * A zero total leaves the bar and text unchanged. Otherwise the fill is used/total, for
     * example 24/32 = 0.75, drawn green; 0.8 or more is drawn red.
     */
    private void setPhoneStorageProgress(long total, long used) {
        if (0 != total) {
            float percent = (float) used / (float) total;
            mMagicprogressbarToolsHomePhoneSize.setSmoothPercent(percent);
            if (percent >= 0.8f) {
                mMagicprogressbarToolsHomePhoneSize.setFillColor(getResources().getColor(R.color.red));
            } else {
                mMagicprogressbarToolsHomePhoneSize.setFillColor(getResources().getColor(R.color.color_00be67));
            }
            mViewToolsHomePhoneSizeStatus.setText(formatStorageStatus(total, used));
        }
    }

    /**
     * Uses the same fill rule as the phone bar. A zero total shows the no-SD text and a grey fill.
     */
    private void setSdcardStorageProgress(long total, long used) {
        if (0 != total) {
            float percent = (float) used / (float) total;
            mViewToolsHomeSdcardSize.setSmoothPercent(percent);
            if (percent >= 0.8f) {
                mViewToolsHomeSdcardSize.setFillColor(getResources().getColor(R.color.red));
            } else {
                mViewToolsHomeSdcardSize.setFillColor(getResources().getColor(R.color.color_00be67));
            }
            mViewToolsHomeSdcardSizeStatus.setText(formatStorageStatus(total, used));
        } else {
            mViewToolsHomeSdcardSizeStatus.setText(context.getResources().getString(R.string.tools_home_tool_no_sdcard));
            mViewToolsHomeSdcardSize.setFillColor(getResources().getColor(R.color.color_ebebeb));
        }
    }

    private CharSequence formatStorageStatus(long total, long used) {
        // The format resource receives used first and total second, both as readable sizes such as
        // 24.00 GB, and the result is parsed as HTML.
        return Html.fromHtml(String.format(getResources().getString(R.string.tools_home_update_phone_sdcard_size_status_text), Formatter.formatFileSize(context, used), Formatter.formatFileSize(context, total)));
    }

    @Override
    public void onDownloadRefresh() {
        super.onDownloadRefresh();
        // A download-list refresh can change which updates still have a task, so the row is
        // rebuilt.
        refreshUpdateViews();
    }

    @Override
    public void onItemClick(int position) {
        // position must be a valid toolSortKeys index. Keys are compared ignoring case, and App
        // Uninstall, Files Manager and Setting each start their activity.
        String sortKey = toolSortKeys[position];
        if (sortKey == null) return;
        if ("App Uninstall".toLowerCase().equals(sortKey.toLowerCase())) {
            AppUninstallActivity.start(context);
        } else if (("Apk Files").toLowerCase().equals(sortKey.toLowerCase())) {

        } else if (("App Backup").toLowerCase().equals(sortKey.toLowerCase())) {

        } else if (("Move To SD").toLowerCase().equals(sortKey.toLowerCase())) {

        } else if (("Clear Trash").toLowerCase().equals(sortKey.toLowerCase())) {

        } else if (("Files Manager").toLowerCase().equals(sortKey.toLowerCase())) {
            FileManagerActivity.start(context);
        } else if (("Setting").toLowerCase().equals(sortKey.toLowerCase())) {
            SettingActivity.startSettings(context);
        }
    }

    @OnClick(R.id.view_tools_home_update_all)
    public void updateAllApps() {
        // The screen event is reported once per tap, before any downloads start.
        StatisticsManager.getInstance().reportEvent("10001", "14_7_3_9_0");

        if (!ListUtil.isEmpty(updateBeans)) {
            // Works on updateBeans as of the last refreshUpdateViews. Each non-null update is
            // turned into AppDetails and downloaded, with 1 passed for an incremental update and 0
            // otherwise, and a per-package event is reported.
            for (AppUpdateBean appUpdateBean : updateBeans) {
                if (null != appUpdateBean) {
                    AppDetails appDetails = AppUpdateBean.getAppDetailsByUpdateBean(context, appUpdateBean);
                    AppDownloadHelper.getInstance().download(appDetails, appUpdateBean.isIncrementUpdate() ? 1 : 0);
                    StatisticsManager.getInstance().reportEvent("10015", "14_7_3_9_0", appUpdateBean.getPackageName());
                }
            }
            // Both branches open AppUpdateActivity, so the tap always ends on that screen.
            AppUpdateActivity.start(context);
        } else {
            AppUpdateActivity.start(context);
        }
    }

    @OnClick(R.id.view_tools_home_update)
    public void goAppUpdateActivity() {
        // The activity is started before the event is reported.
        AppUpdateActivity.start(context);
        StatisticsManager.getInstance().reportEvent("10001", "14_7_3_8_0");
    }
}
