/*
 * Shows the detail page for one app. It takes the app, its icon and page arguments from the
 * fragment arguments, fetches the full detail with GetAppDetailRequest, and fills the screenshots,
 * description, info rows, score bars, a related business app, a topic card and recommendations. It
 * also lets the user submit a star rating. Every network reply returns through onResponseSuccess
 * or onResponseFailure, which branch on the request's class. A detail reply stores detailBean and
 * appDetails, binds them, and then asks for recommendations. The requesting, rated, recommendShown
 * and logReported flags keep requests, ratings, the recommend section and the entry log from
 * repeating.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.SearchActivity;
import com.mobile.indiapp.adapter.ScreenshotsAdapter;
import com.mobile.indiapp.bean.AppDetailBean;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppLevel;
import com.mobile.indiapp.bean.AppPageArgs;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.event.PackageEvent;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.net.AppOkHttp;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetAppDetailRequest;
import com.mobile.indiapp.request.GetAppDetailsRequest;
import com.mobile.indiapp.request.GetRecommendAppRequest;
import com.mobile.indiapp.request.SaveRateScoreRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppDetailHelper;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.AppDetailStickLayout;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.DownloadButton;
import com.mobile.indiapp.widget.ExpandableTextView;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.ItemSpaceDecoration;
import com.mobile.indiapp.widget.ObservableScrollView;
import com.mobile.indiapp.widget.RatebarView;
import com.mobile.indiapp.widget.RecommendView;
import com.mobile.indiapp.widget.RecyclerIndicator;
import com.mobile.indiapp.widget.ScrollLayout;
import com.mobile.indiapp.widget.SpaceView;
import com.mobile.indiapp.widget.SpecialCardLayout;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Base class for the detail screen: subclasses fill in the protected hooks, while this class owns
 * binding, requests and rating. It implements OnClickListener so the generated binder can route
 * every clickable id to one onClick(View), and ResponseListener so each request can pass this as
 * its callback.
 */
public class AppDetailBaseFragment extends BaseFragment implements View.OnClickListener, BaseRequestWrapper.ResponseListener {

    /**
     * The generated binder fills these fields from their ids and unbind nulls them. They are null
     * before createContentView and after unbind, which is why several methods check mScrollView or
     * mRecommendView before use.
     */
    @Bind(R.id.detail_header_layout)
    RelativeLayout mHeaderLayout;
    @Bind(R.id.detail_header_back_view)
    ImageView mHeadBackView;
    @Bind(R.id.detail_header_title_view)
    TextView mHeadTitleView;
    @Bind(R.id.detail_header_share_view)
    ImageView mHeadShareView;
    @Bind(R.id.detail_header_download_view)
    ImageView mHeadDownloadView;
    @Bind(R.id.detail_header_search_view)
    ImageView mHeadSearchView;
    @Bind(R.id.detail_blur_view)
    ImageView mBlurView;
    @Bind(R.id.detail_screenshots_recycle_view)
    RecyclerView mScreenshotsRecyclerView;
    @Bind(R.id.detail_screenshots_indicator_layout)
    RecyclerIndicator mScreenshotsIndicatorView;
    @Bind(R.id.detail_top_img_layout)
    RelativeLayout mTopImgLayout;
    @Bind(R.id.detail_app_info_layout)
    AppDetailStickLayout mAppInfoLayout;
    @Bind(R.id.detail_app_space)
    SpaceView mSpace;
    @Bind(R.id.detail_scroll_view)
    ObservableScrollView mScrollView;
    @Bind(R.id.expand_text_view)
    ExpandableTextView mExpandTextView;
    @Bind(R.id.details_update_title)
    TextView mUpdateTitle;
    @Bind(R.id.details_version_title)
    TextView mVersionTitle;
    @Bind(R.id.details_requires_title)
    TextView mRequiresTitle;
    @Bind(R.id.details_categories_title)
    TextView mCategoriesTitle;
    @Bind(R.id.details_update_content)
    TextView mUpdateContent;
    @Bind(R.id.details_version_content)
    TextView mVersionContent;
    @Bind(R.id.details_requires_content)
    TextView mRequiresContent;
    @Bind(R.id.details_categories_content)
    TextView mCategoriesContent;
    @Bind(R.id.detail_score_text_view)
    TextView mScoreTextView;
    @Bind(R.id.detail_score_rating_view)
    RatingBar mScoreRatingView;
    @Bind(R.id.detail_score_rating_num_view)
    TextView mScoreRatingNumView;
    @Bind(R.id.detail_score_length_5_view)
    TextView mScoreLength5View;
    @Bind(R.id.detail_score_length_4_view)
    TextView mScoreLength4View;
    @Bind(R.id.detail_score_length_3_view)
    TextView mScoreLength3View;
    @Bind(R.id.detail_score_length_2_view)
    TextView mScoreLength2View;
    @Bind(R.id.detail_score_length_1_view)
    TextView mScoreLength1View;
    @Bind(R.id.detail_score_do_rating_view)
    RatebarView mScoreDoRatingView;
    @Bind(R.id.detail_score_add_rating_view)
    TextView mScoreAddRatingView;
    @Bind(R.id.detail_single_icon_view)
    ImageView mSingleIconView;
    @Bind(R.id.detail_single_download_button)
    DownloadButton mSingleDownloadButton;
    @Bind(R.id.detail_single_name_view)
    TextView mSingleNameView;
    @Bind(R.id.detail_single_version_time_view)
    TextView mSingleVersionTimeView;
    @Bind(R.id.detail_single_rating_view)
    TextView mSingleRatingView;
    @Bind(R.id.detail_single_size_view)
    TextView mSingleSizeView;
    @Bind(R.id.detail_single_layout)
    RelativeLayout mSingleLayout;
    @Bind(R.id.detail_special_card_layout)
    SpecialCardLayout mSpecialCardLayout;
    @Bind(R.id.detail_score_add_one_view)
    ImageView mScoreAddOneView;
    @Bind(R.id.detail_recommend_view)
    RecommendView mRecommendView;
    @Bind(R.id.detail_detail_line_fourth)
    View mFourthLine;
    @Bind(R.id.detail_detail_line_fifth)
    View mFifthLine;
    @Bind(R.id.detail_detail_line_sixth)
    View mSixthLine;
    @Bind(R.id.detail_open_icon_view)
    ImageView mOpenIconView;
    @Bind(R.id.detail_open_item_layout)
    LinearLayout mOpenItemLayout;
    @Bind(R.id.detail_open_layout)
    FrameLayout mOpenLayout;

    /**
     * Captured in onCreate, so later code, including request callbacks, uses this reference
     * instead of calling getActivity() again. createContentView reads the host Intent through it.
     */
    protected FragmentActivity activity;
    /**
     * The app shown on the page. It is first set from the arguments, then replaced with a
     * package-name-only object in onNewIntent, and replaced again with detailBean.getApp() when
     * the detail reply arrives. Most bind methods return early while it is null.
     */
    protected AppDetails appDetails;
    /**
     * Computed in onActivityCreated. It is true only on SDK levels above 10, and only when
     * pageArgs is non-null.
     */
    protected boolean blurEnabled;
    protected boolean returnHome;
    protected boolean logReported;
    protected AppPageArgs pageArgs;
    /**
     * Bitmap taken from the arguments and handed to mAppInfoLayout when the app info binds.
     */
    protected Bitmap icon;
    /**
     * Set once the recommend section has been filled, so bindRecommend does not fill it twice.
     * onNewIntent clears it for the new app.
     */
    protected boolean recommendShown;
    /**
     * Glide manager tied to this fragment. It is created in onCreate, before any bind method loads
     * an image through it.
     */
    protected com.bumptech.glide.RequestManager glideManager;
    ScrollLayout rootView;
    AppDetailHelper appDetailHelper;
    //是否直接下载
    private boolean immediateDownload = false;
    /**
     * Set by showRatedState. While it is true, submitRating refuses another rating. onNewIntent
     * resets it so the next app can be rated.
     */
    private boolean rated = false;

    /**
     * The last detail reply. bindBusinessApp, bindTopic and bindRecommend read their extra
     * sections from it. It stays null until the first successful detail response.
     */
    private AppDetailBean detailBean;
    /**
     * Callbacks posted here are all cleared in onDestroyView(), so nothing queued runs after the fragment is
     * done with.
     */
    protected Handler handler = new NamedHandler("AppDetailBaseFragmentHandler");
    /**
     * Same object as getHeaderBar(), cast once in onActivityCreated. That cast holds because
     * createHeaderBar builds a ChildHeaderBar.
     */
    private ChildHeaderBar headerBar3;
    /**
     * Statistics flag from the arguments or from a new Intent. reportEntry may replace its
     * {position} placeholder, and the result is what mAppInfoLayout later receives.
     */
    private String logFlag;
    private String notifyTitle;
    /**
     * Extra statistics keys passed to mAppInfoLayout and the business app's download button.
     * createContentView puts page=detail, plus notifyTitle when one is given. onNewIntent replaces
     * the whole map with the Intent's keymap, or with an empty map, and does not add page.
     */
    private HashMap<String, String> statKeys = new HashMap<String, String>();

    /**
     * The EventBus registration here is paired with the unregister in onDestroyView(). Dropping either side
     * leaks the fragment or loses scroll events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        glideManager = com.bumptech.glide.Glide.with(this);
        setHasOptionsMenu(true);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not applied here. The
        // caller places the returned view.
        rootView = (ScrollLayout) inflater.inflate(R.layout.app_detail_fragment_layout, null);
        // The bound fields are usable only after this line. The argument reads below do not touch
        // any view.
        ButterKnife.bind(this, rootView);
        // Read from the host activity's Intent, while the values below come from the fragment
        // arguments.
        immediateDownload = activity.getIntent().getBooleanExtra("intent_immediate_download", false);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments Bundle.
        appDetails = getArguments().getParcelable("intent_app");
        pageArgs = getArguments().getParcelable("intent_page_args");
        icon = getArguments().getParcelable("intent_icon");
        logFlag = getArguments().getString("logF");
        notifyTitle = getArguments().getString("notifyTitle");
        returnHome = getArguments().getBoolean("return_home");
        if (!TextUtils.isEmpty(notifyTitle)) {
            statKeys.put("notifyTitle", notifyTitle);
        }
        statKeys.put("page", "detail");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Blur needs both conditions: with no pageArgs it stays off whatever the SDK level.
        blurEnabled = (Build.VERSION.SDK_INT > 10);
        blurEnabled &= pageArgs != null;

        // The cast relies on createHeaderBar. The bar's root stays hidden until showHeader reveals
        // it for the empty or error state.
        headerBar3 = (ChildHeaderBar) getHeaderBar();
        headerBar3.getLayoutRoot().setVisibility(View.GONE);
        mSpace.setMainView(mAppInfoLayout);
        // Subclass hooks run in a fixed order: onPrepareView, setUpScrollRange, onBindListeners,
        // then onBindListeners2.
        onPrepareView();
        setUpScrollRange();
        onBindListeners();
        onBindListeners2();
        // The topic card starts hidden. bindTopic fills it and shows mFifthLine, but never sets
        // this view VISIBLE itself.
        mSpecialCardLayout.setVisibility(View.GONE);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            Bundle bundle = intent.getExtras();
            String packageName = uri.getQueryParameter("id");
            if (bundle != null) {
                // useCache is set only here and defaults to false when the extra is absent.
                useCache = bundle.getBoolean("use_cache", false);
                logFlag = bundle.getString("logF");
                notifyTitle = bundle.getString("notifyTitle");
                returnHome = bundle.getBoolean("return_home");
                statKeys = (HashMap<String, String>) bundle.getSerializable("keymap");
                // A missing keymap becomes an empty map, so the put calls that follow never hit
                // null.
                if (statKeys == null) {
                    statKeys = new HashMap<String, String>();
                }
                if (!TextUtils.isEmpty(notifyTitle)) {
                    statKeys.put("notifyTitle", notifyTitle);
                }
            }
            // Either a market URI or any URI containing the Play Store host sets fromPlayStore and
            // logs one event with the package name. Nothing in this class clears the flag again.
            if (UriUtils.isMarketUri(uri.toString()) || uri.toString().contains("play.google.com")) {
                fromPlayStore = true;
                StatisticsManager.getInstance().logEvent("10001", "85_0_0_0_0", packageName);
            }

            if (TextUtils.isEmpty(packageName)) {
                showHeader();
                showEmptyView();
            } else {
                // Only the package name is known at this point; the rest arrives with the detail
                // reply. Resetting rated, recommendShown and recommendApps lets the new app be
                // rated and receive its own recommendations.
                appDetails = new AppDetails();
                appDetails.setPackageName(packageName);
                rated = false;
                recommendShown = false;
                recommendApps = null;
                // When a new Intent arrives before the views are bound, the reset of the recommend
                // section and of the rating label is skipped.
                if (mRecommendView != null) {
                    mRecommendView.setVisibility(View.GONE);
                    mSixthLine.setVisibility(View.GONE);
                    mScoreAddRatingView.setText(R.string.detail_rate_submit);
                }
                // If a request for the previous app is still in flight, requesting is still true
                // and this call does nothing.
                requestDetail();
            }
        }
    }

    /**
     * When true, and the HTTP cache already holds the detail URL, requestDetail forces a cache
     * read.
     */
    boolean useCache = false;
    boolean fromPlayStore = false;

    /**
     * The requesting flag lets only one detail request run at a time; the response clears it.
     */
    protected void requestDetail() {
        // appDetails must be non-null because its package name keys the request.
        if (appDetails != null && !requesting) {
            requesting = true;
            // Runs before the request is sent, so the entry log goes out even if the request later
            // fails.
            reportEntry();
            GetAppDetailRequest request = GetAppDetailRequest.createRequest(activity, appDetails.getPackageName(), this);
            // FORCE_CACHE is applied only when the cache holds this URL. With useCache true but no
            // cached entry, the request goes to the network as usual.
            if (useCache && AppOkHttp.getInstance().hasCache(request.getUrl())) {
                request.setCache(okhttp3.CacheControl.FORCE_CACHE);
            }
            request.sendRequest();
        }
    }

    /**
     * Logs how the user reached the page, at most once for the fragment's lifetime, because
     * logReported is never cleared. A flag starting with one of the six listed prefixes has
     * {position} replaced by 0 and goes to logSourceEvent; for example, 55_x_{position} becomes
     * 55_x_0. One exact flag goes to logEvent instead. Any other non-empty flag is only marked as
     * reported.
     */
    private void reportEntry() {
        if (!TextUtils.isEmpty(logFlag) && appDetails != null && !logReported) {
            if (logFlag.startsWith("55_") || logFlag.startsWith("57_") || logFlag.startsWith("6_") || logFlag.startsWith("7_") || logFlag.startsWith("8_") || logFlag.startsWith("104_")) {
                logFlag = logFlag.replace("{position}", "0");
                StatisticsManager.getInstance().logSourceEvent("10006", logFlag, appDetails.getPackageName());
            } else if (logFlag.equals("83_0_2_1_0")) {
                StatisticsManager.getInstance().logEvent("10001", logFlag, appDetails.getPackageName());
            }
            logReported = true;
        }
    }

    /**
     * Guards requestDetail. It is cleared by the detail reply, on success or failure, and by
     * onRetry.
     */
    private boolean requesting;

    /**
     * Called after each successful detail bind, so appDetails is set. The reply arrives in
     * onResponseSuccess as a List<AppDetails>.
     */
    private void loadRecommend() {
        GetRecommendAppRequest.createRequest(appDetails.getPackageName(), 12, this).sendRequest();
    }

    /**
     * Must stay a ChildHeaderBar, because onActivityCreated casts getHeaderBar() to that type.
     */
    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }


    /**
     * These ids match the clickable views wired by the generated binder. Ids with no case in the
     * switch reach this method and do nothing.
     */
    @OnClick({R.id.detail_header_layout, R.id.detail_header_back_view, R.id.detail_header_share_view,
            R.id.detail_header_download_view, R.id.detail_header_search_view, R.id.detail_app_info_layout,
            R.id.detail_score_add_rating_view, R.id.detail_single_layout, R.id.detail_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_header_back_view:
                activity.onBackPressed();
                break;
            case R.id.detail_header_share_view:
                // Sharing happens only when the current app has a non-empty share URL.
                if(appDetails != null && !TextUtils.isEmpty(appDetails.getShareUrl())) {
                    ShareUtil.share(activity, appDetails.getShareUrl(),"6");
                }
                break;
            case R.id.detail_header_search_view:
                SearchActivity.startSearch(activity);
                break;
            case R.id.detail_header_download_view:
                DownloadManagerActivity.a(activity);
                break;
            case R.id.detail_score_add_rating_view:
                submitRating();
                break;
            case R.id.detail_single_layout:
                // Opens the first business app from detailBean, passing mSingleLayout,
                // mSingleIconView and a source flag, then logs one event.
                if(appDetails!=null && detailBean!=null && detailBean.getBusinessApp()!=null && !detailBean.getBusinessApp().isEmpty()){
                    AppDetails app = detailBean.getBusinessApp().get(0);
                    AppDetailActivity.start(activity, app,mSingleLayout,mSingleIconView,"77_0_0_0_2");
                    StatisticsManager.getInstance().logEvent("10001","77_0_0_0_1",relatedApp.getPackageName());

                }
                break;
        }
    }

    /**
     * With no network this does nothing and shows no message. Otherwise the +1 view slides up 36dp
     * over 400 ms, and showRatedState runs when the animation ends. That step does not wait for
     * the save request sent alongside it; the server reply later updates the score through
     * handleRateSaved.
     */
    private void submitRating() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Refuses a second rating made in this fragment (rated) or one the server reports
            // (getHadRated() equals 1).
            if (appDetails != null && !rated && 1 != appDetails.getHadRated()) {
                // A score of 0 or less means no star was chosen, so nothing is sent.
                if (mScoreDoRatingView.getScore() <= 0) {
                    //toast提示至少1颗星
                    ViewUtils.showToast(R.string.detail_rating_least);
                    return;
                }
                mScoreAddOneView.setVisibility(View.VISIBLE);
                //加一动画
                TranslateAnimation translation = new TranslateAnimation(0, 0, 0, -DisplayUtils.dpToPx(activity, 36));
                translation.setDuration(400);
                translation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showRatedState();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mScoreAddOneView.startAnimation(translation);
                SaveRateScoreRequest.createRequest(activity, appDetails.getPackageName(), mScoreDoRatingView.getScore(), this).sendRequest();
            } else {
                ViewUtils.showToast(R.string.detail_rating_already);
            }
        }
    }

    /**
     * Hides the +1 view and turns the rate button into a thank-you label with no drawable. It runs
     * after the animation, and from bindScoreInfo for apps already rated.
     */
    final void showRatedState() {
        mScoreAddOneView.setVisibility(View.GONE);
        mScoreAddRatingView.setCompoundDrawables(null, null, null, null);
        mScoreAddRatingView.setText(R.string.common_thanks_text);
        rated = true;
    }

    /**
     * Hook for subclasses, called from onActivityCreated(Bundle).
     */
    protected void onBindListeners() {

    }

    /**
     * Hook for subclasses, called from onActivityCreated(Bundle) after onBindListeners.
     */
    protected void onBindListeners2() {

    }

    /**
     * Hook for subclasses, called from onActivityCreated(Bundle).
     */
    protected void onPrepareView() {

    }

    /**
     * Hook for subclasses, called when a matching scroll event arrives.
     */
    protected void onScrollChanged() {

    }

    /**
     * entity is the request object, not a parsed result, so the saved count and score are read
     * back from it. The score block is then redrawn, and the package is stored in AppPreferences
     * so later visits show the rated state.
     */
    private void handleRateSaved(Object entity) {
        if (appDetails != null) {
            SaveRateScoreRequest request = (SaveRateScoreRequest) entity;
            appDetails.setRatingNum(request.getNum());
            appDetails.setRateScore(request.getScore());
            bindScoreInfo();
            AppPreferences.markRated(activity, appDetails.getPackageName());
        }
    }

    /**
     * Hook for subclasses, called from onActivityCreated(Bundle).
     */
    protected void setUpScrollRange() {
    }

    @SuppressWarnings("ConstantConditions")
    protected void bindAppInfo() {
        // Returns early once the fragment is not alive, because replies can arrive after its view
        // is gone.
        if (!AndroidUtils2.isFragmentAlive(this) || appDetails == null || mScrollView == null) {
            return;
        }
        mAppInfoLayout.bindAppDetails(appDetails, glideManager, icon, statKeys, immediateDownload, logFlag);

        // Loads the icon again as a bitmap into a BlurTarget built with this fragment and
        // mBlurView.
        glideManager.asBitmap().load(appDetails.getIcon()).into(new BlurTarget(this, mBlurView));
        if (!TextUtils.isEmpty(appDetails.getUpdatetime())) {
            mUpdateTitle.setVisibility(View.VISIBLE);
            mUpdateContent.setVisibility(View.VISIBLE);
            mUpdateContent.setText(appDetails.getUpdatetime());
        }
        if (!TextUtils.isEmpty(appDetails.getVersionName())) {
            mVersionTitle.setVisibility(View.VISIBLE);
            mVersionContent.setVisibility(View.VISIBLE);
            mVersionContent.setText(appDetails.getVersionName());
        }
        if (!TextUtils.isEmpty(appDetails.getRequirements())) {
            mRequiresTitle.setVisibility(View.VISIBLE);
            mRequiresContent.setVisibility(View.VISIBLE);
            mRequiresContent.setText(appDetails.getRequirements());
        }
        bindScoreInfo();
    }

    @SuppressWarnings("ConstantConditions")
    private void bindDetail() {
        if (activity == null || appDetails == null || mScrollView == null) {
            return;
        }
        bindAppInfo();
        if (!TextUtils.isEmpty(appDetails.getScreenshots())) {
            // Screenshots arrive as one ;-separated string: a.png;b.png gives two items, and the
            // indicator is attached with count 2. split drops trailing empty strings, so a value
            // of just ; yields an empty array, which the length check skips.
            String scs[] = appDetails.getScreenshots().split(";");
            if (scs.length != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DisplayUtils.dpToPx(activity, 8);
                // A new horizontal LayoutManager and a new adapter are set on every bind,
                // replacing the previous app's screenshots.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                mScreenshotsRecyclerView.setLayoutManager(layoutManager);
                // The spacing decoration is added once, on the first bind.
                if (mScreenshotsRecyclerView.getItemDecorationCount() == 0) {
                    mScreenshotsRecyclerView.addItemDecoration(new ItemSpaceDecoration(DisplayUtils.dpToPx(activity, 8)));
                }
                ScreenshotsAdapter mAdapter = new ScreenshotsAdapter(activity, glideManager, new ArrayList<String>(Arrays.asList(scs)), appDetails.getBigScreenshots());
                mScreenshotsRecyclerView.setAdapter(mAdapter);
                mScreenshotsIndicatorView.attachToRecyclerView(mScreenshotsRecyclerView, scs.length);
            }
        }

        // An empty description shows the no-result text instead.
        String description = TextUtils.isEmpty(appDetails
                .getDescription()) ? getString(R.string.data_no_result) : appDetails
                .getDescription();
        mExpandTextView.setText(description);
        bindBusinessApp();
        bindTopic();
        bindRecommend();
    }

    private AppSpecial topic;
    private AppDetails relatedApp;

    /**
     * Redraws the score block and the category row from appDetails. It is called from bindAppInfo
     * and after a rating is saved.
     */
    private void bindScoreInfo() {
        if (activity == null || appDetails == null) {
            return;
        }
        // The stored score is halved before display: a stored 7 shows as 3.5 in both the text and
        // the RatingBar.
        float rateScore = ((float) (appDetails.getRateScore())) / 2;
        if (!TextUtils.isEmpty(appDetails.getCategory())) {
            mCategoriesTitle.setVisibility(View.VISIBLE);
            mCategoriesContent.setVisibility(View.VISIBLE);
            mCategoriesContent.setText(appDetails.getCategory());
        }
        mScoreTextView.setText(String.valueOf(rateScore));
        mScoreRatingView.setRating(rateScore);
        mScoreRatingNumView.setText(getString(R.string.detail_rate_num, appDetails.getRatingNum()));
        AppLevel[] levels = appDetails.getLevel();
        int ratingNums = appDetails.getRatingNum();

        // With no level data or zero ratings, the bars keep their layout widths, and the division
        // below is never reached with ratingNums of 0.
        if (levels != null && ratingNums > 0) {
            // All bars share the screen width minus 172dp, and each bar gets that width times its
            // level's share of all ratings. For example, with maxWidth 900 px and 300 of 1200
            // ratings at level 4, that bar is 225 px.
            int maxWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 172);
            for (AppLevel level : levels) {
                // Levels outside 1 to 5 match no case and are skipped.
                switch (level.getLevel()) {
                    case 1:
                        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) mScoreLength1View.getLayoutParams();
                        param1.width = (int) ((1.0f * maxWidth * level.getTimes()) / ratingNums);
                        mScoreLength1View.setLayoutParams(param1);
                        break;
                    case 2:
                        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) mScoreLength2View.getLayoutParams();
                        param2.width = (int) ((1.0f * maxWidth * level.getTimes()) / ratingNums);
                        mScoreLength2View.setLayoutParams(param2);
                        break;
                    case 3:
                        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) mScoreLength3View.getLayoutParams();
                        param3.width = (int) ((1.0f * maxWidth * level.getTimes()) / ratingNums);
                        mScoreLength3View.setLayoutParams(param3);
                        break;
                    case 4:
                        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mScoreLength4View.getLayoutParams();
                        param4.width = (int) ((1.0f * maxWidth * level.getTimes()) / ratingNums);
                        mScoreLength4View.setLayoutParams(param4);
                        break;
                    case 5:
                        RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) mScoreLength5View.getLayoutParams();
                        param5.width = (int) ((1.0f * maxWidth * level.getTimes()) / ratingNums);
                        mScoreLength5View.setLayoutParams(param5);
                        break;
                }
            }

        }
        // Either the local record written by handleRateSaved or the server flag switches the
        // button to the rated state.
        if (AppPreferences.isRated(activity, appDetails.getPackageName()) || 1 == appDetails.getHadRated()) {
            showRatedState();
        }
    }

    /**
     * Filled by the recommend reply and cleared in onNewIntent.
     */
    private List<AppDetails> recommendApps;

    /**
     * Called from bindDetail and again when the recommend reply arrives. It shows the section only
     * once both detailBean and a non-empty list are present, and recommendShown stops a second
     * fill.
     */
    private void bindRecommend() {
        if (activity == null || mRecommendView == null || recommendShown) {
            return;
        }
        if (detailBean == null || recommendApps == null || recommendApps.isEmpty()) {
            return;
        }
        mRecommendView.setData(recommendApps, 102, null);
        mRecommendView.hideMore();
        mRecommendView.setVisibility(View.VISIBLE);
        mSixthLine.setVisibility(View.VISIBLE);
        recommendShown = true;
    }

    /**
     * The card is filled only when detailBean has a topic with at least one app. Otherwise
     * mFifthLine and the card stay as they were.
     */
    private void bindTopic() {
        if (activity == null || detailBean == null) {
            return;
        }
        topic = detailBean.getTopic();
        if (topic != null) {
            List<AppDetails> apps = topic.getApps();
            if (apps != null && !apps.isEmpty()) {
                mSpecialCardLayout.bindSpecial(1, topic, glideManager);
                mSpecialCardLayout.populateCards();
                mFifthLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the first business app is used. relatedApp is assigned before the skip check, so it
     * holds that app even when the app is not shown. The impression event is logged only when the
     * layout is made visible.
     */
    private void bindBusinessApp() {
        if (detailBean == null) {
            return;
        }
        List<AppDetails> run3Apps = detailBean.getBusinessApp();
        if (run3Apps != null && !run3Apps.isEmpty()) {
            relatedApp = run3Apps.get(0);
            if(relatedApp.getPackageName().equals(appDetails.getPackageName())|| InstalledPackageCache.getInstance().isInstalled(relatedApp.getPackageName())){
                //跟当前包名相同或者是已安装包名，不显示
                return;
            }
            StatisticsManager.getInstance().logEvent("10010","77_0_0_0_0",relatedApp.getPackageName());
            mSingleLayout.setVisibility(View.VISIBLE);
            mFourthLine.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(relatedApp.getIcon()) && mSingleIconView != null) {
                // The icon loads with a placeholder, center crop and 2dp rounded corners. The load
                // is skipped when the URL is empty.
                glideManager.asDrawable().load(relatedApp.getIcon()).apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon).centerCrop()).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(activity, 2)))).into(mSingleIconView);
            }
            mSingleNameView.setText(relatedApp.getTitle());
            String versionNameStr = getString(R.string.detail_version_time, relatedApp.getVersionName(), relatedApp.getUpdatetime());

            Spannable sp = new SpannableString(versionNameStr);
            // Only the first | in the formatted text is styled, made bold and given the fixed
            // color.
            int start = versionNameStr.indexOf("|");
            sp.setSpan(new StyleSpan(Typeface.BOLD), start, start + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(0xffd0d0d0), start, start + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            mSingleVersionTimeView.setText(sp);
            // Halved as in bindScoreInfo, so a stored 9 shows as 4.5.
            float rateScore = ((float) (relatedApp.getRateScore())) / 2;
            mSingleRatingView.setText(String.valueOf(rateScore));
            mSingleSizeView.setText(relatedApp.getSize());
            mSingleDownloadButton.bindApp(relatedApp, "77_0_0_0_2", statKeys);
        }
    }

    @Override
    public void onResponseSuccess(Object result, Object request, boolean fromLocalCache) {
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (request instanceof GetAppDetailRequest) {
            requesting = false;
            // A null result, or a reply without an app, shows the header bar and the empty view
            // instead of the page.
            if (result == null) {
                showHeader();
                showEmptyView();
            } else {
                detailBean = (AppDetailBean) result;
                if (detailBean.getApp() != null) {
                    appDetails = detailBean.getApp();
                    bindDetail();
                    // Recommendations are requested only after a successful detail bind, so
                    // loadRecommend always has a package name.
                    loadRecommend();
                } else {
                    showHeader();
                    showEmptyView();
                }
            }
        } else if (request instanceof SaveRateScoreRequest) {
            handleRateSaved(request);
        } else if (request instanceof GetRecommendAppRequest) {
            // Unchecked cast: the recommend request is expected to parse into a List<AppDetails>.
            recommendApps = (List<AppDetails>) result;
            bindRecommend();
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        if (request instanceof GetAppDetailRequest) {
            requesting = false;
            showHeader();
            showErrorView();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            requesting = false;
            requestDetail();
        }
    }

    /**
     * Reveals the ChildHeaderBar hidden in onActivityCreated, with a title, download and search
     * buttons, for the empty and error states. It does nothing once the fragment is not alive.
     */
    private void showHeader() {
        if (AndroidUtils2.isFragmentAlive(this)) {
            containerView.setBackgroundColor(getResources().getColor(R.color.color_f6f6f6));
            headerBar3.setTitle(R.string.detail_big);
            headerBar3.setRightButton1Visible(true);
            headerBar3.setRightButton2Visible(true);
            headerBar3.setRightButton1IconRes(R.drawable.detail_black_download_selector);
            headerBar3.setRightButton2IconRes(R.drawable.common_actionbar_ic_search_grey_selector);
            headerBar3.setRightButton1Listener(new ChildHeaderBar.OnRightButton1ClickListener() {
                @Override
                public void onClick3(View v) {
                    DownloadManagerActivity.a(activity);
                }
            });
            headerBar3.setRightButton2Listener(new ChildHeaderBar.OnRightButton2ClickListener() {
                @Override
                public void onClick5(View v) {
                    SearchActivity.startSearch(activity);
                }
            });

            headerBar3.getLayoutRoot().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskAdded(DownloadTaskInfo taskInfo) {

    }

    @Override
    public void onTaskProgress(DownloadTaskInfo downloadTaskInfo, int percent) {
        if (activity == null || appDetails == null || downloadTaskInfo == null) {
            return;
        }
        if (8 != downloadTaskInfo.getSourceType()) {
            return;
        }
        String packageName = downloadTaskInfo.getPackageName();
        if (!TextUtils.isEmpty(appDetails.getPackageName()) && packageName.equals(appDetails.getPackageName())) {
            mAppInfoLayout.bindDownloadInfo(downloadTaskInfo, percent, downloadTaskInfo.getState());
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo, int state, int errorCode) {
        if (activity == null || appDetails == null || downloadTaskInfo == null) {
            return;
        }
        if (8 != downloadTaskInfo.getSourceType()) {
            return;
        }
        String packageName = downloadTaskInfo.getPackageName();
        if (!TextUtils.isEmpty(appDetails.getPackageName()) && packageName.equals(appDetails.getPackageName())) {
            mAppInfoLayout.bindDownloadInfo(downloadTaskInfo, downloadTaskInfo.getDownloadedSize(), state);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onScrollEvent(PackageEvent event) {
        if (activity == null || appDetails == null || mScrollView == null) return;
        if (appDetails.getPackageName().equals(event.getPackageName())) {
            onScrollChanged();
        }
    }
}
