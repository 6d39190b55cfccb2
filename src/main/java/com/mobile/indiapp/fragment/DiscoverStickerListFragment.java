/*
 * Shows a three-column grid of stickers for one list type (Top, New, Recommend, a category or an
 * album), loaded page by page from the server. The type and id come from fragment arguments in
 * onCreate or from a link in onNewIntent, and onActivityCreated builds the grid and adapter and
 * starts the first load. loadData picks the endpoint. The response callbacks then append or
 * replace results, advance the page counter and move the screen among the loading, content, empty
 * and error states. For a category or album, a bulk download button queues the loaded stickers and
 * is switched off once none of them remain undownloaded, which is tracked through download status
 * updates.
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
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.adapter.StickerAdapter;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.StickerTopNewRecommendListRequest;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.MediaActions;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.StickerImageView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 主要是显示sticker列表
 *
 */
public class DiscoverStickerListFragment extends DownloadAwareFragment implements
        BaseRequestWrapper.ResponseListener, XRecyclerView.LoadingListener {

    /**
     * Filled by ButterKnife.bind in createContentView; until then it is null.
     */
    @Bind(R.id.view_sticker_list)
    XRecyclerView mViewStickerList;

    @Bind(R.id.view_sticker_line)
    View mViewStickerLine;

    @Bind(R.id.view_sticker_list_download)
    Button mViewStickerListDownload;

    Context context;

    private StickerAdapter adapter;


    /**
     * Chooses the endpoint in loadData and is also shown as the header title. Top, New and
     * Recommend need no id, and any other value relies on categoryId or albumId.
     */
    private String pageType = "Top";

    /**
     * Next page to request, starting at 1. It is raised after each non-null result and reset to 1
     * on refresh or a new link. page == 1 is how the callbacks tell a first-page response from a
     * later one.
     */
    private int page = 1;
    /**
     * True while a load-more request is pending. It decides whether a response is appended or
     * replaces the list, and which completion call the list gets.
     */
    private boolean loadingMore = false;

    private ChildHeaderBar headerBar;
    /**
     * -1 means none. If either id is set, updateViewState shows the download button and
     * onTaskStatusChanged tracks downloads.
     */
    private int albumId = -1;
    private int categoryId = -1;
    private com.bumptech.glide.RequestManager glideManager;

    /**
     * Every sticker loaded so far across pages; the whole list goes to the adapter and to the bulk
     * download.
     */
    private ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * Loaded stickers not yet downloaded, recomputed after each page of a category or album list.
     * It shrinks as matching tasks reach the state checked by isStateFiveCode, and it is null
     * until the first such page arrives.
     */
    private List<Sticker> stickersToDownload;
    /**
     * Origin of the list. It chooses whether the adapter gets categoryId or albumId, and it feeds
     * the stat URL for downloads.
     */
    private String fromWhere;


    /**
     * The reference is kept because onActivityCreated and loadData later set the title and right
     * button on it.
     */
    @Override
    protected HeaderBar createHeaderBar(Context paramContext) {
        headerBar = new ChildHeaderBar(paramContext);
        return headerBar;
    }

    public static DiscoverStickerListFragment newInstance() {
        return new DiscoverStickerListFragment();
    }

    /**
     * Every request sent by loadData reports here. The data is cast to an ArrayList of Sticker and
     * handled as one page.
     */
    @Override
    public void onResponseSuccess(Object data, Object input, boolean isCache) {
        onDataLoaded((ArrayList<Sticker>) data, input, isCache);
    }

    @Override
    public void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // An empty link leaves the current list as it is. Otherwise page is reset to 1, so the
        // response replaces the list instead of appending. Example: pageType=Album with id=42 sets
        // albumId to 42 and categoryId to -1, then requests page 1 of /sticker.listBySpecial.
        Uri uri = paramIntent.getData();
        if (UriUtils.isEmpty(uri)) {
            return;
        }
        pageType = uri.getQueryParameter("pageType");
        fromWhere = pageType;
        page = 1;
        if ("Category".equals(pageType)) {
            String cid = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(cid) && TextUtils.isDigitsOnly(cid)) {
                // A non-numeric id is ignored, since parseInt would throw on it.
                categoryId = Integer.parseInt(cid);
            }
        } else if ("Album".equals(pageType)) {
            // Cleared because loadData checks categoryId before albumId, and an old category would
            // otherwise take priority over the new album.
            categoryId = -1;
            String alId = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(alId) && TextUtils.isDigitsOnly(alId)) {
                albumId = Integer.parseInt(alId);
            }
        }
        loadData(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUseLoadingState(true);

        context = this.getActivity();
        glideManager = com.bumptech.glide.Glide.with(this);


        // A missing mode leaves pageType null, and onActivityCreated then sends no first request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pageType = bundle.getString("mode");
            StickerCategory stickerCategory = bundle.getParcelable("sticker_category_key");
            StickerSpecial stickerSpecial = bundle.getParcelable("sticker_album_key");
            fromWhere = bundle.getString("key_from_where");
            if (stickerSpecial != null) {
                albumId = stickerSpecial.getId();
            }

            if (stickerCategory != null) {
                categoryId = stickerCategory.getId();
            }
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        View view = inflater.inflate(R.layout.discover_sticker_list_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headerBar.setTitle(pageType);
        headerBar.setRightButton1IconRes(R.drawable.discover_action_bar_help);
        headerBar.setRightButton1Visible(true);
        headerBar.hideDownloadNotice();

        headerBar.setRightButton1Listener(new StickerListHelpListener(this));

        // Three stickers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        mViewStickerList.setLayoutManager(layoutManager);

        adapter = new StickerAdapter(context, fromWhere, glideManager);
        mViewStickerList.setAdapter(adapter);
        // Only the id that matches the origin is passed to the adapter.
        if ("Category".equals(fromWhere)) {
            adapter.setCategoryId(categoryId);
        } else if ("Album".equals(fromWhere)) {
            adapter.setSpecialId(albumId);
        }

        // Add divider
        mViewStickerList.addHeaderView(ViewUtils.createDividerView(context, 0, 0));
        // Pull-down and scroll-to-end events arrive at onRefresh and onLoadMore.
        mViewStickerList.setLoadingListener(this);

        showLoading();
        // With an empty pageType no request is sent here; a later link through onNewIntent can
        // start one.
        if (!TextUtils.isEmpty(pageType)) {
            loadData(false);
        }

    }

    /**
     * Image loading is paused in onPause and resumed in onResume, so Glide does no work while the
     * fragment is in the background.
     */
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
     * The divider line and download button show only for a category or album list. Example:
     * pageType Category with categoryId 7 gives isAll false, so both are visible. pageType Top
     * hides them whatever ids are set.
     */
    private void updateViewState() {
        boolean isAll = "Top".equals(pageType)
                || "New".equals(pageType)
                || "Recommend".equals(pageType)
                || (albumId == -1 && categoryId == -1);
        mViewStickerLine.setVisibility(isAll ? View.GONE : View.VISIBLE);

        mViewStickerListDownload.setVisibility(!isAll ? View.VISIBLE : View.GONE);
    }

    /**
     * The fixed list names are checked first, then categoryId, then albumId, so a set categoryId
     * wins over albumId. If nothing matches, no request is sent and no callback arrives.
     */
    private void loadData(boolean isRefresh) {
        updateViewState();
        headerBar.setTitle(pageType);

        if ("Top".equals(pageType)) {
            StickerTopNewRecommendListRequest topRequest = StickerTopNewRecommendListRequest.createRequest(context, "/sticker.topList", page, this, isRefresh);
            topRequest.sendRequest();
        } else if ("New".equals(pageType)) {
            StickerTopNewRecommendListRequest newRequest = StickerTopNewRecommendListRequest.createRequest(context, "/sticker.newList", page, this, isRefresh);
            newRequest.sendRequest();
        } else if ("Recommend".equals(pageType)) {
            StickerTopNewRecommendListRequest recommendRequest = StickerTopNewRecommendListRequest.createRequest(context, "/sticker.recommend", page, this, isRefresh);
            recommendRequest.sendRequest();
        } else if (categoryId != -1) {
            StickerTopNewRecommendListRequest categoryRequest = StickerTopNewRecommendListRequest.createRequest(context, "/sticker.listByNewCategory", page, categoryId, this, true, isRefresh);
            categoryRequest.sendRequest();
        } else
            if (albumId != -1) {
            StickerTopNewRecommendListRequest specialRequest = StickerTopNewRecommendListRequest.createRequest(context, "/sticker.listBySpecial", page, albumId, this, false, isRefresh);
            specialRequest.sendRequest();
        }
    }

    @OnClick(R.id.view_sticker_list_download)
    public void downloadListSticker() {
        // Does nothing before any sticker has loaded. Otherwise the button is made non-clickable
        // and restyled at once, and tasks for all loaded stickers, not only undownloaded ones, go
        // to the download manager. The {optype} placeholder in the stat URL is filled with 1.
        if (ListUtil.isNotEmpty(stickers)) {
            mViewStickerListDownload.setClickable(false);
            ViewUtils.setTextButtonStyle(context, mViewStickerListDownload, false);
            List<DownloadTaskInfo> taskInfoList = DownloadHelper.createStickerTasks(stickers, 0, StickerImageView.buildStatUrl(fromWhere, categoryId, albumId).replace("{optype}", "1"));
            DownloadController.getInstance().getDownloadManager().addTasks(taskInfoList);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Ignored once the activity or fragment is gone. On a first load or refresh, a non-null result
     * replaces the list; on load-more it is appended. Example: a refresh with 30 stickers, then a
     * load-more with 30, leaves 60 stickers and page at 3. A null result ends paging during
     * load-more and shows the empty view only while page is 1.
     */
    public void onDataLoaded(ArrayList<Sticker> result, Object input, boolean isCache) {
        if (AndroidUtils2.isActivityAlive(this.context) && AndroidUtils2.isFragmentAlive(this)) {
            if (result != null) {
                showContent();
                if (!loadingMore) {
                    clearStickers();
                    mViewStickerList.refreshComplete();
                } else {
                    mViewStickerList.loadMoreComplete();
                }
                stickers.addAll(result);
                page++;
                adapter.setStickers(stickers);

                // Only category and album lists track undownloaded stickers. If everything loaded
                // is already downloaded, the button is switched off right away.
                if (albumId != -1 || categoryId != -1) {
                    stickersToDownload = MediaActions.filterNotDownloaded(stickers);
                    if (stickersToDownload != null && stickersToDownload.size() == 0) {
                        mViewStickerListDownload.setClickable(false);
                        ViewUtils.setTextButtonStyle(context, mViewStickerListDownload, false);
                    }
                }
                loadingMore = false;
            } else {
                if (loadingMore) {
                    mViewStickerList.noMoreLoading();
                }

                if (page == 1) {
                    showEmpty();
                }

            }

        }

    }

    @Override
    public void onResponseFailure(Exception error, Object input) {
        // Only the fragment's state is checked here. Whichever list spinner is running is stopped
        // before the screen state is chosen.
        if (AndroidUtils2.isFragmentAlive(this)) {
            if (mViewStickerList != null) {
                if (loadingMore) {
                    mViewStickerList.loadMoreComplete();
                } else {
                    mViewStickerList.refreshComplete();
                }
            }

            // A failed first page keeps stickers already shown. Otherwise no network shows the
            // error state; with network, only an empty first page shows the empty view.
            if (page == 1 && !stickers.isEmpty()) {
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

    /**
     * Offline, a refresh only stops the spinner and keeps the list. Online, it restarts at page 1
     * with isRefresh true, so the response replaces the list.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = false;
            page = 1;
            loadData(true);
        } else {
            mViewStickerList.refreshComplete();
        }
    }

    private void clearStickers() {
        if (ListUtil.isNotEmpty(stickers)) {
            stickers.clear();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current page value, which already points one past the last page loaded.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadingMore = true;
            loadData(false);
        } else {
            mViewStickerList.loadMoreComplete();
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo info, int state, int errorCode) {
        super.onTaskStatusChanged(info, state, errorCode);
        // Applies only to category or album lists. When a task's state passes isStateFiveCode, the
        // first sticker whose publish id equals the task's unique id is removed. Example: with
        // three stickers left, three such updates with matching ids empty the list.
        if ((albumId != -1 || categoryId != -1) && info != null) {
            if (info.isStateFiveCode(state) && ListUtil.isNotEmpty(stickersToDownload)) {
                ListIterator<Sticker> iterator = stickersToDownload.listIterator();
                while (iterator.hasNext()) {
                    Sticker sticker = iterator.next();
                    if (!TextUtils.isEmpty(info.getUniqueId()) && info.getUniqueId().equals(sticker.getPublishId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Runs on every status update, so the button style is switched off as soon as the list
            // is empty.
            if (stickersToDownload != null && stickersToDownload.size() == 0) {
                ViewUtils.setTextButtonStyle(context, mViewStickerListDownload, false);
            }
        }
    }
}
