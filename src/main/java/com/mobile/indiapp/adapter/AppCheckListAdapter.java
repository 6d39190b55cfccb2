/*
 * Backs a checkable list of apps in which each row is a MustHaveView with a checkbox. setApps
 * stores the list, pre-checks apps that are either not installed or have an entry in the update
 * map, redraws the list and reports the checked set to the listener. getView rebinds each row and
 * unchecks and disables installed apps that have no update. It also remembers the row view for
 * each package, so updateProgress can push download state into it. The checked set is keyed by
 * list position, so it only matches the list last passed to setApps.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.widget.ListAppItemView;
import com.mobile.indiapp.widget.MustHaveView;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;

/**
 * Must Have 列表的适配器
 */
public class AppCheckListAdapter extends BaseAdapter {

    private Context context;
    private InstalledPackageCache appInstallChecker;
    private UpdateManager downloadRegistry;
    private int mode;
    private String statPage;

    /**
     * Stat parameters handed to every row view; the constructor replaces this initial map with the
     * caller's.
     */
    private HashMap<String, String> statMap = new HashMap<String, String>();

    /**
     * Checked apps keyed by their position in apps; a missing entry means the row is unchecked.
     */
    SparseArray<AppDetails> checkedApps;

    private com.bumptech.glide.RequestManager requestManager;

    /**
     * Last view bound for each package name, used by updateProgress to find the row to refresh.
     */
    HashMap<String, View> viewsByPackage = new HashMap<String, View>();

    private List<AppDetails> apps;

    public AppCheckListAdapter(Context context, com.bumptech.glide.RequestManager requestManager, OnCheckedAppsChangedListener _listener, int mode, String statPage, HashMap<String, String> statMap) {
        this.context = context;
        this.requestManager = requestManager;
        this.listener = _listener;
        this.mode = mode;
        this.statPage = statPage;
        this.statMap = statMap;
        checkedApps = new SparseArray<AppDetails>();
        appInstallChecker = InstalledPackageCache.getInstance();
        downloadRegistry = UpdateManager.getInstance();
    }

    public void setApps(List<AppDetails> apps) {
        this.apps = apps;
        checkedApps.clear();
        if (this.apps == null || this.apps.isEmpty()) {
            checkedApps.clear();
        } else {
            // Example: for A not installed, B installed with an update and C installed without
            // one, the checked set becomes {0: A, 1: B}.
            for (int i = 0; i < this.apps.size(); i++) {
                AppDetails app = this.apps.get(i);
                if (!appInstallChecker.isInstalled(app.getPackageName()) ||
                        downloadRegistry.getUpdateApps().containsKey(app.getPackageName())) {
                    checkedApps.put(i, app);
                }
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            // The listener receives the adapter's own SparseArray, not a copy.
            listener.onCheckedAppsChanged(checkedApps);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (apps != null && !apps.isEmpty()) {
            return apps.size();
        }
        return 0;
    }

    public AppDetails getApp(int position) {
        return apps.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getApp(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppDetails app = getApp(position);
        MustHaveView view;
        if (convertView != null && convertView instanceof ListAppItemView) {
            view = (MustHaveView) convertView;
        } else {
            view = (MustHaveView) LayoutInflater.from(context).inflate(R.layout.must_have_item, null, false);
        }
        // Mode 11 selects the first stat page string and any other mode the second; this
        // overwrites the value given to the constructor.
        if (11 == mode) {
            statPage = "104_2_2_0_0";
        } else {
            statPage = "104_3_2_0_0";
        }
        view.setStatParams(statPage, statMap);
        view.bindData(app,mode,requestManager);
        view.setTag(app.getPackageName());

        viewsByPackage.put(app.getPackageName(), view);
        // The checkbox listener is replaced before setChecked runs below. The programmatic check
        // change therefore goes to the listener for this row's position, not to the one from the
        // row this view last showed.
        view.getCheckBox().setOnCheckedChangeListener(new AppCheckedChangeListener(this, position));
        // An installed app with no update is disabled and dropped from the checked set here, and
        // the listener is not called for this removal.
        if (appInstallChecker.isInstalled(app.getPackageName())) {
            if (!downloadRegistry.getUpdateApps().containsKey(app.getPackageName())) {
                view.getCheckBox().setEnabled(false);
                checkedApps.remove(position);
            }
        } else {
            view.getCheckBox().setEnabled(true);
        }
        if (checkedApps.get(position) == null) {
            view.getCheckBox().setChecked(false);
        } else {
            view.getCheckBox().setChecked(true);
        }
        return view;
    }

    /**
     * Does nothing when no row has been bound for the task's package.
     */
    public void updateProgress(DownloadTaskInfo info, int progress, int downloadState) {
        if (viewsByPackage.containsKey(info.getPackageName())) {
            View view = viewsByPackage.get(info.getPackageName());
            if (view != null) {
                ((MustHaveView) view).updateDownloadState(info, progress, downloadState);
            }
        }
    }

    OnCheckedAppsChangedListener listener;

    public interface OnCheckedAppsChangedListener {
        public void onCheckedAppsChanged(SparseArray<AppDetails> checkedArray);
    }
}
