/*
 * Shows the wallpaper home screen: a header with banners, a wallpaper grid, categories and
 * features, above a paged wallpaper list served by WallpaperAdapter2. pageType is fixed in
 * onCreate from a stored preference. It decides which of the home's two wallpaper lists fills the
 * header grid and which fills the paged list, and it is sent with every request. A page-1 reply
 * replaces wallpaperHome and rebinds every header part before filling the list; later pages only
 * extend the list, and page advances after each batch with items. The two "more" links open
 * WallpaperListActivity for the header grid's kind and the paged list's kind, and each reports a
 * statistics event.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.adapter.WallpaperAdapter2;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.bean.WallpaperHome;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.WallpaperHomeRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.SpacingItemDecoration;
import com.mobile.indiapp.widget.WallpaperItemLayout;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperHomeFragment extends ResultStateFragment implements View.OnClickListener,
        BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    FragmentActivity activity;
    XRecyclerView recyclerView;
    private WallpaperAdapter2 wallpaperAdapter;
    private LinearLayout headerView;
    protected RequestManager requestManager;
    private TextView titleView;
    private TextView secondTitleView;
    private DiscoverBannerView bannerView;
    private WallpaperItemLayout categoryLayout;
    private WallpaperItemLayout featureLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout secondTitleLayout;
    private GridLayout headerGrid;
    /**
     * Next page to request; bindWallpapers advances it after each batch with items.
     */
    private int page = 1;
    // 1 on the first visit: the list shows top wallpapers and the header new ones; 0 the other way round
    int pageType;
    private WallpaperHome wallpaperHome;
    /**
     * Wallpapers behind the header grid; grid cell i shows item i.
     */
    ArrayList<Wallpaper> headerWallpapers = new ArrayList<>();
    /**
     * Given to WallpaperAdapter2 at creation, then only cleared and refilled, never reassigned.
     */
    private ArrayList<Wallpaper> listWallpapers = new ArrayList<>();
    /**
     * One dp in pixels, used for the gaps around the header grid cells.
     */
    private int edgeMargin;
    private List<DiscoverBanner> banners = new ArrayList<>();

    @Override
    public void onResponseSuccess(Object result, Object identityCode, boolean isCache) {
        WallpaperHome home = (WallpaperHome) result;
        handleResponse(home, identityCode, isCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        requestManager = Glide.with(this);
        edgeMargin = DisplayUtils.dpToPx(activity, 1);
        // The first time this screen opens, the preference is unset, so pageType becomes 1 and the
        // flag is stored. Later creations read true and get 0.
        if (!AppPreferences.getBoolean(activity, "key_wallpaper_home_visit", false)) {
            AppPreferences.putBoolean(activity, "key_wallpaper_home_visit", true);
            pageType = 1;
        } else {
            pageType = 0;
        }
        setUseLoadingState(true);
    }


    public static WallpaperHomeFragment newInstance() {
        WallpaperHomeFragment fragment = new WallpaperHomeFragment();
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_wallpaper_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = (XRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(activity, 1.5f)));
        recyclerView.setLoadingListener(this);

        headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.discover_wallpaper_head_layout, null, false);
        // The header goes in before the adapter, so it sits above all wallpaper rows.
        recyclerView.addHeaderView(headerView);
        wallpaperAdapter = new WallpaperAdapter2(activity, this, listWallpapers, requestManager);
        recyclerView.setAdapter(wallpaperAdapter);

        categoryLayout = (WallpaperItemLayout) headerView.findViewById(R.id.wallpaper_category_layout);
        categoryLayout.setRequestManager(requestManager);
        featureLayout = (WallpaperItemLayout) headerView.findViewById(R.id.wallpaper_feature_layout);
        featureLayout.setRequestManager(requestManager);

        bannerView = (DiscoverBannerView) headerView.findViewById(R.id.wallpaper_banner);
        titleView = (TextView) headerView.findViewById(R.id.wallpaper_header_title_view);
        headerView.findViewById(R.id.wallpaper_header_more_view).setOnClickListener(this);
        secondTitleView = (TextView) headerView.findViewById(R.id.wallpaper_header_second_title_view);
        headerView.findViewById(R.id.wallpaper_header_second_more_view).setOnClickListener(this);
        headerGrid = (GridLayout) headerView.findViewById(R.id.wallpaper_header_list_layout);
        titleLayout = (RelativeLayout) headerView.findViewById(R.id.wallpaper_header_title_layout);
        secondTitleLayout = (RelativeLayout) headerView.findViewById(R.id.wallpaper_header_second_title_layout);

        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("start")) {
                page = savedInstanceState.getInt("start");
            }
            if (savedInstanceState.containsKey("data")) {
                wallpaperHome = savedInstanceState.getParcelable("data");
            }
        }

        if (wallpaperHome != null) {
            // bindWallpapers advances page after a batch with items, so the restored value is kept
            // and put back afterwards; e.g. a saved page of 3 would otherwise become 4. Since page
            // is not 1, the list is appended to rather than cleared.
            int nextPage = page;
            bindBanners();
            bindHeaderWallpapers();
            bindCategories();
            showContent();
            if (1 == pageType) {
                bindWallpapers(wallpaperHome.getTopWallpapers());
            } else {
                bindWallpapers(wallpaperHome.getNewWallpapers());
            }
            page = nextPage;
        } else {
            requestData(false);
        }
    }

    private void requestData(boolean needCache) {
        // The request carries the current page and pageType, so both decide what the server sends
        // back.
        WallpaperHomeRequest request = WallpaperHomeRequest.createRequest(activity, page, pageType, needCache, this);
        request.sendRequest();
    }

    /**
     * A null list returns before anything changes. Page 1 empties the list first, so a refresh
     * replaces the list rather than adding to it.
     */
    private void bindWallpapers(List<Wallpaper> wallpapers) {
        if (wallpapers == null) {
            return;
        }
        if (1 == page) {
            listWallpapers.clear();
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }

        // An empty batch ends load-more and leaves page alone; e.g. page 2 with 20 items makes
        // page 3, and a page 3 with none keeps it at 3.
        if (wallpapers.isEmpty()) {
            recyclerView.noMoreLoading();
        } else {
            page++;
        }
        // With pageType 1 the header title reads new_str and the second title reads top, matching
        // bindHeaderWallpapers, which puts the new list in the grid. The adapter page type and the
        // play and download source tags switch along with it.
        if (1 == pageType) {
            wallpaperAdapter.setPageType(10006);
            titleView.setText(R.string.new_str);
            secondTitleView.setText(R.string.top);
            wallpaperAdapter.setPlayFrom("5_7_0_0_ID");
            wallpaperAdapter.setDownloadFrom("5_7_0_0_ID");
        } else {
            wallpaperAdapter.setPageType(10007);
            titleView.setText(R.string.top);
            secondTitleView.setText(R.string.new_str);
            wallpaperAdapter.setPlayFrom("5_8_0_0_ID");
            wallpaperAdapter.setDownloadFrom("5_8_0_0_ID");
        }

        listWallpapers.addAll(wallpapers);

        wallpaperAdapter.notifyDataSetChanged();
    }

    /**
     * Banners are copied into this.banners, so a null list becomes empty and hides the view. Page
     * type 8 and the banners are set only when there is something to show.
     */
    private void bindBanners() {
        if (wallpaperHome != null) {
            List<DiscoverBanner> banners = wallpaperHome.getWallpaperBanners();
            this.banners.clear();
            if (banners == null) {
                banners = new ArrayList<DiscoverBanner>();
            }
            this.banners.addAll(banners);

            if (this.banners.isEmpty()) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                bannerView.setPageType(8);
                bannerView.setBanners(this.banners, requestManager);
            }
        }
    }

    private void bindHeaderWallpapers() {
        if (wallpaperHome != null) {
            List<Wallpaper> wallpapers;

            if (1 == pageType) {
                wallpapers = wallpaperHome.getNewWallpapers();
            } else {
                wallpapers = wallpaperHome.getTopWallpapers();
            }
            // A null list leaves the grid as it was; an empty one clears it and hides the title
            // row.
            if (wallpapers == null) {
                return;
            }
            headerWallpapers.clear();
            headerGrid.removeAllViews();
            headerWallpapers.addAll(wallpapers);

            // The title row needs at least 3 wallpapers.
            if (headerWallpapers.isEmpty() || headerWallpapers.size() < 3) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }

            // only full rows of the grid are shown
            int size = headerWallpapers.size();
            // With 8 wallpapers and 3 columns, 8 % 3 = 2 are left over and 8 / 3 = 2 rows are set
            // on the grid. rowCount is then reused as 8 - 2 = 6, the number of cells drawn, so the
            // last 2 wallpapers are left out.
            int columnCount = headerGrid.getColumnCount();
            int tempColumnSize = size % columnCount;
            int rowCount = size / columnCount;
            headerGrid.setRowCount(rowCount);
            rowCount = size - tempColumnSize;

            // Each cell is a square a third as wide as the screen less 27 dp; e.g. a 1080 px
            // screen at 3 px per dp gives (1080 - 81) / 3 = 333 px.
            int width = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 27)) /
                    3;
            for (int i = 0; i < rowCount; i++) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.wallpaper_ic_default);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                params.height = width;
                // Column 0 gets the full margin on its right, column 1 half on each side, and any
                // later column the full margin on its left. With edgeMargin of 2 px that is 2, 1+1
                // and 2, so each gap between cells is 3 px, the same as the top margin of 2 * 3 /
                // 2 = 3.
                if (i % columnCount == 0) {
                    params.rightMargin = edgeMargin;
                } else if (1 == i % columnCount) {
                    params.leftMargin = edgeMargin / 2;
                    params.rightMargin = edgeMargin / 2;
                } else {
                    params.leftMargin = edgeMargin;
                }
                params.topMargin = edgeMargin * 3 / 2;
                imageView.setLayoutParams(params);
                headerGrid.addView(imageView);
                // The default drawable shows until Glide has loaded the thumbnail into the cell.
                requestManager.asDrawable().load(headerWallpapers.get(i).getThumbPictureUrl()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R
                        .drawable.wallpaper_ic_default)).into(imageView);
                // The listener gets the cell index, which is also the wallpaper's position in
                // headerWallpapers.
                imageView.setOnClickListener(new WallpaperHeaderItemClickListener(this, i));
            }
        }
    }

    /**
     * Each section is shown only with a non-empty list, and hidden when its list is null or empty.
     */
    private void bindCategories() {
        if (wallpaperHome != null) {
            if (wallpaperHome.getCategories() != null && !wallpaperHome.getCategories().isEmpty()) {
                categoryLayout.setVisibility(View.VISIBLE);
                categoryLayout.setCategories(wallpaperHome.getCategories());
            } else {
                categoryLayout.setVisibility(View.GONE);
            }
            if (wallpaperHome.getFeatures() != null && !wallpaperHome.getFeatures().isEmpty()) {
                featureLayout.setVisibility(View.VISIBLE);
                featureLayout.setFeatures(wallpaperHome.getFeatures());
            } else {
                featureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replies that arrive after the activity or fragment is gone are ignored. A null reply on page
     * 1 shows the empty state even if a home was shown before; on a later page it only stops
     * load-more.
     */
    public void handleResponse(WallpaperHome result, Object identityCode, boolean isCache) {
        if (!AndroidUtils2.isActivityAlive(activity) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (null == result) {
            if (1 == page) {
                recyclerView.refreshComplete();
                showEmpty();
            } else {
                recyclerView.loadMoreComplete();
            }
        } else {
            if (1 == page) {
                // Page 1 switches to content first, then replaces wallpaperHome and rebinds the
                // banners, header grid and categories; only the paged list depends on page.
                showContent();
                wallpaperHome = (WallpaperHome) result;
                bindBanners();
                bindHeaderWallpapers();
                bindCategories();
                if (1 == pageType) {
                    bindWallpapers(wallpaperHome.getTopWallpapers());
                } else {
                    bindWallpapers(wallpaperHome.getNewWallpapers());
                }
            } else {
                if (1 == pageType) {
                    // On later pages the stored home's list is replaced by this page's batch
                    // alone, while the adapter's list grows by it. Banners, header and categories
                    // stay as they were.
                    wallpaperHome.setTopWallpapers(result.getTopWallpapers());
                    bindWallpapers(result.getTopWallpapers());
                } else {
                    wallpaperHome.setNewWallpapers(result.getNewWallpapers());
                    bindWallpapers(result.getNewWallpapers());
                }
            }
        }
    }

    @Override
    public void onResponseFailure(Exception ex, Object identityCode) {
        if (!AndroidUtils2.isActivityAlive(activity) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        // A first-page failure keeps the home already shown; with nothing shown it shows the empty
        // state if the network is up and the error state if it is not. A later page only ends the
        // spinner.
        if (1 == page) {
            recyclerView.refreshComplete();
            if (wallpaperHome != null) {
                showContent();
            } else if (NetworkUtils.isNetworkAvailable(activity)) {
                showEmpty();
            } else {
                showError();
            }
        } else {
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    /**
     * The two links mirror each other: the first opens the kind shown in the header grid, the
     * second the kind in the paged list. E.g. with pageType 1 the first opens page 10007 titled
     * new_str and the second opens 10006 titled top.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_header_more_view:
                Bundle bundle = new Bundle();
                if (1 == pageType) {
                    bundle.putInt("intent_page", 10007);
                    bundle.putString("intent_title", activity.getString(R
                            .string.new_str));
                    bundle.putString("logF", "5_8_1_0_ID");
                    StatisticsManager.getInstance().reportEvent("10001", "5_2_1_0_0", null, null);
                } else {
                    bundle.putInt("intent_page", 10006);
                    bundle.putString("intent_title", activity.getString(R
                            .string.top));
                    bundle.putString("logF", "5_7_1_0_ID");
                    StatisticsManager.getInstance().reportEvent("10001", "5_1_1_0_0", null, null);
                }
                WallpaperListActivity.start(activity, bundle);
                break;
            case R.id.wallpaper_header_second_more_view:
                bundle = new Bundle();
                if (1 == pageType) {
                    bundle.putInt("intent_page", 10006);
                    bundle.putString("intent_title", activity.getString(R
                            .string.top));
                    bundle.putString("logF", "5_7_1_0_ID");
                    StatisticsManager.getInstance().reportEvent("10001", "5_1_1_0_0", null, null);
                } else {
                    bundle.putInt("intent_page", 10007);
                    bundle.putString("intent_title", activity.getString(R
                            .string.new_str));
                    bundle.putString("logF", "5_8_1_0_ID");
                    StatisticsManager.getInstance().reportEvent("10001", "5_2_1_0_0", null, null);
                }
                WallpaperListActivity.start(activity, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the next page to request; e.g. 3 after pages 1 and 2 have both brought items.
     */
    public int getCurrentPage() {
        return page;
    }

    @Override
    public void onRefresh() {
        // With no network the pull spinner closes at once and page keeps its value.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            recyclerView.refreshComplete();
            return;
        }
        page = 1;
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is kept only for pageType 0, the type onCreate picks once the visit preference has
        // been written.
        if (pageType == 0 && wallpaperHome != null) {
            outState.putParcelable("data", wallpaperHome);
            outState.putInt("start", page);
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Page is reset so the retry replaces any restored list.
        if (activity != null && NetworkUtils.isNetworkAvailable(activity)) {
            page = 1;
            requestData(false);
        }
    }
}
