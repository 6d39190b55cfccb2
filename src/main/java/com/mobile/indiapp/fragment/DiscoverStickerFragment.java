/*
 * Renders the sticker home screen: a header of banners, three sticker grids, a category grid and a
 * help tip above a paged two-column list of albums. On first display it rebuilds everything from a
 * StickerHome kept in saved state, or else requests page 1. Each response goes through
 * handleHomeResponse, where isLoadingMore decides whether the header is rebuilt and the albums
 * replaced or the albums only appended, and page holds the next page to fetch. Grids and album
 * lists are trimmed in place to whole rows. A download-all button queues the recommended stickers,
 * and task status callbacks keep the not-downloaded count current.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.DiscoverStickerListActivity;
import com.mobile.indiapp.activity.DiscoverStickerSpecialActivity;
import com.mobile.indiapp.adapter.DiscoverStickerHomeAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.bean.StickerHome;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.ConfigManager;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.StickerHomeRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.MediaActions;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.DiscoverBannerView;
import com.mobile.indiapp.widget.StickerImageView;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * @description:首页贴纸
 */
public class DiscoverStickerFragment extends DownloadAwareFragment implements View.OnClickListener,
        DiscoverStickerHomeAdapter.OnStickerClickListener, BaseRequestWrapper.ResponseListener,
        XRecyclerView.LoadingListener {


    /**
     * Last home payload from a first-page load or refresh, or restored from saved state; it feeds
     * the header, download-all and onSaveInstanceState, and load-more responses never replace it.
     */
    private StickerHome stickerHome;

    /**
     * Next page to request. Starts at 1, is reset to 1 on refresh and retry, and goes up by
     * one after each response that carries albums.
     */
    private int page = 1;

    /**
     * True from onLoadMore until its response or failure is handled; it makes handleHomeResponse
     * append albums instead of rebuilding the header, and picks loadMoreComplete over
     * refreshComplete.
     */
    private boolean isLoadingMore = false;

    Context context;

    /**
     * Pixel edge of one category cell: a quarter of the screen width left after 48dp of margins,
     * set in onContentViewCreated.
     */
    private int categoryItemSize;

    /**
     * Pixel edge of one sticker cell: a third of that same width.
     */
    private int stickerItemSize;

    private LinearLayout headerLayout;

    private LayoutInflater inflater3;

    private RelativeLayout recommendTitleLayout , listTitleLayout2 , listTitleLayout3 ,
            categoryTitleLayout , albumTitleLayout ;

    private GridLayout recommendGrid , listGrid2 , listGrid3 , categoryGrid;

    private DiscoverStickerHomeAdapter adapter;

    private DiscoverBannerView bannerView ;

    private TextView moreRecommendText , moreText2 , moreText3 , moreCategoryText , moreAlbumText ,
            title2Text , title3Text ;

    private LinearLayout downloadLayout ;

    private TextView downloadCountText ;

    private Button downloadAllButton ;

    /**
     * Recommended stickers of the current home; updateDownloadCount reads only whether it is
     * empty, to show or hide the download row.
     */
    private ArrayList<Sticker> recommendList ;

    private FrameLayout helpLayout ;

    private ImageView helpCloseImage ;

    /**
     * 24dp in pixels; a third of it becomes the bottom margin of each category cell.
     */
    private int marginPx ;

    private com.bumptech.glide.RequestManager glideManager ;

    private GridLayoutManager layoutManager ;

    /**
     * Albums handed to the adapter, kept at an even count for the two columns; replaced on a first
     * page or refresh and appended to on load-more.
     */
    private List<StickerSpecial> specialList = new ArrayList<StickerSpecial>();

    /**
     * Recommended stickers not yet downloaded; onTaskStatusChanged removes one entry per finished
     * task, and its size is the count shown beside download-all.
     */
    private List<Sticker> remainingRecommends;

    /**
     * Filled by the generated ViewBinder in createContentView and set to null by its unbind.
     */
    @Bind(R.id.recycler_view_sticker_home)
    XRecyclerView mRecyclerViewStickerHome;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseLoadingState(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // The activity serves as the context for dimensions, inflation, preferences and launches;
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        context = getActivity();
        glideManager = com.bumptech.glide.Glide.with(this);

        View fragmentView = inflater.inflate(R.layout.discover_sticker_home_fragment_layout, null);
        // Fills mRecyclerViewStickerHome; this must happen before the recycler view is configured.
        ButterKnife.bind(this,fragmentView);
        return fragmentView;
    }

    @Override
    public void onFirstVisible(Bundle savedInstanceState) {
        // Restores the next page number and the last payload; onSaveInstanceState writes both keys
        // together or neither.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("start")){
                page = savedInstanceState.getInt("start");
            }

            if(savedInstanceState.containsKey("data")){
                stickerHome = savedInstanceState.getParcelable("data");
            }
        }

        // With a restored payload the screen is rebuilt locally with no request; this needs the
        // adapter and header views from onContentViewCreated to exist already.
        if(stickerHome != null){
            bindBanners(stickerHome.stickerBanners);
            bindCategories(stickerHome.getCategoryList());
            bindHome(stickerHome);


            List<StickerSpecial> specials = stickerHome.getStickerSpecialList();
            //去掉数量不是偶数的贴纸专辑，防止页面出现空位
            if(ListUtil.isNotEmpty(specials)){
                int size = specials.size();
                // Trimmed like a fetched page, to fill the 2-column grid: size 5 leaves 4.
                if(size % 2 == 1) specials.remove(size - 1);
                specialList.addAll(specials);
            }

            updateSpecialList();

            showContent();
        }else{
            // Without saved data page is still 1, since onSaveInstanceState never writes start
            // without data.
            StickerHomeRequest request = StickerHomeRequest.createRequest(this, page, false);
            request.sendRequest();
        }
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        marginPx = DisplayUtils.dpToPx(context, 24);
        inflater3 = LayoutInflater.from(context);
        // On a 1080px-wide screen where 1dp is 3px, 48dp is 144px, so a category cell is (1080 -
        // 144) / 4 = 234px and a sticker cell (1080 - 144) / 3 = 312px.
        categoryItemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 48)) / 4;
        stickerItemSize = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 48)) / 3;
        initHeaderViews();
        // Two columns for the album list; the inflated header sits above it as a header view.
        layoutManager = new GridLayoutManager(context, 2);
        mRecyclerViewStickerHome.setLayoutManager(layoutManager);
        adapter = new DiscoverStickerHomeAdapter(context, glideManager);
        mRecyclerViewStickerHome.setAdapter(adapter);
        mRecyclerViewStickerHome.addHeaderView(headerLayout);
        // Must run after the adapter is created, because it registers the album click listener on
        // it.
        bindListeners();

        // The loading state stays until a response, a failure or restored data switches it.
        showLoading();
    }



    @Override
    public void onResponseSuccess(Object result, Object tag, boolean isCache) {
        // This fragment sends only StickerHomeRequest, so the result is cast directly; tag and
        // isCache are passed along but handleHomeResponse never reads them.
        handleHomeResponse((StickerHome) result, tag, isCache);
    }

    private void pauseGlide(){
        // Image loads stop while the fragment is paused and restart in onResume; glideManager is
        // null until createContentView runs.
        if(glideManager != null) {glideManager.pauseRequests();}
    }

    private void resumeGlide(){
        if(glideManager != null) {glideManager.resumeRequests();}
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseGlide();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeGlide();
    }

    /**
     * 初始化头部数据
     */
    private void initHeaderViews(){

        // Inflated with no parent; addHeaderView attaches it to the recycler view later.
        headerLayout = (LinearLayout) inflater3.inflate(R.layout.discover_sticker_home_head_layout , null);

        bannerView = (DiscoverBannerView) headerLayout.findViewById(R.id.view_banner_layout);

        recommendGrid = (GridLayout) headerLayout.findViewById(R.id.grid_view_sticker_home_list1);
        listGrid2 = (GridLayout) headerLayout.findViewById(R.id.grid_view_sticker_home_list2);
        listGrid3 = (GridLayout) headerLayout.findViewById(R.id.grid_view_sticker_home_list3);
        categoryGrid = (GridLayout) headerLayout.findViewById(R.id.grid_view_sticker_home_list4);

        recommendTitleLayout = (RelativeLayout) headerLayout.findViewById(R.id.view_sticker_title_layout_1);
        listTitleLayout2 = (RelativeLayout) headerLayout.findViewById(R.id.view_sticker_title_layout_2);
        listTitleLayout3 = (RelativeLayout) headerLayout.findViewById(R.id.view_sticker_title_layout_3);
        categoryTitleLayout = (RelativeLayout) headerLayout.findViewById(R.id.view_sticker_title_layout_4);
        albumTitleLayout = (RelativeLayout) headerLayout.findViewById(R.id.view_sticker_title_layout_5);
        downloadLayout = (LinearLayout) headerLayout.findViewById(R.id.view_sticker_download_layout);

        moreRecommendText = (TextView) headerLayout.findViewById(R.id.view_discover_more_1);
        moreText2 = (TextView) headerLayout.findViewById(R.id.view_discover_more_2);
        moreText3 = (TextView) headerLayout.findViewById(R.id.view_discover_more_3);
        moreCategoryText = (TextView) headerLayout.findViewById(R.id.view_discover_more_4);
        moreAlbumText = (TextView) headerLayout.findViewById(R.id.view_discover_more_5);

        title2Text = (TextView) headerLayout.findViewById(R.id.view_discover_title_2);
        title3Text = (TextView) headerLayout.findViewById(R.id.view_discover_title_3);

        downloadAllButton = (Button) headerLayout.findViewById(R.id.btn_download_all);
        downloadCountText = (TextView) headerLayout.findViewById(R.id.view_sticker_recommend_download_count);

        helpLayout = (FrameLayout) headerLayout.findViewById(R.id.view_sticker_help);
        helpCloseImage = (ImageView) headerLayout.findViewById(R.id.view_sticker_help_close_img);
        // The tip shows until the user closes it in onClick, which stores false under this key;
        // the default of true shows it on first run.
        if(AppPreferences.getBoolean(context, "showStickerHelpTips", true)){
            helpLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        moreRecommendText.setOnClickListener(this);
        moreText2.setOnClickListener(this);
        moreText3.setOnClickListener(this);
        moreCategoryText.setOnClickListener(this);
        moreAlbumText.setOnClickListener(this);
        downloadAllButton.setOnClickListener(this);
        helpCloseImage.setOnClickListener(this);
        helpLayout.setOnClickListener(this);

        // Pull-to-refresh and scroll-to-bottom arrive here as onRefresh and onLoadMore.
        mRecyclerViewStickerHome.setLoadingListener(this);

        adapter.setClickListener(this);
    }

    /**
     * 创建DiscoverStickerFragment
     */
    public static DiscoverStickerFragment newInstance() {
        return new DiscoverStickerFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved only once a payload exists; page is the next page to request, so a restored screen
        // continues paging from it.
        if(stickerHome != null){
            outState.putParcelable("data", stickerHome);
            outState.putInt("start", page);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    public void handleHomeResponse(StickerHome result , Object tag , boolean isCache){
        // A response can arrive after the activity or fragment is gone, so it returns before
        // touching any view.
        if (!AndroidUtils2.isActivityAlive(getActivity()) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        // A response counts as empty when it is null or all five lists are empty; banners alone do
        // not count.
        if(result == null || !(ListUtil.isNotEmpty(result.getCategoryList()) ||
                ListUtil.isNotEmpty(result.getNewList()) ||
                ListUtil.isNotEmpty(result.getTopList()) ||
                ListUtil.isNotEmpty(result.getStickerSpecialList()) ||
                ListUtil.isNotEmpty(result.getRecommends()))){
            // An empty first page shows the empty state. An empty later page ends paging and asks
            // the adapter for bottom space at the last album index, for example 5 when there are 6
            // albums.
            if(page == 1){
                showEmpty();
            }else{
                mRecyclerViewStickerHome.noMoreLoading();
                if(ListUtil.isNotEmpty(specialList)){
                    adapter.setBottomSpace(true, specialList.size() - 1);
                }
            }
            isLoadingMore = false;
            return;
        }else {
            showContent();
        }

        // Only first-page and refresh responses replace the header; load-more pages reuse it and
        // add albums only.
        if(!isLoadingMore){
            stickerHome = result;
            bindBanners(stickerHome.stickerBanners);

            bindHome(stickerHome);
            bindCategories(stickerHome.getCategoryList());
        }

        // A page with no albums stops paging; a first page still needs refreshComplete to end any
        // pull-to-refresh.
        List<StickerSpecial> specials = result.getStickerSpecialList();
        if(!ListUtil.isNotEmpty(specials)){
            if(!isLoadingMore){
                mRecyclerViewStickerHome.refreshComplete();
            }
            mRecyclerViewStickerHome.noMoreLoading();
            isLoadingMore = false;
            return;
        }

        int size = specials.size();
        //去掉数量不是偶数的贴纸专辑，防止页面出现空位
        if(size % 2 == 1) specials.remove(size - 1);
        // On a first page or refresh, specialList becomes this response's trimmed list object
        // itself; on load-more the albums are appended. Example: 5 albums arrive, one is dropped,
        // and 4 are shown or appended.
        if(!isLoadingMore){
            specialList.clear();
            specialList = specials;
            mRecyclerViewStickerHome.refreshComplete();
        }else{
            mRecyclerViewStickerHome.loadMoreComplete();
            specialList.addAll(specials);
        }
        // Advanced only for pages that carried albums; a failed load-more leaves page unchanged,
        // so the next one asks for the same page again.
        page++;

        //更新贴纸专辑列表
        updateSpecialList();


        isLoadingMore = false;
    }

    /**
     * 处理贴纸首页响应
     */
    private void bindHome(StickerHome result){
        // bindStickerGrid below trims recommends in place, so recommendList ends up referring to
        // the trimmed list; remainingRecommends is filtered before that trim.
        ArrayList<Sticker> recommends = result.getRecommends();
        recommendList = recommends;
        remainingRecommends = MediaActions.filterNotDownloaded(recommends); //把未下载的贴图过滤出来
        bindStickerGrid(recommendGrid, recommends, recommendTitleLayout);

        // When isNewUser returns "1", New goes in the second block and Top in the third; any other
        // value swaps them, and onClick and the statistics tags follow the same mapping.
        if("1".equals(AndroidUtils.isNewUser())){
            bindStickerGrid(listGrid2, result.getNewList(), listTitleLayout2);
            bindStickerGrid(listGrid3, result.getTopList(), listTitleLayout3);
            title2Text.setText("New");
            title3Text.setText("Top");
        }else{
            bindStickerGrid(listGrid3, result.getNewList(), listTitleLayout3);
            bindStickerGrid(listGrid2, result.getTopList(), listTitleLayout2);
            title3Text.setText("New");
            title2Text.setText("Top");
        }

    }

    /**
     * 处理首页顶部Banner
     */
    private void bindBanners(ArrayList<DiscoverBanner> stickerBanners){
        // The banner view is shown only when there are banners and a context; otherwise it is
        // removed from layout with GONE.
        if(ListUtil.isNotEmpty(stickerBanners) && context != null){
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPageType(7);
            bannerView.setBanners(stickerBanners, glideManager);
        }else{
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定分类
     */
    private void bindCategories(List<StickerCategory> list){
        if(ListUtil.isNotEmpty(list)){
            categoryGrid.setVisibility(View.VISIBLE);
            categoryTitleLayout.setVisibility(View.VISIBLE);
            categoryGrid.removeAllViews();

            //去掉数量不是4的整数的分类，防止页面出现空位
            int size = list.size();
            // Trims to whole rows of four, using the size read before any removal; remove(int)
            // drops items by index from the end. Example: 7 categories give 7 % 4 = 3, so indices
            // 6, 5 and 4 go and 4 remain. With 1 to 3 categories all are removed, but the grid and
            // title stay visible.
            if(size % 4 == 1) list.remove(size - 1);
            if(size % 4 == 2){
                list.remove(size - 1);
                list.remove(size - 2);
            }
            if(size % 4 == 3){
                list.remove(size - 1);
                list.remove(size - 2);
                list.remove(size - 3);
            }

            size = list.size();

            final int rightMargin = DisplayUtils.dpToPx(context, 8);
            for(int i = 0; i < size; i++){
                final StickerCategory category = list.get(i);

                FrameLayout view = (FrameLayout) inflater3.inflate(R.layout.discover_sticker_category_list_item_layout, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.view_sticker_category_img);
                if(glideManager != null) {
                    glideManager.load(category.getPictureUrl()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon)).into(imageView);
                }

                TextView textView = (TextView) view.findViewById(R.id.view_sticker_category_name);
                textView.setText(category.getName());

                // Opens the category list first, then checks that the fragment is still alive
                // before sending the statistic.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DiscoverStickerListActivity.startByCategory(context , category, "stickerHomeCategory");
                        if(!AndroidUtils2.isActivityAlive(getActivity()) || !AndroidUtils2.isFragmentAlive(DiscoverStickerFragment.this)){
                            return;
                        }
                        String categoryName = category.getName();
                        // Example: a category named Love gives "75_4_Love_0_0".
                        String url = "75_4_{categoryname}_0_0".replace("{categoryname}", categoryName);
                        StatisticsManager.getInstance().sendEvent("10001", url, (String) null, (HashMap) null);

                    }
                });

                // Each cell is categoryItemSize square, with an 8dp right margin and a bottom
                // margin of a third of marginPx.
                FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(categoryItemSize,categoryItemSize);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(childParams);
                params.rightMargin = rightMargin;
                params.bottomMargin = marginPx / 3;

                categoryGrid.addView(view, params);
            }
        }else{
            categoryGrid.setVisibility(View.GONE);
            categoryTitleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 更新贴纸专辑列表
     */
    private void updateSpecialList(){
        // Called after each change to specialList so the adapter gets the current albums; with
        // none, only the album title is hidden and the adapter is not updated.
        if(ListUtil.isNotEmpty(specialList)){
            adapter.setStickers(specialList);
            albumTitleLayout.setVisibility(View.VISIBLE);
        }else{
            albumTitleLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 绑定贴纸列表
     */
    private void bindStickerGrid(GridLayout gridView , ArrayList<Sticker> stickerList , RelativeLayout titleLayout){
        if(ListUtil.isNotEmpty(stickerList)){
            gridView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            gridView.removeAllViews();

            //去掉数量不是3的整数的贴纸，防止页面出现空位
            int size = stickerList.size();
            // Trims to whole rows of three, using the size read before any removal. Example: 8
            // stickers give 8 % 3 = 2, so indices 7 and 6 go and 6 remain. One or two stickers are
            // all removed, leaving a visible empty grid; for the recommend grid that also means a
            // disabled download-all and a count of 0.
            if(size % 3 == 1) stickerList.remove(size - 1);
            if(size % 3 == 2){
                stickerList.remove(size - 1);
                stickerList.remove(size - 2);
            }

            size = stickerList.size();
            int downloadedCount = 0;
            int rightMargin = DisplayUtils.dpToPx(context, 12);
            for(int i = 0; i < size; i++){
                StickerImageView layout = (StickerImageView) inflater3.inflate(R.layout.discover_sticker_list_item_layout, null);
                layout.setRequestManager(glideManager);
                layout.bindSticker(stickerList, i);

                // The source tag follows the same New/Top swap as bindHome, so statistics name the
                // list this grid actually shows.
                String mode = AndroidUtils.isNewUser();

                if(gridView == recommendGrid){
                    layout.setFromWhere("stickerHomeRecommend");
                }else if(gridView == listGrid2){
                    if("1".equals(mode)){
                        layout.setFromWhere("stickerHomeNew");
                    }else{
                        layout.setFromWhere("stickerHomeTop");
                    }
                }else if(gridView == listGrid3){
                    if("1".equals(mode)){
                        layout.setFromWhere("stickerHomeTop");
                    }else{
                        layout.setFromWhere("stickerHomeNew");
                    }
                }

                // Only the recommend grid counts stickers whose download task has already
                // completed; a sticker with no task counts as not downloaded.
                if(gridView == recommendGrid){
                    DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo(stickerList.get(i).getPublishId());
                    if(task != null && task.isCompleted()){
                        downloadedCount ++;
                    }
                }

                FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(stickerItemSize, stickerItemSize);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(childParams);
                params.rightMargin = rightMargin;

                params.bottomMargin = rightMargin;

                gridView.addView(layout, params);
            }

            // Download-all is disabled only when every shown recommend is downloaded. Example: 6
            // shown with 2 completed leaves a count of 4 and an active button.
            if(gridView == recommendGrid){
                if(downloadedCount == size){
                    downloadAllButton.setClickable(false);
                    ViewUtils.setTextButtonStyle(context, downloadAllButton, false);
                }else{
                    downloadAllButton.setClickable(true);
                    ViewUtils.setTextButtonStyle(context, downloadAllButton, true);
                }

                updateDownloadCount(size - downloadedCount);
            }
        }else{
            gridView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新文案未下载的个数
     */
    private void updateDownloadCount(int count){
        // Visibility depends on whether any recommends exist, not on count, so a count of 0 is
        // still shown; count is formatted into the string resource and rendered as HTML.
        if(ListUtil.isNotEmpty(recommendList)){
            downloadLayout.setVisibility(View.VISIBLE);
            String html = String.format(context.getResources().
                    getString(R.string.discover_sticker_can_download),
                    count);
            downloadCountText.setText(Html.fromHtml(html));
        }else {
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object tag) {
        if (!AndroidUtils2.isActivityAlive(getActivity()) || !AndroidUtils2.isFragmentAlive(this)) {
            return;
        }

        // Ends whichever indicator the pending request started and clears the load-more flag
        // before the state is chosen.
        if(isLoadingMore){
            mRecyclerViewStickerHome.loadMoreComplete();
        }else{
            mRecyclerViewStickerHome.refreshComplete();
        }
        isLoadingMore = false;

        // A failed first page keeps the home already shown. Otherwise no network shows the error
        // state even on later pages, and other failures show empty only on the first page.
        if(page == 1 && stickerHome != null){
            showContent();
        }else if(!NetworkUtils.isNetworkAvailable(context)){
            showError();
        }else if(page == 1){
            showEmpty();
        }
    }

    @Override
    public void onRefresh() {
        // Without network the pull indicator stops at once and nothing is fetched; with network,
        // paging restarts at page 1 and the response replaces the header and the albums.
        if(NetworkUtils.isNetworkAvailable(context)){
            isLoadingMore = false;
            page = 1;
            StickerHomeRequest request = StickerHomeRequest.createRequest(this, page, true);
            request.sendRequest();
        }else{
            mRecyclerViewStickerHome.refreshComplete();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Same restart as onRefresh, but it also shows the loading state; without network nothing
        // happens beyond super.onRetry.
        if(NetworkUtils.isNetworkAvailable(context)){
            isLoadingMore = false;
            page = 1;
            showLoading();
            StickerHomeRequest request = StickerHomeRequest.createRequest(this, page, true);
            request.sendRequest();
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current page, which handleHomeResponse advances only after albums arrive;
        // without network the load-more indicator stops at once.
        if(NetworkUtils.isNetworkAvailable(context)){
            isLoadingMore = true;
            StickerHomeRequest request = StickerHomeRequest.createRequest(this, page, false);
            request.sendRequest();
        }else{
            mRecyclerViewStickerHome.loadMoreComplete();
        }
    }

    /**
     * 上传统计
     */
    private void reportEvent(String url){

        StatisticsManager.getInstance().sendEvent("10001", url, (String) null, (HashMap) null);
    }

    @Override
    public void onClick(View view) {
        // Read on each click so that the second and third "more" links open the list their grid
        // shows, matching the New/Top swap in bindHome.
        String mode = AndroidUtils.isNewUser();

        switch (view.getId()){
            case R.id.view_discover_more_1:    //recommend更多
                DiscoverStickerListActivity.startByMode(context, "Recommend");
                break;
            case R.id.view_discover_more_2:    //框二更多
                if("1".equals(mode)){
                    DiscoverStickerListActivity.startByMode(context, "New");
                    reportEvent("75_3_0_0_0");
                }else{
                    DiscoverStickerListActivity.startByMode(context, "Top");
                    reportEvent("75_2_0_0_0");
                }
                break;
            case R.id.view_discover_more_3:    //框三更多
                if("1".equals(mode)){
                    DiscoverStickerListActivity.startByMode(context, "Top");
                    reportEvent("75_2_0_0_0");
                }else{
                    DiscoverStickerListActivity.startByMode(context, "New");
                    reportEvent("75_3_0_0_0");
                }
                break;
            case R.id.view_discover_more_4:    //类别更多
                DiscoverStickerSpecialActivity.start(context, "Category");
                reportEvent("75_4_3_0_0");
                break;
            case R.id.view_discover_more_5:    //专辑更多
                DiscoverStickerSpecialActivity.start(context, "Album");
                reportEvent("75_9_0_0_0");
                break;
            case R.id.btn_download_all:    //下载全部
                downloadAllRecommends();    //下载全部推荐列表的贴图
                break;
            case R.id.view_sticker_help_close_img:    //tips关闭帮助的按钮
                // Closing the tip still opens the help link, then hides the tip and stores false
                // so that initHeaderViews keeps it hidden from then on.
                AndroidUtils.openLinkWithReferrer(context, ConfigManager.getInstance().getStickerHelpUrl(),
                        getResources().getString(R.string.discover_sticker_help_title));
                helpLayout.setVisibility(View.GONE);
                AppPreferences.putBoolean(context, "showStickerHelpTips", false);
                break;
            case R.id.view_sticker_help:    //tips
                AndroidUtils.openLinkWithReferrer(context, ConfigManager.getInstance().getStickerHelpUrl(),
                        getResources().getString(R.string.discover_sticker_help_title));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStickerClick(StickerSpecial sticker) {
        // Opens the album, then reports it with its id put into the template; for example, id 42
        // gives "75_5_0_42_0".
        DiscoverStickerListActivity.startBySpecial(context, sticker, "stickerHomeAlbum");
        String url = "75_5_0_{albumid}_0";
        url = url.replace("{albumid}", String.valueOf(sticker.getId()));
        StatisticsManager.getInstance().sendEvent("10001", url, (String) null, (HashMap) null);
    }

    /**
     * 下载全部
     */
    private void downloadAllRecommends(){
        // Does nothing without a home payload or recommends; the button is disabled and styled
        // inactive before the tasks are queued.
        if(stickerHome != null){
            ArrayList<Sticker> recommends = stickerHome.getRecommends();
            if(ListUtil.isNotEmpty(recommends)){
                downloadAllButton.setClickable(false);
                ViewUtils.setTextButtonStyle(context, downloadAllButton, false);

                // The recommend source is built with -1 for both numeric arguments, then its
                // {optype} field is filled with 1.
                String statFrom = StickerImageView.buildStatUrl("stickerHomeRecommend", -1, -1);
                statFrom = statFrom.replace("{optype}", "1");

                // One task list for all recommends is built and added to the controller's queue in
                // a single call.
                List<DownloadTaskInfo> tasks = DownloadHelper.createStickerTasks(recommends, 0, statFrom);
                DownloadController.getInstance().getTaskQueue().addTasks(tasks);

                StatisticsManager.getInstance().sendSimpleEvent("10012", "75_1_0_0_0");
            }
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int newState, int errorCode) {
        super.onTaskStatusChanged(taskInfo, newState, errorCode);

        if(taskInfo == null){
            return;
        }

        // When a task reaches a done state, the first remaining recommend with the same non-empty
        // publish id is removed; any other task leaves the list unchanged.
        if(taskInfo.isDoneStatus(newState) && ListUtil.isNotEmpty(remainingRecommends)){
            ListIterator<Sticker> iterator = remainingRecommends.listIterator();
            while(iterator.hasNext()){
                Sticker sticker = iterator.next();
                if(!TextUtils.isEmpty(taskInfo.getPublishId()) && taskInfo.getPublishId().equals(sticker.getPublishId())){
                    iterator.remove();
                    break;
                }
            }
        }

        // The count is refreshed on every status change, not only on done ones; when it reaches
        // zero the download-all button is styled inactive.
        if(remainingRecommends != null){
            if(remainingRecommends.size() == 0){
                ViewUtils.setTextButtonStyle(context, downloadAllButton, false);
            }

            updateDownloadCount(remainingRecommends.size());
        }
    }
}
