/*
 * Shows one wallpaper list, chosen by the type code in pageType, as a two-column grid that loads
 * page by page. The type, id and title come from fragment arguments in onActivityCreated or from a
 * link in onNewIntent. Either path ends in rebuildGridAndLoad, which builds a fresh adapter over
 * the shared wallpapers list and asks requestData for the current page. Responses reach
 * showWallpapers, which replaces the list on page 1, appends later pages and advances pageIndex.
 * On feature lists a button queues every loaded wallpaper for download, and one event per
 * wallpaper is reported when a log template is set.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.WallpaperAdapter;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.bean.WallpaperFeatureDetailList;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.WallpaperFeatureDetailRequest;
import com.mobile.indiapp.request.WallpapersCategoryDetailRequest;
import com.mobile.indiapp.request.WallpapersTopNewRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    @Bind(R.id.wallpaper_recycle_down_recycler_view)
    XRecyclerView mRecyclerView;
    @Bind(R.id.wallpaper_down_line_view)
    View mDownLineView;
    @Bind(R.id.wallpaper_down_list_download_view)
    Button mDownListDownloadView;
    private WallpaperAdapter adapter;
    private int pageIndex = 1;
    private int pageType;
    private String title;
    private int categoryId;
    private String pageTypeParam;
    private ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    private String logFormat;
    private String logCurrent;
    private RequestManager requestManager;
    private String logTemplate;

    private WallpaperFeatureDetailList featureDetail;

    public static WallpaperListFragment newInstance() {
        return new WallpaperListFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();

        if (UriUtils.isEmpty(uri)) {
            return;
        }
        // Matched case-sensitively. An unmatched or missing value keeps the previous pageType, but
        // the list is still reloaded from page 1 below.
        pageTypeParam = uri.getQueryParameter("pageType");

        if ("New".equals(pageTypeParam)) {
            pageType = 10003;
            // Only "New" and "Top" set the title here; category and feature titles come from the
            // response in onResponseSuccess.
            getHeaderBar().setTitle("New");
        } else if ("Top".equals(pageTypeParam)) {
            pageType = 10002;
            getHeaderBar().setTitle("Top");
        } else if ("Category".equals(pageTypeParam)) {
            pageType = 10005;
            String cate = uri.getQueryParameter("id");
            // A non-numeric, empty or missing "id" keeps the previous categoryId.
            if (!TextUtils.isEmpty(cate)) {
                try {
                    categoryId = Integer.parseInt(cate);
                } catch (NumberFormatException e) {
                    // keep the previous categoryId
                }
            }
        } else if ("Feature".equals(pageTypeParam)) {
            pageType = 10004;
            // Same rule as for "Category": a missing or non-numeric id keeps the previous
            // categoryId.
            String cate = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(cate)) {
                try {
                    categoryId = Integer.parseInt(cate);
                } catch (NumberFormatException e) {
                    // keep the previous categoryId
                }
            }
        }
        // Runs after categoryId is updated so the "{categoryid}" placeholder takes the new id; for
        // example "a_{categoryid}" with id 12 becomes "a_12".
        readLogExtras(intent);
        pageIndex = 1;
        rebuildGridAndLoad();
    }

    private void readLogExtras(Intent intent) {
        // Without extras, and likewise without a "logF" extra, the earlier logTemplate and
        // logCurrent are kept.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        logFormat = bundle.getString("logF");

        if (!TextUtils.isEmpty(logFormat) && !TextUtils.isEmpty(categoryId + "")) {
            logFormat = logFormat.replace("{categoryid}", categoryId + "");
            logTemplate = logFormat;
            logCurrent = logFormat;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for building requests and for the liveness checks on each response.
        activity = getActivity();
        // The Glide request manager is tied to this fragment's lifecycle and passed to every
        // adapter built in rebuildGridAndLoad.
        requestManager = Glide.with(this);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_recycle_down_fragment_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    private FragmentActivity activity;

    /**
     * Returns the current page index.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read without a null check, so the fragment must be created with an arguments bundle;
        // missing keys give 0 or null.
        pageType = getArguments().getInt("intent_page");
        title = getArguments().getString("intent_title");
        categoryId = getArguments().getInt("intent_id");
        logFormat = getArguments().getString("logF");
        if (!TextUtils.isEmpty(logFormat)) {
            logFormat = logFormat.replace("{categoryid}", categoryId + "");
            logTemplate = logFormat;
            logCurrent = logFormat;
        }
        getHeaderBar().setTitle(title);
        ((ChildHeaderBar) getHeaderBar()).hideDownloadNotice();
        mRecyclerView.setLoadingListener(this);

        // Loading waits for a title, so a fragment opened without one only loads through
        // onNewIntent or onRetry.
        if (!TextUtils.isEmpty(title)) {
            rebuildGridAndLoad();
        }
    }

    private void rebuildGridAndLoad() {
        // A new layout manager and adapter are made on each call. The adapter shares the
        // wallpapers list, so later appends appear after notifyDataSetChanged.
        GridLayoutManager lm = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(lm);
        adapter = new WallpaperAdapter(activity, this, wallpapers, requestManager);
        adapter.setPageInfo(pageType, categoryId);
        adapter.setPlayFile(logCurrent);
        adapter.setDownloadFile(logTemplate);
        mRecyclerView.setAdapter(adapter);
        // The download bar is only made visible here and is not hidden again in this class.
        if (10004 == pageType) {
            mDownLineView.setVisibility(View.VISIBLE);
            mDownListDownloadView.setVisibility(View.VISIBLE);
        }
        showLoading();
        requestData(false);
    }

    private void requestData(boolean refresh) {
        // 10006 and 10007 share the top and new endpoints with 10002 and 10003; any other pageType
        // sends no request.
        if (10005 == pageType) {
            WallpapersCategoryDetailRequest.createRequest(activity, pageIndex, categoryId, refresh, this).sendRequest();
        } else if (10002 == pageType || 10006 == pageType) {
            WallpapersTopNewRequest.createRequest(activity, "/wallpaper.topList", pageIndex, refresh, this).sendRequest();
        } else if (10003 == pageType || 10007 == pageType) {
            WallpapersTopNewRequest.createRequest(activity, "/wallpaper.newList", pageIndex, refresh, this).sendRequest();
        } else if (10004 == pageType) {
            WallpaperFeatureDetailRequest.createRequest(getActivity(), pageIndex, categoryId, refresh, this).sendRequest();
        }
    }

    @Override
    public void onResponseSuccess(Object model, Object request, boolean cached) {
        // A response arriving after the activity or this fragment is gone is dropped.
        if ((!AndroidUtils2.isActivityAlive(activity)) || (!AndroidUtils2.isFragmentAlive(this))) {
            return;
        }
        if (request instanceof WallpapersCategoryDetailRequest || request instanceof WallpapersTopNewRequest) {
            List<Wallpaper> items = (List<Wallpaper>) model;
            showWallpapers(items);
            // The header takes the first item's category name only when more than one item came
            // back.
            if (request instanceof WallpapersCategoryDetailRequest && items != null && items.size() > 1) {
                getHeaderBar().setTitle(items.get(0).getCategoryName());
            }
        } else if (request instanceof WallpaperFeatureDetailRequest) {
            // The feature detail's name becomes the title. A null detail only ends the spinners,
            // while a non-null one passes its wallpapers on like the other list types.
            featureDetail = (WallpaperFeatureDetailList) model;
            if (featureDetail != null && !TextUtils.isEmpty(featureDetail.getName())) {
                getHeaderBar().setTitle(featureDetail.getName());
            }
            if (featureDetail == null) {
                if (1 == pageIndex) {
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.noMoreLoading();
                }
            } else {
                showWallpapers(featureDetail.getWallpapers());
            }
        }
    }

    private void showWallpapers(List<Wallpaper> items) {
        if (mRecyclerView == null) {
            return;
        }
        // An empty or null page shows the empty state on page 1; on a later page it marks the end
        // of the list.
        if (items == null || items.isEmpty()) {
            if (1 == pageIndex) {
                showEmpty();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
                mRecyclerView.noMoreLoading();
            }
        } else {
            // Example: with pageIndex 1, a first response of 20 items clears the list, adds the 20
            // and sets pageIndex to 2, so the next onLoadMore asks for page 2.
            if (1 == pageIndex) {
                showContent();
                wallpapers.clear();
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            if (items.isEmpty()) {
                mRecyclerView.noMoreLoading();
            } else {
                pageIndex++;
            }
            // Feature lists load as a single page, so load-more is switched off after any
            // non-empty response.
            if (10004 == pageType) {
                mRecyclerView.noMoreLoading();
            }
            wallpapers.addAll(items);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResponseFailure(java.lang.Exception error, Object request) {
        if ((!AndroidUtils2.isActivityAlive(activity)) || (!AndroidUtils2.isFragmentAlive(this))) {
            return;
        }
        // On page 1 a list already shown is kept; otherwise the empty state is shown when the
        // network is up and the error state when it is down. A failed later page only ends the
        // load-more spinner.
        if (1 == pageIndex) {
            mRecyclerView.refreshComplete();
            if (!wallpapers.isEmpty()) {
                showContent();
            } else if (NetworkUtils.isNetworkAvailable(activity)) {
                showEmpty();
            } else {
                showError();
            }
        } else {
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes showWallpapers clear and replace the list when the refreshed page
        // arrives.
        pageIndex = 1;
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        // Uses pageIndex as already advanced by the last successful page.
        requestData(false);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (activity == null) {
            return;
        }
        // While offline, retry sends no request.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            pageIndex = 1;
            requestData(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.wallpaper_down_list_download_view
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallpaper_down_list_download_view:
                // With nothing loaded the click is ignored. Otherwise the button is disabled and
                // is not enabled again in this class.
                if (wallpapers.isEmpty()) {
                    return;
                }
                mDownListDownloadView.setEnabled(false);
                String downloadTip = getResources().getString(R.string.is_downloading,
                        getHeaderBar().getTitle());
                Toast.makeText(NineAppsApplication.getAppContext(), downloadTip, Toast.LENGTH_SHORT).show();
                // 2 selects the wallpaper branch of buildDownloadTasks; fromType 0 is copied into
                // every task.
                List<DownloadTaskInfo> taskInfos = buildDownloadTasks(2, wallpapers, 0);
                DownloadController.getInstance().getDownloadManager().startDownloads(taskInfos);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when data is null, and an empty list when categoryID is not 2. Otherwise it
     * builds one resType 2 task per wallpaper, in list order, from its publish id, picture URL,
     * thumbnail URL and name.
     */
    private List<DownloadTaskInfo> buildDownloadTasks(int categoryID, Object data, int
            fromType) {
        List<DownloadTaskInfo> downloadTaskInfos = null;
        int count = 0;
        if (data != null) {
            downloadTaskInfos = new ArrayList<DownloadTaskInfo>();
            if (categoryID == 2) {
                List<Wallpaper> lists = (List<Wallpaper>) data;
                count = lists.size();
                for (int i = 0; i < count; i++) {
                    DownloadTaskInfo taskInfo = new DownloadTaskInfo();
                    Wallpaper wallpaper = lists.get(i);
                    taskInfo.setPublishId(wallpaper.getPublishId());
                    taskInfo.setDownloadUrl(wallpaper.getPictureUrl());
                    taskInfo.setIconUrl(wallpaper.getThumbPictureUrl());
                    taskInfo.setName(wallpaper.getName());
                    taskInfo.setResType(2);
                    taskInfo.setFromType(fromType);
                    downloadTaskInfos.add(taskInfo);

                    String logTemplate3 = logTemplate;
                    if (!TextUtils.isEmpty(logTemplate3)) {
                        // Example: a template "c{categoryid}_ID" with categoryId 5 and wallpaper
                        // id 88 is reported as "c5_88"; every "ID" in the template is replaced.
                        String log = logTemplate3.replace(
                                "{categoryid}", categoryId + "").replace("ID", wallpaper.getId()
                                + "");
                        StatisticsManager.getInstance().reportEvent("10016", null, null, log, null);
                    }
                }
            }
        }
        return downloadTaskInfos;
    }
}
