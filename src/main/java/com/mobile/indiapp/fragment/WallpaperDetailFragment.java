/*
 * Shows a swipeable pager of wallpapers, lets the user save or set the one on screen, and fetches
 * more pages from the server as the user nears the end of the list. Arguments read in
 * onActivityCreated pick the page type, the starting list and position, and the log templates;
 * page type 10001 instead gets a single item built from a file path. The page type then decides
 * which request loadWallpapers sends, which stat strings are logged, and whether the save view is
 * shown. Save and set go through handleAction, which reuses or starts a download task, and
 * onTaskStatusChanged sets the wallpaper once a task with action type 1 reaches the state tested
 * by isStateFiveCode. Responses go to appendWallpapers, which grows the wallpapers list behind the
 * pager adapter.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.WallpaperDetailPagerAdapter;
import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.DownloadService;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.WallpapersCategoryDetailRequest;
import com.mobile.indiapp.request.WallpapersTopNewRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.DrawableCenterTextView;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperDetailFragment extends ResultStateFragment implements DownloadTaskListener, BaseRequestWrapper.ResponseListener {

    @Bind(R.id.wallpaper_detail_browser_view)
    ViewPager mBrowserView;

    @Bind(R.id.installed_progress)
    public LinearLayout mLoadingLayout;
    @Bind(R.id.loadingAnim)
    public ImageView mLoadingView;

    @Bind(R.id.wallpaper_detail_save_view)
    public DrawableCenterTextView mSaveView;

    @Bind(R.id.wallpaper_detail_set_view)
    public DrawableCenterTextView mSetView;

    FragmentActivity activity;
    /**
     * Next page to request. It starts at 1 or the intent_page_num argument, and only
     * appendWallpapers advances it, after a non-empty response.
     */
    private int pageNum = 1;

    private WallpaperDetailPagerAdapter pagerAdapter;
    private RequestManager glideManager;

    public List<Wallpaper> wallpapers;

    /**
     * Stops further paging. It is set up front for page type 10004, or when a response comes back
     * empty.
     */
    private boolean allLoaded;
    /**
     * The pager listener sets this when a load starts and either response callback clears it, so
     * scrolling cannot start a second request while one is pending.
     */
    public boolean isLoading = false;

    public int pageType;
    public String filePath;
    /**
     * Index into wallpapers of the page on screen. onPageSelected keeps it current, and the share
     * button and handleAction read it.
     */
    public int position;

    private int categoryId;
    private String statFrom;

    private DownloadService mDownloadService;

    /**
     * Last bitmap decoded by setWallpaper or handleAction, recycled in onDestroyView.
     */
    private Bitmap currentBitmap;

    private ChildHeaderBar headerBar;
    /**
     * Log templates from the arguments with {categoryid} already filled in. handleAction also
     * fills ID in the download template for each wallpaper.
     */
    private String downloadUrlTemplate;
    private String playUrlTemplate;

    public static WallpaperDetailFragment newInstance() {
        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        glideManager = Glide.with(this);
        mDownloadService = DownloadController.getInstance().getDownloadService();
        // Registered here and removed in onDestroyView(), so state callbacks only reach this
        // fragment while it
        // is alive.
        DownloadDispatcher.getInstance().addTaskListener(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.wallpaper_detail_layout, null);
        ButterKnife.bind(this, root);
        return root;
    }

    private void setUpHeaderBar() {
        // this is a special header layout
        headerBar.setTitleColor(Color.WHITE);
        headerBar.hideDownloadNotice();
        headerBar.setBackgroundColor(activity.getResources().getColor(R.color.color_242328));
        headerBar.setRightButton1Visible(true);
        headerBar.setRightButton1IconRes(R.drawable.wallpaper_detail_share_selector);
        headerBar.setNavigationIconRes(R.drawable.wallpaper_detail_back_selector);
        headerBar.setRightButton1Listener(new ChildHeaderBar.OnRightButton1ClickListener() {

            @Override
            public void onClick3(View v) {
                // Reads the field position, which onPageSelected keeps current, so the share event
                // names the page on screen.
                Wallpaper wallpaper = wallpapers.get(position);
                if (wallpaper != null) {
                    StatisticsManager.getInstance().logEvent("10012", statFrom, String.valueOf(wallpaper.getId()), playUrlTemplate);
                }
            }
        });
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Keeps the bar so setUpHeaderBar() can restyle it in onActivityCreated(). It must
        // run before that, or
        // headerBar is null there.
        headerBar = new ChildHeaderBar(activity);
        return headerBar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DownloadDispatcher.getInstance().removeTaskListener(this);
        // The null check covers a view destroyed before any wallpaper was set. Recycling frees the
        // pixel memory of the decoded bitmap.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        if (wallpapers != null) {
            wallpapers.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle intent = getArguments();
        pageType = intent.getInt("intent_page_type");
        // Page type 10001 gets no list argument: a one-item list is built from the file path and
        // name. categoryId is left at 0 when the templates below are filled.
        if (pageType == 10001) {
            wallpapers = new ArrayList<>();
            filePath = intent.getString("intent_file_path");
            String name = intent.getString("intent_name");
            Wallpaper w = new Wallpaper();
            w.setThumbBigPictureUrl(filePath);
            w.setName(name);
            wallpapers.add(w);
            position = 0;

        } else {
            List<Wallpaper> list = intent.getParcelableArrayList("intent_list");
            // Copying the Bundle's list keeps appended pages out of it. A missing list leaves
            // wallpapers null.
            wallpapers = list != null ? new ArrayList<Wallpaper>(list) : null;
            // -1 means no starting page. setUpPager() then leaves the pager at item 0, but
            // handleAction would call get(-1).
            position = intent.getInt("intent_position", -1);
            pageNum = intent.getInt("intent_page_num", 1);
            statFrom = intent.getString("intent_stat_f");
            if (pageType == 10004) {
                allLoaded = true;
            }
            categoryId = intent.getInt("intent_id");
        }

        downloadUrlTemplate = intent.getString("download_f");
        // Example: with categoryId 12, every {categoryid} in the template becomes 12. A null or
        // empty template is left untouched.
        if (!TextUtils.isEmpty(downloadUrlTemplate)) {
            downloadUrlTemplate = downloadUrlTemplate.replace("{categoryid}", "" + categoryId);
        }

        playUrlTemplate = intent.getString("play_f");
        if (!TextUtils.isEmpty(playUrlTemplate)) {
            playUrlTemplate = playUrlTemplate.replace("{categoryid}", "" + categoryId);
        }
        setUpHeaderBar();
        // This builds the pager and sets its start page. It does not fetch
        // anything.
        setUpPager();
    }

    private void setUpPager() {

        // The loading animation is started once here. loadWallpapers only toggles the visibility
        // of mLoadingLayout.
        ViewUtils.startRotateAnimation(mLoadingView);

        pagerAdapter = new WallpaperDetailPagerAdapter(this, wallpapers, glideManager);
        pagerAdapter.setLogFormat(playUrlTemplate);
        mBrowserView.setAdapter(pagerAdapter);
        // The start page is set before the listener is added, so it does not fire onPageSelected
        // and logs no 10012 event.
        if (position != -1) {
            mBrowserView.setCurrentItem(position);
        }
        mBrowserView.addOnPageChangeListener(pageChangeListener);
        // ViewPager keeps up to ten pages on each side of the current one built, so nearby
        // wallpapers are not re-instantiated while swiping.
        mBrowserView.setOffscreenPageLimit(10);

        // On a 10001 page, setWallpaper sets the wallpaper directly from filePath. Only the set
        // view is shown, and its left margin is set to 0 now that the save view is gone.
        if (pageType == 10001) {
            mSaveView.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSetView.getLayoutParams();
            params.leftMargin = 0;
            mSetView.setLayoutParams(params);
        }

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Here position is the callback argument, the first page being displayed. Example:
            // with 20 wallpapers, the load starts while page 15 scrolls, since 20 - 15 = 5. The
            // equality test means it triggers only at that exact distance from the end.
            if (wallpapers.size() - position == 5 && !isLoading && !allLoaded) {
                loadWallpapers();
                isLoading = true;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stores the new index in the fragment's field, which the parameter name shadows.
            WallpaperDetailFragment.this.position = position;
            Wallpaper wallpaper = wallpapers.get(position);
            if (wallpaper != null) {
                StatisticsManager.getInstance().logEvent("10012", statFrom, String.valueOf(wallpaper.getId()), playUrlTemplate);
            }
        }
    };

    /**
     * Only 10005, 10002/10006 and 10003/10007 have a source. Any other type shows the loading
     * layout and sends
     * nothing.
     */
    final void loadWallpapers() {
        if (!allLoaded) {
            mLoadingLayout.setVisibility(View.VISIBLE);

            // Every branch passes pageNum, so the request asks for the page after the last one
            // appended. 10005 also sends categoryId, while the two top-list groups differ only in
            // the path string.
            if (10005 == pageType) {
                WallpapersCategoryDetailRequest request = WallpapersCategoryDetailRequest.
                        createRequest(activity, pageNum, categoryId, false, this);
                request.sendRequest();

            } else if (10002 == pageType || 10006 == pageType) {
                WallpapersTopNewRequest topRequest = WallpapersTopNewRequest.
                        createRequest(activity, "/wallpaper.topList", pageNum, false, this);
                topRequest.sendRequest();
            } else if (10003 == pageType || 10007 == pageType) {
                WallpapersTopNewRequest newRequest = WallpapersTopNewRequest.
                        createRequest(activity, "/wallpaper.newList", pageNum, false, this);
                newRequest.sendRequest();
            }
        }
    }

    /**
     * Clicks reach here through the binder's debouncing listeners on both views.
     */
    @OnClick({
            R.id.wallpaper_detail_save_view,
            R.id.wallpaper_detail_set_view
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallpaper_detail_save_view:
                handleAction(0);
                break;

            case R.id.wallpaper_detail_set_view:
                setWallpaper();
                break;

            default:
                break;
        }
    }

    private void setWallpaper() {
        if (pageType == 10001) {
            if (filePath != null) {
                reportSetStat();
                currentBitmap = BitmapUtils.decodeScreenSizedFile(activity, filePath);
                BitmapUtils.setWallpaper(activity, filePath, currentBitmap);
            }
        } else {
            handleAction(1);
        }

    }

    /**
     * save or set wallpaper
     *
     * @param actionType action type ( 0 = save; 1 = set).
     */
    private void handleAction(int actionType) {
        // disable button
        mSaveView.setEnabled(false);
        mSetView.setEnabled(false);

        // get current wallpaper
        Wallpaper info = wallpapers.get(position);

        // Every ID in the template is replaced by the wallpaper id; for example, id 345 turns a
        // template ending in ID into one ending in 345. Nothing is logged when the template is
        // missing.
        if (!TextUtils.isEmpty(downloadUrlTemplate)) {
            String finalDownloadStat = downloadUrlTemplate.replace("ID", "" + info.getId());
            StatisticsManager.getInstance().logEvent("10016", null, null, finalDownloadStat);
        }

        // Tasks are looked up by the wallpaper's publish id, so a second tap on the same wallpaper
        // finds the task the first tap created rather than starting another.
        DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTaskInfo(info.getPublishId());
        if (downloadTaskInfo != null) {
            // an existing task gets the new action type
            downloadTaskInfo.setActionType(actionType);
            if (downloadTaskInfo.isStateFive()) {
                // finished
                if (DownloadHelper.restartIfFileMissing(downloadTaskInfo)) {
                    // When restartIfFileMissing returns true, the user is told the file was
                    // deleted and the download is counted again. Both buttons stay disabled here.
                    ViewUtils.showToast(R.string.file_deleteed_tips);

                    reportDownloadStat();
                    if (1 == actionType) {
                        reportSetStat();
                    }
                } else {
                    // Only the set view is re-enabled. The save view stays disabled after saving a
                    // file that was already downloaded.
                    mSetView.setEnabled(true);
                    if (actionType == 0) {

                        String result = getResources().getString(R.string.wallpapers_is_downloaded);
                        Toast.makeText(activity, String.format(result, info.getName()), Toast.LENGTH_SHORT).show();
                    } else {
                        // stat wallpaper counts
                        reportSetStat();
                        // set wallpaper
                        currentBitmap = BitmapUtils.decodeScreenSizedFile(activity, downloadTaskInfo.getFilePath());
                        BitmapUtils.setWallpaper(activity, downloadTaskInfo.getFilePath(), currentBitmap);
                    }
                }
            } else {
                // A task that is neither finished nor running is removed and both buttons are
                // re-enabled, so the next tap finds no task and starts a fresh download. While a
                // task runs, the buttons stay disabled.
                if (!downloadTaskInfo.isRunning()) {
                    mDownloadService.removeTask(downloadTaskInfo);
                    mSaveView.setEnabled(true);
                    mSetView.setEnabled(true);
                }
            }
        } else {
            // Download file
            String result = getResources().getString(R.string.is_downloading);
            Toast.makeText(activity, String.format(result, info.getName()), Toast.LENGTH_SHORT).show();
            // The new task carries actionType, which onTaskStatusChanged reads back to decide
            // whether to set the wallpaper.
            DownloadTaskInfo task = DownloadHelper.createTaskInfo(2, info, actionType);
            mDownloadService.startTask(task);
            reportDownloadStat();
            if (1 == actionType) {
                reportSetStat();
            }
        }
    }

    private void reportDownloadStat() {
        String logF;
        // Example: pageType 10004 with categoryId 12 logs 5_3_1_1_12, and 10005 with categoryId 12
        // logs 7_4_12_1_0. 10001 and any other type log nothing.
        if (10004 == pageType) {
            logF = "5_3_1_1_{id}".replace("{id}", String.valueOf(categoryId));
            StatisticsManager.getInstance().logStat("10003", null, null, logF, null);

        } else if (10005 == pageType) {
            logF = "7_4_{id}_1_0".replace("{id}", String.valueOf(categoryId));
            StatisticsManager.getInstance().logStat("10003", null, null, logF, null);

        } else if (10002 == pageType || 10006 == pageType) {
            StatisticsManager.getInstance().logStat("10003", null, null, "5_1_0_1_0", null);

        } else if (10003 == pageType || 10007 == pageType) {
            StatisticsManager.getInstance().logStat("10003", null, null, "5_2_0_1_0", null);
        }
    }

    private void reportSetStat() {
        String logF;
        // Same mapping as reportDownloadStat, but with 2 where that method has 1. For example,
        // 10004 with categoryId 12 gives 5_3_1_2_12. 10001 has an entry here because its set view
        // works without a download.
        if (10004 == pageType) {
            logF = "5_3_1_2_{id}".replace("{id}", String.valueOf(categoryId));
            StatisticsManager.getInstance().logShortStat("10001", logF);

        } else if (10005 == pageType) {
            logF = "7_4_{id}_2_0".replace("{id}", String.valueOf(categoryId));
            StatisticsManager.getInstance().logShortStat("10001", logF);
        } else if (10002 == pageType || 10006 == pageType) {
            StatisticsManager.getInstance().logShortStat("10001", "5_1_0_2_0");

        } else if (10003 == pageType || 10007 == pageType) {
            StatisticsManager.getInstance().logShortStat("10001", "5_2_0_2_0");

        } else if (10001 == pageType) {
            StatisticsManager.getInstance().logShortStat("10001", "5_4_0_2_0");
        }
    }

    @Override
    public void onTaskAdded(DownloadTaskInfo downloadTaskInfo) {
    }

    @Override
    public void onTaskProgress(DownloadTaskInfo downloadTaskInfo, int expectState) {
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo, int actualState, int errorCode) {
        // Only the state tested by isStateFiveCode triggers anything; other states are ignored.
        // The bitmap here is decoded with the application context and kept only in a local, so
        // onDestroyView does not recycle it.
        if (downloadTaskInfo.isStateFiveCode(actualState)) {
            int actionType = downloadTaskInfo.getActionType();
            if (actionType == 1) {
                Bitmap bitmap = BitmapUtils.decodeScreenSizedFile(NineAppsApplication.getInstance(), downloadTaskInfo.getFilePath());
                BitmapUtils.setWallpaper(activity, downloadTaskInfo.getFilePath(), bitmap);
            }
            // Re-enables only the set view, matching the finished branch in handleAction.
            mSetView.setEnabled(true);
        }
    }

    @Override
    public void onResponseSuccess(Object data, Object obj, boolean isCache) {
        // Responses that arrive after the activity or fragment is gone are dropped, and isLoading
        // is then left as it was.
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(this)) {
            if (obj instanceof WallpapersCategoryDetailRequest) {
                // The response data is cast to a wallpaper list. Both request types feed the same
                // appendWallpapers.
                List<Wallpaper> tmp = (List<Wallpaper>) data;
                appendWallpapers(tmp);

            } else if (obj instanceof WallpapersTopNewRequest) {
                List<Wallpaper> tmp = (List<Wallpaper>) data;
                appendWallpapers(tmp);
            }
            isLoading = false;
        }

    }


    @Override
    public void onResponseFailure(Exception error, Object obj) {
        // Cleared before the alive check. A failure never advances pageNum, so a later scroll asks
        // for the same page again.
        isLoading = false;
        if (AndroidUtils2.isActivityAlive(activity) && AndroidUtils2.isFragmentAlive(this)) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }


    private void appendWallpapers(List<Wallpaper> tmp) {
        if (mBrowserView != null && tmp != null) {
            // A non-empty first page replaces the list that came in the arguments; an empty one
            // keeps it. Example: pageNum 1 with 20 items clears the list, adds the 20, and moves
            // pageNum to 2.
            if (1 == pageNum && !tmp.isEmpty()) {
                wallpapers.clear();
            }
            // An empty response means every page is loaded.
            if (tmp.isEmpty()) {
                allLoaded = true;
            } else {
                pageNum++;
            }
            wallpapers.addAll(tmp);
            // The pager only picks up the appended pages after this notification.
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
