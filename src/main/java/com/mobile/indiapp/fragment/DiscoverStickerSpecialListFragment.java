/*
 * Shows either the sticker category grid or the album grid, and opens the sticker list for an
 * entry that is tapped. The mode argument or a link's pageType picks the type. setUpListAndLoad
 * then sets the columns, adapter and paging and sends the first request. Responses replace or
 * extend items, which the adapter displays, and move the screen among the loading, content, empty
 * and error states. A tap on a category or album starts DiscoverStickerListActivity for it and
 * reports a statistics event keyed by its id.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverStickerListActivity;
import com.mobile.indiapp.adapter.DiscoverStickerSpecialListAdapter;
import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.StickerAlbumListRequest;
import com.mobile.indiapp.request.StickerCategoryListRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverStickerSpecialListFragment extends ResultStateFragment implements
        DiscoverStickerSpecialListAdapter.StickerClickListener,
        BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    @Bind(R.id.view_sticker_category_list)
    XRecyclerView mRecyclerViewStickerList;

    private ChildHeaderBar headerBar;
    private Context context;
    private GridLayoutManager layoutManager;
    private DiscoverStickerSpecialListAdapter adapter;
    /**
     * Next album page to request, starting at 1, and raised after each list response. Category
     * requests don't send it, but page == 1 still marks a first load for both types.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending. It decides between append and replace, and which
     * completion call the list gets.
     */
    private boolean loadingMore = false;
    /**
     * Holds categories or albums as plain objects; onItemClick tells them apart by type.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Stops a second divider header when setUpListAndLoad runs again for a new link. onDestroyView
     * resets it so a new view gets one.
     */
    private boolean dividerAdded = false;
    /**
     * Default only; onCreate overwrites it with the mode argument whenever arguments exist.
     */
    private String pageType = "Category";
    private com.bumptech.glide.RequestManager glideManager;

    /**
     * headerBar and the list view must already exist here, since setUpListAndLoad uses them
     * directly.
     */
    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        Uri uri = paramIntent.getData();
        if (UriUtils.isEmpty(uri)) {
            return;
        }
        pageType = uri.getQueryParameter("pageType");
        // An empty pageType keeps the current list. Otherwise paging state and items are reset
        // before the rebuild, so entries of the previous type are not mixed into the new grid.
        if (!TextUtils.isEmpty(pageType)) {
            page = 1;
            loadingMore = false;
            items.clear();
            setUpListAndLoad();
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        View view = inflater.inflate(R.layout.discover_sticker_category_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);

        context = this.getContext();
        glideManager = com.bumptech.glide.Glide.with(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing mode leaves pageType null, and onActivityCreated then skips setup.
            pageType = bundle.getString("mode");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!TextUtils.isEmpty(pageType)) {
            setUpListAndLoad();
        }
    }


    /**
     * Category shows a 4-column grid with no paging; Album shows a 2-column grid with load-more
     * enabled. Any other type falls back to Category.
     */
    private void setUpListAndLoad() {
        if (!"Album".equals(pageType)) {
            pageType = "Category";
        }
        headerBar.setTitle(pageType);
        headerBar.hideDownloadNotice();

        if ("Category".equals(pageType)) {
            layoutManager = new GridLayoutManager(context, 4);
            mRecyclerViewStickerList.setLayoutManager(layoutManager);
            adapter = new DiscoverStickerSpecialListAdapter(context, glideManager, 1);
            mRecyclerViewStickerList.setLoadingMoreEnabled(false);
        } else if ("Album".equals(pageType)) {
            mRecyclerViewStickerList.setHasFixedSize(true);
            layoutManager = new GridLayoutManager(context, 2);
            mRecyclerViewStickerList.setLayoutManager(layoutManager);
            adapter = new DiscoverStickerSpecialListAdapter(context, glideManager, 2);
            mRecyclerViewStickerList.setLoadingMoreEnabled(true);
        }

        // A new adapter is built on each call, which is why the click listener is attached again
        // below.
        mRecyclerViewStickerList.setLoadingListener(this);
        mRecyclerViewStickerList.setAdapter(adapter);

        // Add divider
        if (!dividerAdded) {
            mRecyclerViewStickerList.addHeaderView(ViewUtils.createDividerView(context, 0, 0));
            dividerAdded = true;
        }

        adapter.setClickListener(this);

        showLoading();
        loadData(false);

    }

    private void pauseImages() {
        if (glideManager != null) {
            glideManager.pauseRequests();
        }
    }

    private void resumeImages() {
        if (glideManager != null) {
            glideManager.resumeRequests();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseImages();
    }

    @Override
    public void onResume() {

        super.onResume();

        resumeImages();
    }

    /**
     * The category list is fetched whole with no page number, while the album list sends page.
     * setUpListAndLoad has already turned every other type into Category.
     */
    private void loadData(boolean isRefresh) {
        if ("Category".equals(pageType)) {
            StickerCategoryListRequest categoryListRequest = StickerCategoryListRequest.createRequest(context, this, isRefresh);
            categoryListRequest.sendRequest();
        } else if ("Album".equals(pageType)) {
            StickerAlbumListRequest specialRequest = StickerAlbumListRequest.createRequest(context, page, this, isRefresh);
            specialRequest.sendRequest();
        }
    }


    @Override
    protected HeaderBar createHeaderBar(Context paramContext) {
        headerBar = new ChildHeaderBar(paramContext);
        return headerBar;
    }

    public static DiscoverStickerSpecialListFragment newInstance() {
        return new DiscoverStickerSpecialListFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so the next view created for this fragment gets its divider header.
        dividerAdded = false;
    }

    @Override
    public void onResponseSuccess(Object result, Object tag, boolean isCache) {
        // Ignored once the activity or fragment is gone. On a first load or refresh, items are
        // replaced only if the new list has entries; an empty list keeps what is shown but still
        // raises page. Example: 10 albums on page 1 and 10 more on load-more leave 20 items with
        // page at 3. A null or non-list result ends paging during load-more and shows the empty
        // view only while page is 1.
        if (AndroidUtils2.isActivityAlive(getActivity()) && AndroidUtils2.isFragmentAlive(this)) {
            if (result != null && result instanceof List) {

                showContent();
                List<Object> stickerCategories = (List<Object>) result;

                if (!loadingMore) {
                    if (ListUtil.isNotEmpty(stickerCategories)) {
                        items.clear();
                    }
                    mRecyclerViewStickerList.refreshComplete();
                } else {
                    mRecyclerViewStickerList.loadMoreComplete();
                }

                page++;

                items.addAll(stickerCategories);
                adapter.setItems(items);

                loadingMore = false;

            } else {

                if (loadingMore) {
                    mRecyclerViewStickerList.noMoreLoading();
                }

                if (page == 1) {
                    showEmpty();
                }

            }

        }

    }

    @Override
    public void onResponseFailure(Exception error, Object tag) {
        // Stops whichever spinner is running. Items already shown stay on a failed first page.
        // Offline shows the error state; online with nothing shown gives the empty view only on
        // page 1.
        if (AndroidUtils2.isActivityAlive(getActivity()) && AndroidUtils2.isFragmentAlive(this)) {
            if (loadingMore) {
                mRecyclerViewStickerList.loadMoreComplete();
            } else {
                mRecyclerViewStickerList.refreshComplete();
            }

            if (page == 1 && !items.isEmpty()) {
                showContent();
            } else if (!NetworkUtils.isNetworkAvailable(context)) {
                showError();
            } else {
                // 分页数据为空
                if (page == 1) {
                    showEmpty();
                }
            }


            loadingMore = false;
        }
    }


    @Override
    public void onItemClick(Object tab) {
        // Anything other than a category or album, including null, is ignored. The type name
        // passed along becomes the list screen's mode.
        if (tab != null && tab instanceof StickerCategory) {
            StickerCategory stickerCategory = (StickerCategory) tab;

            DiscoverStickerListActivity.startByCategory(context, stickerCategory, "Category");
            uploadCategoryInfo(stickerCategory);

        } else if (tab != null && tab instanceof StickerSpecial) {
            StickerSpecial stickerSpecial = (StickerSpecial) tab;

            DiscoverStickerListActivity.startBySpecial(context, stickerSpecial, "Album");
            uploadSpecialInfo(stickerSpecial);

        }

    }

    private void uploadCategoryInfo(StickerCategory category) {
        // Example: category id 12 gives the page key 75_8_3_12_0, which is reported under event
        // 10001.
        String pageKey = "75_8_3_{categoryid}_0".replace("{categoryid}", String.valueOf(category.getId()));
        StatisticsManager.getInstance().reportEvent("10001", pageKey, null, null);
    }

    private void uploadSpecialInfo(StickerSpecial special) {
        // Example: album id 5 gives the page key 75_9_0_5_0.
        String pageKey = "75_9_0_{albumid}_0".replace("{albumid}", String.valueOf(special.getId()));
        StatisticsManager.getInstance().reportEvent("10001", pageKey, null, null);
    }

    @Override
    public void onRefresh() {
        // Offline, only the spinner stops. Online, loading restarts at page 1 with isRefresh true,
        // so the response replaces items.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = false;
            page = 1;
            loadData(true);
        } else {
            mRecyclerViewStickerList.refreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        // Category mode turns load-more off in setUpListAndLoad. Offline, only the spinner is
        // stopped and page stays unchanged.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = true;
            loadData(false);
        } else {
            mRecyclerViewStickerList.loadMoreComplete();
        }

    }

}
