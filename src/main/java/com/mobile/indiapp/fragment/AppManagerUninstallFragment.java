/*
 * Lists installed apps so the user can tick several and uninstall them with one button.
 * onActivityCreated sets up the list and adapter, shows the loading state and starts a background
 * load sorted by size. The worker fills installedApps and sends message 100 to UninstallHandler,
 * which hands the list to the adapter and shows the content. The adapter reports ticks and sort
 * choices back through SelectionListener. Package added and removed callbacks edit installedApps
 * and selectedApps in place before refreshing the list, and updateSummary turns the selection into
 * the count and total size text.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.AppUninstallAdapter;
import com.mobile.indiapp.bean.AppInstallInfo;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ThreadPools;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.GridSpacingItemDecoration2;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class AppManagerUninstallFragment extends DownloadAwareFragment implements View.OnClickListener, AppUninstallAdapter.SelectionListener {
    private static final String TAG = AppManagerUninstallFragment.class
            .getSimpleName();
    @Bind(R.id.recyclerview_app_uninstall)
    RecyclerView mRecyclerviewAppUninstall;
    @Bind(R.id.textview_app_manager_uninstall_text)
    TextView mTextviewAppManagerUninstallText;
    @Bind(R.id.button_tools_app_manager_uninstall_all)
    Button mButtonToolsAppManagerUninstallAll;
    private Context context;
    private AppUninstallAdapter adapter;
    private PackageManager packageManager;
    /**
     * Last selection the adapter reported. Its checked flags are copied onto freshly loaded
     * entries so a re-sort keeps the ticks, and removed packages are dropped from it.
     */
    private List<AppInstallInfo> selectedApps;
    private ChildHeaderBar headerBar5;
    /**
     * Current sort code: 1 is size, 2 is name and 3 is install time. It starts at 1 to match the
     * first load and is also passed when converting packages added later.
     */
    private int sortType = 1;
    // 本地已安装的应用
    List<AppInstallInfo> installedApps;
    /**
     * Created with the fragment, so the worker in loadAppsAsync always has a handler to post its
     * result to. The handler holds the fragment only weakly.
     */
    UninstallHandler handler = new UninstallHandler(this);

    public AppManagerUninstallFragment() {
    }

    @Override
    protected boolean needsRootLayout() {
        return true;
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar5 = new ChildHeaderBar(context);
        return headerBar5;
    }

    public static AppManagerUninstallFragment newInstance() {
        AppManagerUninstallFragment fragment = new AppManagerUninstallFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        packageManager = context.getPackageManager();
        View rootView = inflater.inflate(R.layout.tools_app_manager_uninstall_fragment_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headerBar5.setTitle(R.string.appmanage_uninstall);
        headerBar5.hideDownloadNotice();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerviewAppUninstall.setLayoutManager(linearLayoutManager);

        GridSpacingItemDecoration2 decoration = new GridSpacingItemDecoration2(context, 1);
        int spacing = DisplayUtils.dpToPx(context, 12.0F);
        decoration.setSpacing(spacing, spacing, 0, 0);
        mRecyclerviewAppUninstall.addItemDecoration(decoration);

        adapter = new AppUninstallAdapter(context, com.bumptech.glide.Glide.with(this));
        mRecyclerviewAppUninstall.setAdapter(adapter);
        adapter.setSelectionListener(this);
        mButtonToolsAppManagerUninstallAll.setOnClickListener(this);

        showLoading();
        // Sort 1 matches the initial sortType. The list stays in the loading state until
        // UninstallHandler calls showContent().
        loadAppsAsync(1);
        // selectedApps is still null here unless the adapter has already reported, so this first
        // shows a count of 0 and a formatted size of 0.
        updateSummary(selectedApps);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSelectionChanged(List<AppInstallInfo> selectedApps) {
        this.selectedApps = selectedApps;
        updateSummary(selectedApps);
    }

    /**
     * Maps the adapter's codes 0, 1 and 2 to sort codes 1, 2 and 3 and reloads. For example, 1
     * sets sortType to 2 and logs "100_1_3_2_0". Any other code reloads nothing and logs the
     * previous sortType.
     */
    @Override
    public void onSortChanged(int sorttype) {

        switch (sorttype) {
            case 0:
                sortType = 1;
                loadAppsAsync(1);
                break;
            case 1:

                sortType = 2;
                loadAppsAsync(2);
                break;
            case 2:
                sortType = 3;
                loadAppsAsync(3);
                break;
        }
        StatisticsManager.getInstance()
                .logEvent("10001",
                        "100_1_3_{type}_0".replace("{type}", String.valueOf(sortType)));
    }

    // 返回用户已安装的APP列表
    private List<AppInstallInfo> loadInstalledApps(final int sortType) {
        // Returns null, not an empty list, when the cache has no package list; that null is what
        // the handler then gives the adapter.
        List<PackageInfo> pkgs = InstalledPackageCache.getInstance().getPackageInfoList();
        List<AppInstallInfo> apps = null;
        if (pkgs != null) {
            apps = new ArrayList<>(pkgs.size());
            // 3 sorts by install time, newest first; the order carries over to the app list.
            if (sortType == 3) {
                // Sorted on a copy, so the cache's own list keeps its order.
                pkgs = new ArrayList<>(pkgs);
                Collections.sort(pkgs, new Comparator<PackageInfo>() {
                    @Override
                    public int compare(PackageInfo lhs, PackageInfo rhs) {
                        return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
                    }
                });
            }
            for (PackageInfo pi : pkgs) {
                // 转化为AppInfo
                AppInstallInfo info = AppInstallInfo.changePackageInfoToAppInstallInfo(context, pi, sortType, packageManager);
                if (info != null) {
                    // Carries a tick over by package name, so reloading after a sort change keeps
                    // the user's selection on the new entries.
                    if (selectedApps != null) {
                        for (AppInstallInfo app : selectedApps) {
                            if (info.packageName.equals(app.packageName)) {
                                info.isChecked = app.isChecked;
                            }
                        }
                    }
                    apps.add(info);
                }
            }
            // 1 sorts by size, largest first; 2 by name.
            if (sortType != 3) {
                Collections.sort(apps, new Comparator<AppInstallInfo>() {
                    @Override
                    public int compare(AppInstallInfo lhs, AppInstallInfo rhs) {
                        // Example: sizes 10 and 30 compare so that 30 comes first. Names go
                        // through String.valueOf, so a null name sorts as the text "null" instead
                        // of throwing, and case is ignored.
                        return sortType == 1 ? Long.compare(rhs.appSize, lhs.appSize)
                                : String.valueOf(lhs.appName).compareToIgnoreCase(String.valueOf(rhs.appName));
                    }
                });
            }
        }
        return apps;
    }

    /**
     * Runs the load on the shared pool. installedApps is replaced by the result before message 100
     * is sent, and each call reloads from the cache.
     */
    private void loadAppsAsync(final int sortType) {
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                installedApps = loadInstalledApps(sortType);
                Message message = Message.obtain();
                message.what = 100;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public void onPackageRemoved(String packageName) {
        super.onPackageRemoved(packageName);
        if (!TextUtils.isEmpty(packageName)) {
            if (installedApps != null) {
                // Stops at the first entry with this package name in each list.
                ListIterator listIterator = installedApps.listIterator();
                while (listIterator.hasNext()) {
                    AppInstallInfo app = (AppInstallInfo) listIterator.next();
                    if (packageName.equals(app.packageName)) {
                        Logger.debug(TAG, "删除包名：" + packageName + "成功回调");
                        listIterator.remove();
                        break;
                    }
                }
            }
            if (selectedApps != null) {
                ListIterator listIterator = selectedApps.listIterator();
                while (listIterator.hasNext()) {
                    AppInstallInfo app = (AppInstallInfo) listIterator.next();
                    if (packageName.equals(app.packageName)) {
                        Logger.debug(TAG, "多个删除包名：" + packageName + "成功回调");
                        listIterator.remove();
                        break;
                    }
                }
            }

            // Pushes both edited lists to the adapter and redraws.
            refreshList();

        }
    }

    /**
     * Does nothing until onActivityCreated has made the adapter. It passes the selection only when
     * there is one.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.setAppInfos(installedApps);
            if (selectedApps != null) {
                adapter.setSelectedApps(selectedApps);
            }
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onPackageAdded(PackageInfo pkg) {
        super.onPackageAdded(pkg);
        // The new package is added only after a first load has finished. A null result from the
        // conversion (a system app or this app) is left out, as loadInstalledApps does.
        if (installedApps != null && pkg != null) {
            AppInstallInfo appInstallInfo = AppInstallInfo.changePackageInfoToAppInstallInfo(context, pkg, sortType, packageManager);
            if (appInstallInfo != null) {
                installedApps.add(appInstallInfo);
            }
        }
        refreshList();
    }

    /**
     * 更新所选App 信息
     */
    private void updateSummary(List<AppInstallInfo> selectedApps) {
        // Example: two selected apps with appSize 3000 and 5000 give count 2 and a size formatted
        // from 8000. A null or empty selection gives 0 and 0.
        int count = 0;
        long sizeL = 0L;
        if (selectedApps != null && selectedApps.size() > 0) {
            count = selectedApps.size();
            for (int index = 0; index < count; index++) {
                sizeL += selectedApps.get(index).appSize;
            }
        }

        // adapter has to be set first. That is why onActivityCreated() calls this only after building the adapter.
        String size = adapter.formatSize(sizeL);
        String source = getString(R.string.app_manager_app_uninstall_all_count, String.valueOf(count), size);
        mTextviewAppManagerUninstallText.setText(Html.fromHtml(source));
        // The button shows as selected only while the stored selection is non-empty.
        // onSelectionChanged stores the list before calling here, so both lists agree at that
        // point.
        if (!ListUtil.isEmpty(this.selectedApps)) {
            mButtonToolsAppManagerUninstallAll.setSelected(true);

        } else {
            mButtonToolsAppManagerUninstallAll.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_tools_app_manager_uninstall_all:
                // Starts one uninstall per selected package through AndroidUtils. Nothing is
                // removed from the lists here; only onPackageRemoved removes entries.
                if (selectedApps != null) {
                    int count = selectedApps.size();
                    for (int i = 0; i < count; i++) {
                        AppInstallInfo appInstallInfo = selectedApps.get(i);
                        AndroidUtils.uninstallApp(context, appInstallInfo.packageName);
                    }
                    // Example: three selected apps log "100_1_1_3_0"; an empty selection logs
                    // nothing.
                    if (count > 0) {
                        StatisticsManager
                                .getInstance()
                                .logEvent("10001",
                                        "100_1_1_{count}_0"
                                                .replace("{count}", String.valueOf(count)));
                    }
                }
                break;
        }

    }

    /**
     * Receives the load-finished message. The weak reference lets the fragment be collected while
     * a load is pending, and the message does nothing if the fragment is gone or has no adapter
     * yet.
     */
    static class UninstallHandler extends NamedHandler {
        private WeakReference<AppManagerUninstallFragment> fragmentRef;

        public UninstallHandler(AppManagerUninstallFragment fragment) {
            super("DateHandler");
            if (fragmentRef == null) {
                fragmentRef = new WeakReference<>(fragment);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppManagerUninstallFragment fragment = fragmentRef.get();
            // Other message codes are ignored; 100 is the only one loadAppsAsync sends.
            if (fragment != null && msg.what == 100) {
                if (fragment.adapter != null) {
                    fragment.adapter.setAppInfos(fragment.installedApps);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.showContent();
                }
            }
        }
    }

}
