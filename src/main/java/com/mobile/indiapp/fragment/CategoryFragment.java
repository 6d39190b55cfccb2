/*
 * Shows the category list for one category type in a vertical recycler, and switches among
 * loading, content, empty and error views through the inherited show methods. onCreate turns on
 * the loading layout, and onContentViewCreated builds the list and adapter and shows loading.
 * onFirstVisible then either restores saved Categories from the "data" key or sends the first
 * request. Responses arrive through onResponseSuccess and onResponseFailure, and later loads
 * replace the kept instance's right list in place. Subclasses supply only the type string.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.CategoriesAdapter;
import com.mobile.indiapp.bean.Categories;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.CategoryDataRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.GridSpaceItemDecoration;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

/**
 * This is an abstract class, you must to implement {@link #getCategoryType()} method using the
 * static inner class such as {@link AppCategoryFragment} or {@link GameCategoryFragment}.
 */
public abstract class CategoryFragment extends ResultStateFragment implements BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    /**
     * Captured in onCreate. It builds the layout manager and adapter, and its liveness is checked
     * before any response is applied.
     */
    private FragmentActivity activity;

    private XRecyclerView recyclerView;

    private CategoriesAdapter adapter;

    private RequestManager glideManager;

    /**
     * Holds the last non-empty category data. It is null until a load returns a non-empty right
     * list or a saved state is restored, and it is written to the instance state under "data".
     */
    private Categories categories;

    @Override
    public void onResponseSuccess(Object response, Object request, boolean isCache) {
        // The cast is unchecked; the request built in requestData is expected to deliver
        // Categories here.
        onCategoriesLoaded((Categories) response, request, isCache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideManager = Glide.with(this);
        activity = getActivity();

        // Must be set before onCreateView so the base class wraps the content in the loading
        // layout that holds the progress and result views.
        setUseLoadingState(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feature_fragment_layout, null);
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        // The root of the inflated layout is taken to be the XRecyclerView itself.
        recyclerView = (XRecyclerView) view;
        recyclerView.setLoadingListener(this);
        int spaceSideSize = (int) getResources().getDimension(R.dimen.home_grid_space_size);
        int spaceBottomSize = (int) getResources().getDimension(R.dimen.item_space_size);
        // One column, with item_space_size below each item and home_grid_space_size at the sides.
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(1, spaceBottomSize, spaceSideSize);
        recyclerView.addItemDecoration(spaceItemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh is offered; the whole list comes in one response.
        recyclerView.setLoadingMoreEnabled(false);

        adapter = new CategoriesAdapter(activity, glideManager);
        // The type is set before any setCategories call, so items are built for this type.
        adapter.setType(getCategoryType());
        recyclerView.setAdapter(adapter);
        showLoading();
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        // Restores the list saved by onSaveInstanceState, so a recreated fragment skips the
        // network request.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            categories = savedInstanceState.getParcelable("data");
        }

        if (categories != null) {
            adapter.setCategories(categories);
            showContent();
        } else {
            requestData(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (categories != null) {
            outState.putParcelable("data", categories);
        }
    }

    @Override
    protected void onRetry() {
        // Runs when the result view is tapped. showLoading shows the spinner only while the page
        // is visible.
        requestData(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        // The true flag reaches the request factory as pullToRefresh.
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    private void requestData(boolean pullToRefresh) {
        BaseRequestWrapper request = CategoryDataRequest.createRequest(this, getCategoryType(), pullToRefresh);
        request.sendRequest();
    }

    public void onCategoriesLoaded(Categories newCategories, Object request, boolean isCache) {
        // A response can arrive after the activity has finished; returning early leaves the views
        // untouched.
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }

        // Stops the pull-to-refresh indicator whatever the outcome.
        recyclerView.refreshComplete();
        if (newCategories != null && newCategories.right != null) {
            // An empty right list keeps the previously loaded categories and only marks the list
            // as having no more data.
            if (newCategories.right.isEmpty()) {
                recyclerView.setNoMore();
            } else {
                if (categories == null) {
                    categories = newCategories;
                } else {
                    // Reuses the kept object, so the instance that gets saved holds the newest
                    // items. For example, a first load of 5 items followed by a refresh of 7
                    // leaves categories.right with 7.
                    categories.right.clear();
                    categories.right.addAll(newCategories.right);
                }
            }
        }

        // Empty is shown only when no data was ever kept. A null response after earlier data shows
        // that earlier data again.
        if (categories == null || categories.right.isEmpty()) {
            showEmpty();
        } else {    // update categories
            adapter.setCategories(categories);
            showContent();
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object request) {
        if(!AndroidUtils2.isActivityAlive(activity) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        recyclerView.refreshComplete();
        // Keeps the earlier data on screen when a refresh fails.
        if (categories != null && !categories.right.isEmpty()) {
            return;
        }
        // With nothing to show, an available network gives the no-content page and an unavailable
        // one the network-error page. Tapping either page retries through onRetry.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showEmpty();
        } else {
            showError();
        }
    }

    @Override
    protected boolean needsRootLayout() {
        // No header bar and no root layout; the loading layout alone wraps the content.
        return false;
    }

    /**
     * The returned string goes both to the adapter and to CategoryDataRequest.
     */
    protected abstract String getCategoryType();

    /**
     * This is a subclass of {@link CategoryFragment} , you can to use to get applications data.
     */
    public static class AppCategoryFragment extends CategoryFragment {
        @Override
        protected String getCategoryType() {
            return "app";
        }
    }

    /**
     * This is a subclass of {@link CategoryFragment} , you can to use to get games data.
     */
    public static class GameCategoryFragment extends CategoryFragment {
        @Override
        protected String getCategoryType() {
            return "game";
        }
    }
}
