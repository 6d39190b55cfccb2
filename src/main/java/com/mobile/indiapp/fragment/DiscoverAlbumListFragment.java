/*
 * Shows a three-column grid of albums for one list type. The type comes from the "type" argument
 * when the activity is created, or from the "pageType" query parameter of a new intent.
 * setUpListAndLoad configures the recycler view and adapter, titles the header bar with the type
 * and sends the first page request. Responses arrive through onResponseSuccess or
 * onResponseFailure, and successes go on to handleResult. The shared page counter decides the
 * outcome: a result while it is 1 replaces the list, and each non-empty result appends and
 * advances it, while refresh and retry reset it to 1.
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

import com.mobile.indiapp.adapter.AlbumListAdapter;
import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.MediaAlbumListRequest;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAlbumListFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener,
        XRecyclerView.LoadingListener {
    private Context context;
    private com.bumptech.glide.RequestManager requestManager;

    /**
     * Albums gathered over all received pages; the whole list is handed to the adapter after each
     * result and cleared when a first-page result arrives.
     */
    private List<MusicSpecialBean> albums = new ArrayList<>();
    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    private GridLayoutManager layoutManager;
    private AlbumListAdapter adapter;
    /**
     * Page number sent with the next request; it starts at 1 and goes up only after a non-empty
     * result.
     */
    private int page = 1;
    /**
     * List type passed to the request and the adapter and shown as the header title; it stays null
     * until onActivityCreated or onNewIntent assigns it.
     */
    private String type;

    @Override
    public void onResponseSuccess(Object result, Object obj, boolean flag) {
        // The result must be a List of MusicSpecialBean; any other object fails this cast.
        handleResult((List<MusicSpecialBean>) result, obj, flag);
    }

    public static DiscoverAlbumListFragment newInstance() {
        DiscoverAlbumListFragment discoverAlbumsListFragment = new DiscoverAlbumListFragment();
        return discoverAlbumsListFragment;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // Only a non-empty uri carrying a non-empty pageType rebuilds the list; otherwise the
        // current list stays as it is.
        if(!UriUtils.isEmpty(uri)){
            type = uri.getQueryParameter("pageType");
            if(!TextUtils.isEmpty(type)) {
                setUpListAndLoad();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Glide ties this request manager to the fragment's lifecycle.
        requestManager = com.bumptech.glide.Glide.with(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        context = getActivity();
        View rootView = layoutinflater.inflate(R.layout.discover_music_sub_fragment_layout, null);
        // Fills mRecyclerView through the generated binder; this must happen before
        // setUpListAndLoad touches the recycler view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty or missing type leaves the list unset, so no request is sent.
        type = getArguments().getString("type");
        if(!TextUtils.isEmpty(type)) {
            setUpListAndLoad();
        }
    }

    private void setUpListAndLoad() {
        layoutManager = new GridLayoutManager(context, 3);
        mRecyclerView.addHeaderView(ViewUtils.createDividerView(context, 0, 0));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingListener(this);
        // Load-more is switched off here, so new pages are not requested by scrolling to the end.
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter = new AlbumListAdapter(context, type);
        // Each known type gives the adapter its own source tags; any other type keeps the
        // adapter's defaults. type is non-null here because both callers check it first.
        if(type.equals("Recommend")) {
            adapter.setSourceTitle("30_9_1_{albumid}_ID");
            adapter.setSourceId("30_9_1_{albumid}_ID");
            adapter.setSourceType("30_9_1_{albumid}_0");
        }else if(type.equals("Top")) {
            adapter.setSourceTitle("30_4_1_1_0");
            adapter.setSourceId("30_4_1_2_0");
            adapter.setSourceType("30_4_1_0_0");
        }else if(type.equals("New")) {
            adapter.setSourceTitle("30_10_1_{albumid}_ID");
            adapter.setSourceId("30_10_1_{albumid}_ID");
            adapter.setSourceType("30_10_1_{albumid}_0");
        }
        mRecyclerView.setAdapter(adapter);
        ChildHeaderBar headerBar = (ChildHeaderBar) getHeaderBar();
        headerBar.hideDownloadNotice();
        headerBar.setTitle((CharSequence) type);
        showLoading();
        // Reset to 1 so the first result replaces any albums already held.
        page = 1;
        requestAlbums(false);
    }

    @Override
    public void onRefresh() {
        if(NetworkUtils.isNetworkAvailable(context)) {
            page = 1;
            requestAlbums(true);
        }
    }

    @Override
    public void onLoadMore() {
        if(NetworkUtils.isNetworkAvailable(context)) {
            // No reset, so the request uses the page after the last non-empty result.
            requestAlbums(false);
        }
    }

    private void requestAlbums(boolean refresh) {
        MediaAlbumListRequest.createRequest(type, page, this, refresh).sendRequest();
    }

    /**
     * Results that arrive after the activity is gone are dropped. A null list shows the empty
     * state and leaves albums and page untouched. For example, a page-1 result of 12 albums clears
     * the list, adds 12 and sets page to 2; a later empty result then calls setNoMore and page
     * stays 2.
     */
    public void handleResult(List<MusicSpecialBean> list, Object obj, boolean flag) {
        if(AndroidUtils2.isActivityAlive(context)) {
            if(list != null){
                showContent();
                // A first-page result ends the refresh indicator; any later page ends the
                // load-more indicator.
                if (page == 1) {
                    albums.clear();
                    mRecyclerView.refreshComplete();
                } else {
                    mRecyclerView.loadMoreComplete();
                }
                if (list != null) {
                    if (list.isEmpty()) {
                        mRecyclerView.setNoMore();
                    } else {
                        albums.addAll(list);
                        page++;
                    }
                } else {
                    mRecyclerView.setNoMore();
                }
                adapter.setAlbums(albums);
            } else {
                showEmpty();
            }
        }
    }

    @Override
    public void onResponseFailure(Exception exception, Object obj) {
        if(AndroidUtils2.isActivityAlive(context) && AndroidUtils2.isFragmentAlive(this)) {
            // Only the refresh indicator is cleared; albums already shown are kept, otherwise the
            // state view depends on connectivity.
            mRecyclerView.refreshComplete();
            // adapter is still null if the failure arrives before setUpListAndLoad has run.
            if(adapter != null && adapter.getItemCount() > 0) {
                showContent();
            } else if(NetworkUtils.isNetworkAvailable(context)){
                showEmpty();
            } else {
                showError();
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The context is set in the create step, so this guards against a retry that runs
        // before it.
        if(context != null && NetworkUtils.isNetworkAvailable(context)) {
            // Restarting at page 1 makes the result replace the list, not append to it.
            page = 1;
            requestAlbums(false);
        }
    }

}
