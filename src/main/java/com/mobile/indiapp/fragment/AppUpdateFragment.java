/*
 * Builds the screen of pending app updates and, when there are none, a screen of recommended apps.
 * loadUpdateData() takes the update list, drops this app, uninstalled packages and ignored
 * versions, and sorts the rest into hot, incremental and normal groups while summing the bytes
 * saved. The three lists are shared with the adapter and refilled in place, and refreshData()
 * redraws from them after package or download events. The update-all buttons change text and
 * action with the scroll position: a first press can scroll into the normal apps, and a later
 * press starts the downloads. Everything depends on onActivityCreated() having bound the views and
 * created the adapter.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.adapter.AppUpdateAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetRecommendAppRequest;
import com.mobile.indiapp.request.GetUpdateHotAppRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.RecommendView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * One instance listens for both recommendation requests, for its own two buttons and for the
 * recommendation view's more link.
 */
public class AppUpdateFragment extends DownloadAwareFragment implements View.OnClickListener,
        BaseRequestWrapper.ResponseListener<List<AppDetails>>, RecommendView.OnMoreClickListener {


    @Bind(R.id.ll_no_update_container)
    LinearLayout mLlNoUpdateContainer;
    @Bind(R.id.sc_no_update_container)
    ScrollView mScNoUpdateContainer;
    @Bind(R.id.view_app_update)
    RecyclerView mRvAppUpdate;
    @Bind(R.id.tv_total_text)
    TextView mTvTotalText;
    @Bind(R.id.btn_update_all_apps)
    Button mBtnUpdateAllApps;
    @Bind(R.id.btn_update_all_apps_middle)
    Button mBtnUpdateAllAppsMiddle;
    @Bind(R.id.view_update_all)
    RelativeLayout mRlUpdateAll;
    @Bind(R.id.view_update_container)
    RelativeLayout mRlUpdateContainer;

    private ChildHeaderBar headerBar6;
    private Context context;


    private RecommendView recommendView;

    /**
     * updateList holds hotList followed by normalList; all three are the instances handed to the
     * adapter, so they are never reassigned, only cleared and refilled.
     */
    private List<AppUpdateBean> updateList = new ArrayList<>();
    private List<AppUpdateBean> hotList = new ArrayList<>();
    private List<AppUpdateBean> normalList = new ArrayList<>();
    /**
     * Bytes counted as saved by hot and incremental updates; extraSize holds the full size of
     * normal updates that are downloaded but not installed.
     */
    private long totalSize;
    /**
     * Number of rows in updateList; hotCount is the size of hotList after incremental apps are
     * appended, so it is the index where normal apps start.
     */
    int totalCount;
    private boolean hasUpdate;

    private int remainingCount;
    private boolean hotRequested = false;
    int hotCount;

    /**
     * True while the list shows nothing past the hot section, so a button press scrolls instead of
     * downloading; pendingUpdateAll records that such a scroll press happened.
     */
    private boolean updateAllMode = false;
    private boolean pendingUpdateAll = false;
    private long extraSize;
    AppUpdateAdapter adapter;

    /**
     * 推荐应用请求回调
     */
    @Override
    public void onResponseSuccess(List<AppDetails> t, Object request, boolean isCacheData) {

        // Hot-app and recommendation responses both arrive here; onRecommendLoaded() tells them
        // apart by request type.
        onRecommendLoaded(t, request, isCacheData);
    }

    /**
     * 错误回调
     */
    @Override
    public void onResponseFailure(Exception error, Object request) {

        // A response can arrive after the screen is gone, and recommendView must not be touched
        // then.
        if (!AndroidUtils2.isAlive(getActivity()) || !AndroidUtils2.isAlive(this)) {
            return;
        }

        // Either kind of failure hides the recommendation block, leaving only the static no-update
        // layout.
        if (request instanceof GetUpdateHotAppRequest) {
            recommendView.setVisibility(View.GONE);
        } else if (request instanceof GetRecommendAppRequest) {
            recommendView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadUpdateData() returns early while this is null.
        context = getContext();
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Kept in a field so onActivityCreated() can set the title and hide the download notice after creation.
        headerBar6 = new ChildHeaderBar(getActivity());
        return headerBar6;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tools_app_update_fragment_layout, null);
        // Fills the @Bind fields through the generated binder; every method that touches those
        // fields depends on this having run.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设置toolbar标题
        headerBar6.setTitle(context.getResources().getString(R.string.tools_app_update_title));
        headerBar6.hideDownloadNotice();

        // Order matters: the empty-state views and the adapter must exist before refreshData(),
        // which does nothing while the adapter is null.
        initNoUpdateView();
        initRecyclerView();
        mBtnUpdateAllApps.setOnClickListener(this);
        mBtnUpdateAllAppsMiddle.setOnClickListener(this);
        refreshData();

        // 统计界面进入次数
        reportUpdateStats();
    }

    /**
     * Sends one event per list using the sizes just built by refreshData(). An empty list is sent
     * with 1 in the size field: a hotList of 3 gives "14_4_2_3_0", an empty one "14_4_2_1_0".
     */
    private void reportUpdateStats() {
        if (hotList.size() > 0) {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_{listSize}_0".replace("{type}", "4").replace("{listSize}", String.valueOf(hotList.size())),
                    null, null);
        } else {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_1_0".replace("{type}", "4"),
                    null, null);
        }
        if (updateList.size() > 0) {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_{listSize}_0".replace("{type}", "5").replace("{listSize}", String.valueOf(updateList.size())),
                    null, null);
        } else {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_1_0".replace("{type}", "5"),
                    null, null);
        }
        if (normalList.size() > 0) {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_{listSize}_0".replace("{type}", "6").replace("{listSize}", String.valueOf(normalList.size())),
                    null, null);
        } else {
            StatisticsManager.getInstance().report(
                    "10010",
                    "14_{type}_2_1_0".replace("{type}", "6"),
                    null, null);
        }

        // A further event is sent only when there is nothing to update.
        if (!ListUtil.isNotEmpty(updateList)) {
            StatisticsManager.getInstance().report(
                    "10001",
                    "14_4_1_0_0",
                    null, null);
        }


    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvAppUpdate.setLayoutManager(layoutManager);
        adapter = new AppUpdateAdapter(context);
        // The adapter gets the same list instances that later refreshes clear and refill.
        adapter.setUpdateLists(updateList, hotList, normalList);
        mRvAppUpdate.setAdapter(adapter);
        mRvAppUpdate.addOnScrollListener(new ScrollListener(this));
    }

    /**
     * Chooses between two button states by whether the last visible row lies past hotCount.
     * Example: hotCount 3, totalCount 7, rows 0 to 4 visible gives lastItem 4, so the buttons show
     * 7, or 7 - 3 = 4 after a scroll press, and the text includes extraSize; rows 0 to 2 give
     * lastItem 2, so the buttons show 3 and 7, only totalSize is counted, and updateAllMode
     * becomes true.
     */
    void updateUpdateAllButton(RecyclerView view) {
        RecyclerView.LayoutManager layoutManager;
        if ((layoutManager = view.getLayoutManager()) != null && layoutManager instanceof LinearLayoutManager) {
            // 当前滑动到的最后一个item的索引
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItemVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();   // 可视第一个item的position
            int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition() - firstItemVisiblePosition;
            // This equals the last visible position; with nothing laid out it is -1, which takes
            // the hot-section branch.
            int lastItem = visibleItemCount + firstItemVisiblePosition;
            if (lastItem > hotCount) {
                if (pendingUpdateAll) {
                    updateTotalText(totalSize + extraSize);
                    mBtnUpdateAllApps.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_update_more_text), totalCount - hotCount));
                    mBtnUpdateAllAppsMiddle.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_update_more_text), totalCount - hotCount));
                } else {
                    updateTotalText(totalSize + extraSize);
                    mBtnUpdateAllApps.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_update_all_text), totalCount));
                    mBtnUpdateAllAppsMiddle.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_update_all_text), totalCount));
                }
                updateAllMode = false;
            } else {
                updateTotalText(totalSize);
                mBtnUpdateAllApps.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_recommended_normal_update_all_text), hotCount, totalCount));
                mBtnUpdateAllAppsMiddle.setText(String.format(AppUpdateFragment.this.getString(R.string.tools_recommended_normal_update_all_text), hotCount, totalCount));
                updateAllMode = true;
            }
        }
    }


    /**
     * Rebuilds all lists and totals from scratch and updates the footer; it never notifies the
     * adapter, so callers must do that afterwards.
     */
    private void loadUpdateData() {
        if (context == null) {
            return;
        }

        // 存储总的节约流量
        totalSize = 0;
        hasUpdate = false;
        totalCount = 0;
        remainingCount = 0;
        hotCount = 0;
        extraSize = 0;


        boolean hasIgnore = false;
        clearLists();

        // Used only to check that each update's package is still installed.
        android.support.v4.util.SimpleArrayMap<String, PackageInfo> packageInfoMap = InstalledPackageCache.getInstance().getPackageInfoMap();
        List<AppUpdateBean> list = getFilteredUpdates();
        List<AppUpdateBean> tempIncrementList = new ArrayList<>();
        List<AppUpdateBean> tempNormalList = new ArrayList<>();
        if (list != null && packageInfoMap != null) {
            for (AppUpdateBean appUpdateBean : list) {
                if (appUpdateBean != null) {

                    // The display name is refreshed from the installed label; any failure, such as
                    // a missing package info, keeps the name the update came with.
                    try {
                        PackageInfo info = InstalledPackageCache.getInstance().getPackageInfo2(appUpdateBean.getPackageName());
                        String packApplicationLabel = info.applicationInfo
                                .loadLabel(context.getPackageManager())
                                .toString();
                        appUpdateBean.setAppName(packApplicationLabel);
                    } catch (Exception e) {
                    }

                    // Updates for packages no longer installed are skipped before anything is
                    // counted.
                    if (!packageInfoMap.containsKey(appUpdateBean.getPackageName())) {
                        Logger.log("错误包名：", "sssss" + appUpdateBean.getPackageName());
                        continue;
                    }

                    // 判断忽略分类
                    boolean isIgnore = false;
                    // An update is ignored when a preference keyed by package name plus version
                    // code holds exactly its version name; for a package "a.b" with code "5" the
                    // key is "a.b5".
                    String key = appUpdateBean.getPackageName()
                            + appUpdateBean.getVersionCode();
                    String value = AppPreferences.getString(context, key);
                    if (null != value) {
                        if (appUpdateBean.getVersionName().equals(value)) {
                            isIgnore = true;
                            hasIgnore = true;
                        }
                    }

                    if (!isIgnore) {
                        // hot app
                        if (appUpdateBean.isHotApp() && !hotList.contains(appUpdateBean)) {
                            hotList.add(appUpdateBean);
                        }
                        // Looked up by publish id; null when there is no download task for the
                        // update.
                        DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTaskInfo(appUpdateBean.getPublishId());

                        // increment app
                        boolean incrementSavedDownloading = false;
                        // A finished but uninstalled incremental download counts its whole size as
                        // saved; otherwise the saving is size minus increment size, so 10 MB with
                        // a 3 MB increment adds 7 MB. A value that fails to parse adds nothing.
                        if (appUpdateBean.isIncrementUpdate()) {
                            try {
                                if (downloadTaskInfo != null && downloadTaskInfo.isCompleted()) {
                                    // update completed, but not install
                                    int installVersionCode = AndroidUtils.getVersionCodeOf(context, appUpdateBean.getPackageName());
                                    int updateVersionCode = Integer.valueOf(appUpdateBean.getVersionCode());
                                    if (installVersionCode != updateVersionCode) {
                                        totalSize += Long.parseLong(appUpdateBean.getSize());
                                        incrementSavedDownloading = true;
                                    }

                                } else {
                                    totalSize += (Long.parseLong(appUpdateBean.getSize()) - Long.parseLong(appUpdateBean.getIncrementSize()));
                                }
                            } catch (Exception e) {
                            }
                            // Non-hot incremental apps are collected, sorted and later appended to
                            // hotList; hot ones are already in it.
                            if (!appUpdateBean.isHotApp() && !tempIncrementList.contains(appUpdateBean)) {
                                tempIncrementList.add(appUpdateBean);
                            }

                        }

                        // A finished but uninstalled full download adds its size to totalSize for
                        // a hot app and to extraSize for a normal app; incremental apps were
                        // counted above.
                        if (downloadTaskInfo != null && downloadTaskInfo.isCompleted()) {
                            int versionCode = AndroidUtils.getVersionCodeOf(context, appUpdateBean.getPackageName());
                            int code = Integer.valueOf(appUpdateBean.getVersionCode());
                            if (versionCode != code && !incrementSavedDownloading) {
                                if (!appUpdateBean.isIncrementUpdate() && appUpdateBean.isHotApp()) {
                                    totalSize += Long.parseLong(appUpdateBean.getSize());
                                }

                                if (!appUpdateBean.isIncrementUpdate() && !appUpdateBean.isHotApp()) {
                                    extraSize += Long.parseLong(appUpdateBean.getSize());
                                }
                            }
                        }

                        // normal app
                        if (!appUpdateBean.isHotApp() && !appUpdateBean.isIncrementUpdate() && !tempNormalList.contains(appUpdateBean)) {
                            tempNormalList.add(appUpdateBean);
                        }
                        hasUpdate = true;

                    }
                }
            }
        }

        normalList.addAll(AppUpdateBean.getSortList(tempNormalList, 1));   // 只有普通应用
        // hotList becomes hot apps followed by the sorted incremental apps; inserting at hotCount
        // is the same as appending, so both branches give that order.
        hotCount = hotList.size();
        if (hotCount > 0) {
            hotList.addAll(hotCount, AppUpdateBean.getSortList(tempIncrementList, 0));   // 热门 --> 【增量 + 推荐】
        } else {
            hotList.addAll(AppUpdateBean.getSortList(tempIncrementList, 0));  // 热门 --> 【增量】
        }
        // Recounted after the append. Example: 2 hot, 1 incremental and 4 normal apps give
        // hotCount 3 and totalCount 7, with normal apps at indices 3 to 6.
        hotCount = hotList.size();
        if (hotCount > 0) {
            updateList.addAll(hotList);
            updateList.addAll(hotCount, normalList);
        } else {
            updateList.addAll(normalList);
        }


        totalCount = updateList.size();
        remainingCount = hotCount - totalCount;


        // Only the saved sizes and footer are updated here.
        refreshViews();

    }


    /**
     * Installed versions decide what still needs updating, so any package change rebuilds the
     * list.
     */
    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        refreshData();
    }

    @Override
    public void onPackagesReloaded() {
        refreshData();
    }

    @Override
    public void onPackageRemoved(String packageName) {
        refreshData();
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo task, int changeStatus) {
        if (adapter != null) {
            adapter.onDownloadStateChanged(task, task.getStatus());
        }
    }

    /**
     * Only a finished download rebuilds the lists, since the size totals depend on completed
     * downloads; this path does not switch between the list and the empty screen as refreshData()
     * does.
     */
    @Override
    public void onTaskStatusChanged(DownloadTaskInfo task, int state, int errorCode) {
        if (adapter != null) {
            adapter.onDownloadStateChanged(task, state);
            if (task.isFinishedStatus(state)) {
                loadUpdateData();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onTaskCreateResult(DownloadTaskInfo task, int code) {
        if (code != 3) {
            return;
        }

        if (getActivity() == null || adapter == null) {
            return;
        }
    }

    @Override
    public void onTaskDeleteResult(DownloadTaskInfo task, int code) {
        // Other result codes are ignored.
        if (code != 8) {
            return;
        }

        if (getActivity() == null || adapter == null) {
            return;
        }

        refreshData();

    }

    @Override
    public void onTasksChanged(List<DownloadTaskInfo> tasks, int changeStatus) {
    }

    @Override
    public void onDownloadRefresh() {
        refreshData();
    }


    /**
     * Does nothing until the adapter exists, which is set in initRecyclerView() during onActivityCreated().
     * Earlier package or download callbacks are therefore dropped.
     */
    private void refreshData() {
        if (getActivity() == null || adapter == null) {
            return;
        }
        loadUpdateData();

        // With updates the list is shown and the adapter re-reads the lists; otherwise the empty
        // screen is shown and recommendations are requested.
        if (ListUtil.isNotEmpty(updateList)) {  //有更新
            setNoUpdateVisible(false);
            adapter.setUpdateLists(updateList, hotList, normalList);
            adapter.notifyDataSetChanged();

            // Run directly so the button text matches the new counts before any scroll.
            updateUpdateAllButton(mRvAppUpdate);

        } else {
            setNoUpdateVisible(true);
            loadRecommendations();
        }
    }


    /**
     * When the channel hides save sizes, the adapter gets zero sizes, only the middle button shows
     * and the total text is hidden.
     */
    private void refreshViews() {
        if (adapter != null) {
            if (hasUpdate && !ChannelUtil.shouldHideSaveSize(getActivity())) {
                adapter.setSaveSizes(extraSize, totalSize);
            } else {
                adapter.setSaveSizes(0, 0);
            }
        }

        if (ListUtil.isNotEmpty(updateList)) {
            mScNoUpdateContainer.setVisibility(View.GONE);

            mRlUpdateAll.setVisibility(View.VISIBLE);
            if (ChannelUtil.shouldHideSaveSize(getActivity())) {
                mBtnUpdateAllAppsMiddle.setVisibility(View.VISIBLE);
                mBtnUpdateAllApps.setVisibility(View.GONE);
                mTvTotalText.setVisibility(View.INVISIBLE);
            } else {
                updateTotalText(totalSize + extraSize);  // use totalSize + extraSize
                // In updateAllMode only totalSize chooses the button, otherwise totalSize plus
                // extraSize; a zero sum shows the middle button and any other sum shows
                // mBtnUpdateAllApps.
                if (updateAllMode) {
                    if (totalSize == 0) {
                        mBtnUpdateAllAppsMiddle.setVisibility(View.VISIBLE);
                        mBtnUpdateAllApps.setVisibility(View.GONE);
                    } else {
                        mBtnUpdateAllAppsMiddle.setVisibility(View.GONE);
                        mBtnUpdateAllApps.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ((totalSize) + extraSize == 0) {
                        mBtnUpdateAllAppsMiddle.setVisibility(View.VISIBLE);
                        mBtnUpdateAllApps.setVisibility(View.GONE);
                    } else {
                        mBtnUpdateAllAppsMiddle.setVisibility(View.GONE);
                        mBtnUpdateAllApps.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mScNoUpdateContainer.setVisibility(View.VISIBLE);
            mRlUpdateAll.setVisibility(View.GONE);

        }

    }


    /**
     * 每次加载更新应用数据时，需要清空列表
     */
    private void clearLists() {
        // Cleared in place because the adapter holds these same instances.
        if (ListUtil.isNotEmpty(hotList)) {
            this.hotList.clear();
        }
        if (ListUtil.isNotEmpty(normalList)) {
            this.normalList.clear();
        }
        if (ListUtil.isNotEmpty(updateList)) {
            this.updateList.clear();
        }
    }

    /**
     * 去除本应用
     */
    private List<AppUpdateBean> getFilteredUpdates() {
        // The removal goes through the returned list's iterator and stops at the first match, so
        // at most one entry is removed; a null list is returned as is.
        List<AppUpdateBean> list = UpdateManager.getInstance().getUpdateList();
        if (ListUtil.isNotEmpty(list)) {
            for (ListIterator<AppUpdateBean> iterator = list.listIterator(); iterator.hasNext(); ) {
                AppUpdateBean updatebean = iterator.next();
                if (AndroidUtils.getPackageName(context).equals(updatebean.getPackageName())) {
                    iterator.remove();
                    break;
                }
            }
        }

        return list;
    }


    /**
     * Called once from onActivityCreated(); calling it again would add both views a second time.
     * The recommendation view stays hidden until data arrives.
     */
    private void initNoUpdateView() {
        // 初始化无更新界面
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.tools_app_update_no_data_layout, null, false);

        // 初始化无更新界面的推荐界面
        recommendView = new RecommendView(getActivity());
        recommendView.setVisibility(View.GONE);
        recommendView.setOnClickMoreListener(this);


        mLlNoUpdateContainer.addView(loadingView);
        mLlNoUpdateContainer.addView(recommendView);
    }


    /**
     * Showing the list sets key_update_completed_first_in to true, so the next empty visit asks
     * for hot apps again.
     */
    private void setNoUpdateVisible(boolean visible) {
        if (visible) {
            mScNoUpdateContainer.setVisibility(View.VISIBLE);
            mRlUpdateContainer.setVisibility(View.GONE);
        } else {
            mScNoUpdateContainer.setVisibility(View.GONE);
            mRlUpdateContainer.setVisibility(View.VISIBLE);

            if (!AppPreferences.getBoolean(context, "key_update_completed_first_in", true)) {
                AppPreferences.putBoolean(context, "key_update_completed_first_in", true);
            }
        }
    }

    /**
     * 加载推荐应用
     */
    private void loadRecommendations() {

        // Only the first empty visit asks for hot apps. onDestroy() sets the flag to false once they have
        // been requested, so later empty visits request recommendations by package name.
        if (hasNoUpdates()) {
            if (AppPreferences.getBoolean(context, "key_update_completed_first_in", true)) {   // 判断是第几次进入更新界面
                // 第一次进入更新界面请求热门应用
                requestHotApps();
            } else {
                // 第二次进入更新界面请求推荐应用
                requestRecommendApps(AndroidUtils.getRecommendPackageName(context));
            }

            setNoUpdateVisible(true);
        } else {
            // 不显示推荐内容
            setNoUpdateVisible(false);
        }

    }


    /**
     * 拉取推荐应用
     */
    private void requestRecommendApps(String packageName) {
        // A null or empty package name sends no request, leaving the recommendation view hidden.
        if (!TextUtils.isEmpty(packageName)) {
            GetRecommendAppRequest request = GetRecommendAppRequest.createRequest(packageName, 12, this);
            request.sendRequest();
        }
    }

    /**
     * 拉取热⻔应用
     */
    private void requestHotApps() {
        // Read in onDestroy() to mark that the first empty visit has taken place.
        hotRequested = true;
        GetUpdateHotAppRequest request = GetUpdateHotAppRequest.createRequest(this);
        request.sendRequest();
    }


    /**
     * 是否没有可更新的应用
     */
    private boolean hasNoUpdates() {

        return !ListUtil.isNotEmpty(updateList);
    }


    /**
     * 更新套餐流量
     */
    private void updateTotalText(long totalSize) {
        // INVISIBLE keeps the text's space, so the footer does not shift when the size drops to
        // zero.
        if (totalSize == 0) {
            mTvTotalText.setVisibility(View.INVISIBLE);
        } else {
            mTvTotalText.setVisibility(View.VISIBLE);
            // The format string gets the update count and a human-readable size, and the result is
            // read as HTML.
            mTvTotalText.setText(Html.fromHtml(String.format(context.getResources()
                    .getString(R.string.tools_app_update_total_save), String.valueOf(totalCount), Formatter.formatFileSize(context, totalSize))));
        }
    }


    public static AppUpdateFragment newInstance() {

        return new AppUpdateFragment();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotRequested) {
            AppPreferences.putBoolean(context, "key_update_completed_first_in", false);
        }
    }


    /**
     * Hot-app results are filtered through ListUtil.filterApps() and package-based ones are shown
     * as they came; any other request type leaves list null, which showRecommend() ignores.
     */
    public void onRecommendLoaded(List<AppDetails> appDetailses, Object request, boolean isFromCache) {
        if (!AndroidUtils2.isAlive(getActivity()) || !AndroidUtils2.isAlive(this)) {
            return;
        }
        // 请求成功
        if (appDetailses != null) {
            List<AppDetails> list = null;
            if (request instanceof GetRecommendAppRequest) {
                // 根据包名请求的推薦應用，可以直接显示
                list = appDetailses;
            } else if (request instanceof GetUpdateHotAppRequest) {
                // 热门应用需要从返回的推薦數據中過滤出来
                list = ListUtil.filterApps(appDetailses);
            }
            showRecommend(list);
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    private void showRecommend(List<AppDetails> list) {
        // An empty result leaves the view's visibility unchanged.
        if (ListUtil.isNotEmpty(list)) {
            recommendView.setData(list, 101, null);
            recommendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_all_apps:
            case R.id.btn_update_all_apps_middle:
                // In updateAllMode a press only scrolls toward the normal apps and sets
                // pendingUpdateAll; otherwise it updates only the normal apps if a scroll press
                // came first, or all of them, and then clears the flag.
                if (updateAllMode) {
                    LinearLayoutManager linearLayoutManager;
                    RecyclerView.LayoutManager layoutManager;
                    if ((layoutManager = mRvAppUpdate.getLayoutManager()) != null && layoutManager instanceof LinearLayoutManager) {
                        linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstItemVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();   // 可视第一个item的position
                        int visibleItemCount = linearLayoutManager.findLastVisibleItemPosition() - firstItemVisiblePosition + 1;   // 可视区间的item数量
                        // Example: totalCount 10 and hotCount 3 give 6, so with 5 visible rows
                        // ScrollToNextListener is used, and with 6 ScrollToLastListener.
                        if (totalCount - hotCount - 1 > visibleItemCount) {
                            mRvAppUpdate.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToNextListener(this, linearLayoutManager));
                        } else {
                            mRvAppUpdate.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToLastListener(this, linearLayoutManager));
                        }
                    }
                    mRvAppUpdate.postDelayed(new ScrollRunnable(this), 100);
                    pendingUpdateAll = true;
                } else {

                    if (pendingUpdateAll) {
                        adapter.updateNormalAll();
                    } else {
                        adapter.updateAll();
                    }
                    pendingUpdateAll = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMoreClick() {
    }
}
