/*
 * Shows one special topic: a paged list of app details fetched through SpecialDetailRequest, under
 * a banner header that collapses as the list scrolls. onNewIntent reads the topic's data source
 * and options from the intent, clears the cached topic and reloads from offset 0. Each successful
 * page goes to handleDetails. The first non-empty page becomes the cached topic, binds the banner
 * and may auto-download the first app; later pages are appended to it. The offset field holds the
 * number of items loaded so far and decides how each response is treated. At offset 0 it finishes
 * a refresh and replaces the list; otherwise it finishes a load-more.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.adapter.AppDetailMapAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.DetailList;
import com.mobile.indiapp.bean.SpecialDetail;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.SpecialDetailRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.ColorUtil;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.ScrollState;
import com.mobile.indiapp.widget.ScrollViewCallbacks;
import com.mobile.indiapp.widget.SpaceItemDecoration;
import com.mobile.indiapp.widget.xrecycler.HomeRecyclerView;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.List;

public class SpecialDetailFragment2 extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener, ScrollViewCallbacks, HomeRecyclerView.LoadingListener {
    /**
     * Cached topic built from the first non-empty page; later pages add into its apps.list. Null
     * means the banner has not been bound yet, so the next non-empty response is treated as the
     * first page.
     */
    private SpecialDetail specialDetail;
    /**
     * Number of apps loaded so far, sent as the request offset. It is only advanced by non-empty
     * pages. At zero, the next response completes a refresh and replaces the list instead of
     * appending.
     */
    protected int offset;
    private com.mobile.indiapp.widget.xrecycler.HomeRecyclerView recyclerView;
    private ImageView headerImage;
    private TextView headerText;
    private Drawable headerShadow;
    private View topLayout;
    /**
     * Share of the banner scrolled away, kept within 0 to 1 by onScrollChanged.
     */
    private float scrollRatio;
    private int bannerHeight;
    private com.bumptech.glide.RequestManager imageLoader;
    private AppDetailMapAdapter adapter;
    private String dataSource;
    /**
     * Set when the link carries download=1. autoDownloadApp clears it after its first attempt on a
     * non-empty list, so it fires at most once per intent.
     */
    private boolean autoDownload;
    private ChildHeaderBar headerBar31;
    protected boolean returnHome;
    private int grayColor;
    private String logFrom;
    /**
     * Extra logging keys handed to the adapter. onNewIntent replaces it entirely with the "keymap"
     * extra, or with an empty map when that extra is missing.
     */
    private HashMap<String, String> keyMap = new HashMap<String, String>();
    private String notifyTitle;
    private String picture;
    private String fromWhere;
    FragmentActivity activity;

    public static SpecialDetailFragment2 newInstance() {
        SpecialDetailFragment2 retFragment = new SpecialDetailFragment2();
        return retFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = com.bumptech.glide.Glide.with(this);
        activity = getActivity();

        // Base colour for the banner description text, which onScrollChanged fades out by alpha.
        grayColor = activity.getResources().getColor(com.obogeap.mogen.R.color.color_828282);

        setUseLoadingState(true);
        setFullScreen(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(com.obogeap.mogen.R.layout.special_details_fragment_layout, null);
        return contentView;
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        recyclerView = (com.mobile.indiapp.widget.xrecycler.HomeRecyclerView) contentView.findViewById(com.obogeap.mogen.R.id.recycler_view);
        headerImage = (ImageView) contentView.findViewById(com.obogeap.mogen.R.id.special_header_img);
        recyclerView.setLoadingListener(this);
        recyclerView.setScrollViewCallbacks(this);
        topLayout = contentView.findViewById(com.obogeap.mogen.R.id.top_layout);
        headerText = (TextView) contentView.findViewById(com.obogeap.mogen.R.id.special_header_txt);

        headerShadow = getResources().getDrawable(com.obogeap.mogen.R.drawable.header_shadow_bg);
        bannerHeight = (int) getResources().getDimension(com.obogeap.mogen.R.dimen.special_details_banner_height);

        int spaceSize = (int) getResources().getDimension(com.obogeap.mogen.R.dimen.item_space_size);
        SpaceItemDecoration decoration = new SpaceItemDecoration(1, spaceSize);
        decoration.setStartOffset(0);
        recyclerView.addSpaceDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppDetailMapAdapter(activity, imageLoader);
        recyclerView.setAdapter(adapter);


        // An empty header view as tall as the banner pushes the first list row below the banner
        // image in topLayout. Without it, the first rows would sit under the banner.
        View headerView = new View(activity);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(1, bannerHeight));
        recyclerView.addHeaderView(headerView);

        // The cast relies on createHeaderBar returning a ChildHeaderBar.
        headerBar31 = (ChildHeaderBar) getHeaderBar();
        headerBar31.setRightButton1Listener(new SpecialDetailRightButton1Listener(this));
        headerBar31.setRightButton2Listener(new SpecialDetailRightButton2Listener(this));
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Skips the work until the header bar has a height.
        if (headerBar31.getBarHeight() > 0) {
            //scrollRatio < 0 --> 1
            scrollRatio = Math.max(0, Math.min(1, scrollY * 1f / bannerHeight));
            ViewHelper.setTranslationY(topLayout, -scrollRatio * bannerHeight);
            ViewHelper.setAlpha(headerText, 1 - scrollRatio);
            int colorText = ColorUtil.applyAlpha(1 - scrollRatio, grayColor);
            headerText.setTextColor(colorText);
            headerShadow.setAlpha((int) (255 * scrollRatio));
            headerBar31.setShadowDrawable(headerShadow);
            int headerTextColor = ColorUtil.blendColors(-1, 0xff343434, scrollRatio);
            headerBar31.setTitleColor(headerTextColor);
            headerBar31.setIconsAlpha(scrollRatio);
        }
    }

    @Override
    public void onScrollStateChanged(ScrollState scrollState) {
    }

    @Override
    public void onScrollStart() {
    }

    /**
     * Puts the bar back into its over-banner state: both right buttons shown and a white title,
     * which matches what onScrollChanged draws at ratio 0.
     */
    private void initHeader() {
        headerBar31.setBarStyle(0);
        headerBar31.setRightButton1Visible(true);
        headerBar31.setRightButton2Visible(true);
        headerBar31.resetIcons();
        headerBar31.setTitleColor(-1);
    }

    /**
     * Query parameters are read first and extras after, so a "data_source" extra overrides the one
     * in the URI. Fields whose keys are absent keep their values from an earlier intent, including
     * notifyTitle, which is then re-added to the new keyMap. A null intent changes nothing and
     * triggers no reload.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                dataSource = data.getQueryParameter("data_source");
                autoDownload = "1".equals(data.getQueryParameter("download"));
            }
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("logF")) {
                    logFrom = bundle.getString("logF");
                }
                if (bundle.containsKey("picture")) {
                    picture = bundle.getString("picture");
                }
                if (bundle.containsKey("data_source")) {
                    dataSource = bundle.getString("data_source");
                }
                if(bundle.containsKey("return_home")) {
                    returnHome = bundle.getBoolean("return_home");
                }

                if (bundle.containsKey("key_from_where")) {
                    fromWhere = bundle.getString("key_from_where");
                }
                if (bundle.containsKey("notifyTitle")) {
                    notifyTitle = bundle.getString("notifyTitle");
                }
                keyMap = (HashMap<String, String>)bundle.getSerializable("keymap");
                if(keyMap == null) {
                    keyMap = new HashMap<String, String>();
                }
                if (!TextUtils.isEmpty(notifyTitle)) {
                    keyMap.put("notifyTitle", notifyTitle);
                }
            }
            // Clearing the cache makes the next response rebind the banner and possibly
            // auto-download again.
            specialDetail = null;
            reload();
        }
    }

    /**
     * Starts again from the first page and shows the loading state until a response arrives.
     */
    public void reload() {
        offset = 0;
        requestPage(false);
        showLoading();
    }

    /**
     * Keeps the current offset, so a failed load-more is retried at the same position.
     */
    @Override
    protected void onRetry() {
        requestPage(false);
        showLoading();
    }

    /**
     * Pull-to-refresh passes loadFromNet as true, while every other path passes false.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        requestPage(true);
    }

    @Override
    public void onLoadMore() {
        requestPage(false);
    }

    /**
     * Requests pages of 10 at the current offset, with this fragment as the listener for both
     * outcomes.
     */
    private void requestPage(boolean loadFromNet) {
        SpecialDetailRequest specialDetailRequest = SpecialDetailRequest.createRequest(this,
                offset, 10, dataSource, loadFromNet);
        specialDetailRequest.sendRequest();
    }

    @Override
    public void onResponseSuccess(Object response, Object userData, boolean fromCache) {
        SpecialDetail l = (SpecialDetail) response;
        handleDetails(l, userData, fromCache);
    }

    /**
     * Returns early once the activity is gone, so no views are touched. The offset still holds the
     * value used for the request, so it picks refreshComplete or loadMoreComplete. The empty check
     * at the end looks at the cached topic, not at this response, so an empty later page still
     * leaves the existing list on screen.
     */
    public void handleDetails(SpecialDetail response, Object userData, boolean fromCache) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }
        if (offset == 0) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
        if (response != null && response.apps != null) {
            headerBar31.setTitle(response.title);
            List<AppDetails> apps = response.apps.list;
            // An empty page after items were loaded marks the end of the list. An empty first
            // page, with nothing cached, falls through to showEmpty.
            if (apps == null || apps.isEmpty()) {
                if (offset >= 1) {
                    recyclerView.noMoreLoading();
                }
            } else {
                if (specialDetail == null) {
                    specialDetail = response;
                    bindHeader();
                    autoDownloadApp();
                } else {
                    DetailList myApps = specialDetail.apps;
                    // A refresh with a topic already cached replaces the list instead of appending
                    // to it.
                    if (offset == 0) {
                        myApps.list.clear();
                    }
                    myApps.list.addAll(response.apps.list);
                }
                // Example: a first page of 10 apps moves offset from 0 to 10, and the next
                // onLoadMore asks for items from 10 onward.
                offset += apps.size();
            }
        }
        if (specialDetail == null
                || specialDetail.apps == null
                || specialDetail.apps.list == null
                || specialDetail.apps.list.isEmpty()) {
            showEmpty();
        } else {
            adapter.setDataWithLog(specialDetail.apps.list, logFrom, keyMap);
            showContent();
        }
    }

    // 跳转到专题详情页时自动下载第一个应用
    private void autoDownloadApp() {
        if (autoDownload && specialDetail != null) {
            DetailList detailList = specialDetail.apps;
            if (detailList != null && detailList.list != null && !detailList.list.isEmpty()) {
                AppDetails appDetails = detailList.list.get(0);
                if (appDetails != null && !InstalledPackageCache.getInstance().isInstalled(appDetails.getPackageName())) {
                    DownloadTaskInfo info = DownloadHelper.createTaskInfo(0, appDetails, 2);
                    DownloadController.getInstance().getTaskManager().addTask(info);
                    //上报deeplink自动下载打点
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("apptype", info.getAppType());
                    String eventId = "";
                    if("notification".equalsIgnoreCase(fromWhere)) {
                        eventId = "88_0_0_(C)_0".replace("(C)", "1");
                    } else if ("lockscreen".equalsIgnoreCase(fromWhere)) {
                        eventId = "88_0_0_(C)_0".replace("(C)", "2");
                    } else if ("splash".equalsIgnoreCase(fromWhere)) {
                        eventId= "88_0_0_(C)_0".replace("(C)", "3");
                    } else {
                        eventId= "88_0_0_(C)_0";
                    }
                    StatisticsManager.getInstance().logEventWithExtras("10003", null, info.getPackageName(), eventId, hashMap);
                }
                autoDownload = false;
            }
        }
    }

    /**
     * A "picture" extra from the intent takes precedence over the topic's own picture. With
     * neither, the default banner is shown. The description is set only when it is non-empty, so
     * otherwise the previous text stays.
     */
    private void bindHeader() {
        String url = null;
        if(!TextUtils.isEmpty(picture)) {
            url = picture;
        } else {
            url = specialDetail.picture;
        }
        if(!TextUtils.isEmpty(url)) {
            imageLoader.asDrawable().load(url).apply(com.bumptech.glide.request.RequestOptions
                    .placeholderOf(com.obogeap.mogen.R.drawable.common_default_banner)
                    .centerCrop()).into(headerImage);
        } else{
            headerImage.setImageResource(com.obogeap.mogen.R.drawable.common_default_banner);
        }

        if (!TextUtils.isEmpty(specialDetail.description)) {
            headerText.setText(specialDetail.description);
        }
        initHeader();
    }

    /**
     * A failed first page shows the cached list if there is one, and the empty state otherwise. A
     * failed later page only ends the load-more spinner.
     */
    @Override
    public void onResponseFailure(Exception error, Object userData) {
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }
        if (offset == 0) {
            recyclerView.refreshComplete();
            if (specialDetail == null
                    || specialDetail.apps == null
                    || specialDetail.apps.list == null
                    || specialDetail.apps.list.isEmpty()) {
                showEmpty();
            } else {
                showContent();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * When the intent asked for return_home, an empty result opens MainActivity and finishes this
     * activity instead of showing an empty page.
     */
    @Override
    public void showEmpty() {
        super.showEmpty();
        if(returnHome) {
            MainActivity.start(activity);
            getActivity().finish();
        }
    }

    /**
     * onContentViewCreated casts the header bar to ChildHeaderBar, so this must keep returning
     * that type.
     */
    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }
}
