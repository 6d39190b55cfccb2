/*
 * Shows one video: a WebView plays it, an info area shows the free download button and size, and a
 * RecyclerView lists recommendations. The video comes from a VideoInfo in the arguments or intent,
 * or else from an id and type in the intent URI. loadVideoUrl starts playback, and requestDetails
 * sends a detail request and a recommendation request, whose replies arrive in onResponseSuccess
 * or onResponseFailure. A short detail reply can itself supply the VideoInfo and start playback.
 * The chrome client moves fullscreen video into targetView in landscape and back, and the
 * package-visible fields are shared with this package's click listeners.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.adapter.DiscoverVideoListAdapter;
import com.mobile.indiapp.bean.VideoInfo;
import com.mobile.indiapp.bean.VideoListInfo;
import com.mobile.indiapp.bean.VideoLongDetail;
import com.mobile.indiapp.bean.VideoPlayInfo;
import com.mobile.indiapp.bean.VideoShortDetail;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.ConnectionUrl;
import com.mobile.indiapp.request.VideoDetailRecommendListRequest;
import com.mobile.indiapp.request.VideoLongDetailRequest;
import com.mobile.indiapp.request.VideoShortDetailRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.EntertainmentTitleView;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoDetailFragment extends DownloadAwareFragment implements BaseRequestWrapper.ResponseListener {

    /**
     * Id and type come from the intent URI; requestDetails uses them only when videoInfo is null.
     */
    private int videoId;
    private boolean longVideo;
    private DiscoverVideoListAdapter adapter;

    XRecyclerView recyclerView;
    WebView webView;
    FrameLayout targetView;

    /**
     * Fullscreen view handed over by the WebView. It is non-null from onShowCustomView until
     * onHideCustomView, and handleBackPressed and onHideCustomView test it.
     */
    private View customView;
    FrameLayout webviewLayout;
    private VideoDetailChromeClient chromeClient;
    ContentLoadingProgressBar loadingProgressBar;
    /**
     * Callback received with the custom view; onHideCustomView calls it so the WebView can leave
     * fullscreen.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * The header bar is cast to ChildHeaderBar in onActivityCreated; VideoListItemClickListener
     * sets its title.
     */
    ChildHeaderBar headerBar27;

    ///////////////// TITLE
    private EntertainmentTitleView titleView;
    private ImageView titleIcon;
    private TextView titleText;
    private ImageView moreIcon;
    private TextView moreText;

    private RelativeLayout detailInfoLayout;
    /**
     * Package-visible so DownloadVideoClickListener can disable it on tap.
     */
    TextView freeDownloadButton;
    private TextView sizeText;
    VideoInfo videoInfo;
    /**
     * Set from the short detail reply; DownloadVideoClickListener reads its title and builds the
     * download task from it.
     */
    VideoShortDetail shortDetail;
    private VideoLongDetail longDetail;
    /**
     * Recommendations of the current video; cleared whenever details are requested for a video.
     */
    private List<VideoInfo> recommendList = new ArrayList<>();

    /**
     * Statistics ids are read from the arguments in onCreate, and VideoListItemClickListener
     * overwrites both when a recommendation is opened. pageStatId is reported once per loaded
     * video and clickStatId on download.
     */
    String pageStatId;
    String clickStatId;

    public static VideoDetailFragment newInstance(){
        return new VideoDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained across configuration changes, so fields such as
        // videoInfo and the recommendation list survive them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // getArguments() must be non-null here; the same bundle also supplies the VideoInfo in
        // onActivityCreated.
        pageStatId = this.getArguments().getString(AppConstants.videoPlayEvent);
        clickStatId = this.getArguments().getString(AppConstants.videoDownloadEvent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.discover_video_detail_fragment, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context){
        HeaderBar headerBar = new ChildHeaderBar(context);
        return headerBar;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // May be null; then only a later intent or a short detail reply supplies it.
        this.videoInfo = (VideoInfo)this.getArguments().getParcelable(VideoInfo.class.getSimpleName());
        this.headerBar27 = (ChildHeaderBar)this.getHeaderBar();
        this.headerBar27.hideDownloadNotice();
        this.headerBar27.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.headerBar27.setRightButton1Visible(false);
        this.recyclerView = (XRecyclerView)this.contentView.findViewById(R.id.video_recyclerview);
        this.webView = (WebView)this.contentView.findViewById(R.id.video_webview);
        this.targetView = (FrameLayout)this.contentView.findViewById(R.id.target_view);
        this.webviewLayout = (FrameLayout)this.contentView.findViewById(R.id.webview_layout);
        this.loadingProgressBar = (ContentLoadingProgressBar)this.contentView.findViewById(R.id.loading_progressbar);
        this.detailInfoLayout = (RelativeLayout)this.contentView.findViewById(R.id.video_detail_info_layout);
        this.sizeText = (TextView)this.contentView.findViewById(R.id.video_size);
        this.freeDownloadButton = (TextView)this.contentView.findViewById(R.id.video_free_download);

        /////////////////// TITLE
        this.titleView = new EntertainmentTitleView(this.getActivity());
        this.titleIcon = (ImageView)this.titleView.findViewById(R.id.iv_icon);
        this.titleText = (TextView)this.titleView.findViewById(R.id.tv_title);
        this.moreIcon = (ImageView)this.titleView.findViewById(R.id.iv_more);
        this.moreText = (TextView)this.titleView.findViewById(R.id.tv_more);

        titleIcon.setImageResource(R.drawable.entertainment_video_title_icon);
        this.moreText.setText(R.string.video_recommond_text);
        this.moreIcon.setVisibility(View.GONE);
        this.moreText.setVisibility(View.GONE);

        this.recyclerView.setPullRefreshEnabled(false);

        ////////////////// TITLE
        this.recyclerView.addHeaderView(this.titleView);
        this.titleView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new DiscoverVideoListAdapter(this.getActivity(), com.bumptech.glide.Glide.with(this));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setClickListener(new VideoListItemClickListener(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.chromeClient = new VideoDetailChromeClient();
        this.webView.setWebChromeClient(this.chromeClient);
        this.webView.setWebViewClient(new VideoDetailWebViewClient());
        this.freeDownloadButton.setOnClickListener(new DownloadVideoClickListener(this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null) {
            // Replaces videoInfo with the intent extra, which may be null, so an intent carrying
            // only a URI falls back to videoId and longVideo.
            this.videoInfo = intent.getParcelableExtra(VideoInfo.class.getSimpleName());
            Uri data = intent.getData();
            if(data != null) {
                String idParam = data.getQueryParameter("id");
                // Only all-digit ids are parsed: "id=42" sets 42, while "id=4a" or a missing id
                // keeps the previous videoId. An all-digit value beyond int range makes parseInt
                // throw NumberFormatException.
                if(!TextUtils.isEmpty(idParam) && TextUtils.isDigitsOnly(idParam)) {
                    this.videoId = Integer.parseInt(idParam);
                }
                String typeParam = data.getQueryParameter("type");
                if(!TextUtils.isEmpty(typeParam)) {
                    // "type=1" marks a long video and any other non-empty value marks a short one;
                    // a missing type keeps the previous flag.
                    this.longVideo = "1".equals(typeParam);
                }
            }

            // Playback, both requests and the loading state are all restarted for the new video.
            this.loadVideoUrl();
            this.requestDetails();
            this.showLoading();
        }
    }

    /**
     * Starts playback only for a short video with a VideoInfo; long videos start once their detail
     * reply gives a play source. Each call resets pageReported so the next finished page is
     * reported, shows the progress bar and hides the info area.
     */
    final void loadVideoUrl(){
        if(this.videoInfo != null) {
            this.pageReported = false;
            this.loadingProgressBar.show();
            this.detailInfoLayout.setVisibility(View.GONE);
            if(!this.videoInfo.isLongVideo()) {
                // For source "ienjoy", the play source is appended to VIDO_IENJOY_PREFIX_URL when
                // that prefix is non-empty; otherwise the play source is loaded as it is.
                if(videoInfo.getSrcName().equals("ienjoy")) {
                    if(!TextUtils.isEmpty(ConnectionUrl.VIDO_IENJOY_PREFIX_URL))
                        this.webView.loadUrl(ConnectionUrl.VIDO_IENJOY_PREFIX_URL + videoInfo.getPlaySrc());
                    else
                        this.webView.loadUrl(this.videoInfo.getPlaySrc());
                }
                else
                    this.webView.loadUrl(this.videoInfo.getPlaySrc());
            }
        }
    }

    /**
     * Clears old recommendations first so a new video never shows the previous list, then sends a
     * detail request and a recommendation request for the same id. A VideoInfo takes priority;
     * without one, videoId and longVideo pick the id and the long or short request pair.
     */
    final void requestDetails(){
        this.recommendList.clear();
        this.adapter.notifyDataSetChanged();
        if(this.videoInfo != null){
            if(this.videoInfo.isLongVideo()){
                VideoLongDetailRequest.createRequest(this.videoInfo.getId(), this).sendRequest();
                VideoDetailRecommendListRequest.createRequest(ConnectionUrl.VIDO_DOWNLOAD_URL_SUGGESTION_LONG, this.videoInfo.getId(), this).sendRequest();
            }
            else{
                VideoShortDetailRequest.createRequest(this.videoInfo.getId(), this).sendRequest();
                VideoDetailRecommendListRequest.createRequest(ConnectionUrl.VIDO_DOWNLOAD_URL_SUGGESTION_SHORT, this.videoInfo.getId(), this).sendRequest();
            }
        }

        else if(this.longVideo){
            VideoLongDetailRequest.createRequest(videoId, this).sendRequest();
            VideoDetailRecommendListRequest.createRequest(ConnectionUrl.VIDO_DOWNLOAD_URL_SUGGESTION_LONG, this.videoId, this).sendRequest();
        }
        else {
            VideoShortDetailRequest.createRequest(videoId, this).sendRequest();
            VideoDetailRecommendListRequest.createRequest(ConnectionUrl.VIDO_DOWNLOAD_URL_SUGGESTION_SHORT, this.videoId, this).sendRequest();
        }
    }

    @Override
    public void onResponseSuccess(Object result, Object request, boolean cache) {
        // Replies that arrive after the fragment is gone are dropped before any view is touched.
        if(AndroidUtils2.isFragmentAlive(this)) {
            if(request instanceof VideoLongDetailRequest){
                this.longDetail = (VideoLongDetail)result;
                if(this.longDetail != null){
                    showContent();
                    VideoPlayInfo playInfo = this.longDetail.getPlayInfo();
                    if(playInfo != null && !TextUtils.isEmpty(playInfo.getPlaySrc())) {
                        // For "ienjoy", the prefix plus videoInfo's own play source is loaded in
                        // place of the detail's play source.
                        if(this.videoInfo != null && this.videoInfo.getSrcName().equals("ienjoy"))
                            this.webView.loadUrl(ConnectionUrl.VIDO_IENJOY_PREFIX_URL + this.videoInfo.getPlaySrc());
                        else
                            this.webView.loadUrl(playInfo.getPlaySrc());
                    }
                }
                else{
                    this.showEmpty();
                }
            }
            else if(request instanceof VideoShortDetailRequest){
                this.shortDetail = (VideoShortDetail)result;
                if(this.shortDetail != null){
                    // A short detail reply can supply the missing VideoInfo, which then starts
                    // playback through loadVideoUrl.
                    if(this.videoInfo == null) {
                        this.videoInfo = this.shortDetail.generateVideoInfo();
                        this.loadVideoUrl();
                    }
                    showContent();
                    // Runs after videoInfo is filled in above, since updateDownloadButton reads
                    // it.
                    updateDownloadButton();
                }
                else{
                    this.showEmpty();
                }
            }
            else if(request instanceof VideoDetailRecommendListRequest){
                VideoListInfo info = (VideoListInfo)result;
                // An empty or missing list only hides the title row and leaves the loading,
                // content or error state as it was.
                if(info != null && info.getRecomList() != null && !info.getRecomList().isEmpty()) {
                    this.recommendList.addAll(info.getRecomList());
                    this.adapter.setItems(this.recommendList);
                    this.adapter.notifyDataSetChanged();
                    this.titleView.setVisibility(View.VISIBLE);
                    showContent();
                }
                else{
                    this.titleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Acts only for downloadable videos. It shows the size when one is given and sets the button
     * from the existing task keyed by the download URL. States 2, 4 and 5 disable the button, 3
     * and 7 enable it, and any other state leaves it unchanged; with no task it is enabled.
     */
    private void updateDownloadButton() {
        if(this.videoInfo.isDownload()){
            String size = this.shortDetail.getSize();
            if(!TextUtils.isEmpty(size)) {
                this.sizeText.setText(size);
            }
            DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(this.shortDetail.getDownUrl());
            if(taskInfo != null) {
                switch(taskInfo.getState()) {
                    case 4:
                    case 5:
                    case 2: {
                        this.freeDownloadButton.setEnabled(false);
                        break;
                    }
                    case 3:
                    case 7: {
                        this.freeDownloadButton.setEnabled(true);
                        break;
                    }
                }
            }
            else{
                this.freeDownloadButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Without a network the retry does nothing beyond the base class's handling.
        if(NetworkUtils.isNetworkAvailable(this.getActivity())){
            this.showLoading();
            this.loadVideoUrl();
            this.requestDetails();
        }
    }

    @Override
    public void onResponseFailure(Exception error, Object request) {
        if(AndroidUtils2.isFragmentAlive(this)) {
            // Only a failed detail request shows the error state; a failed recommendation request
            // leaves the page as it is.
            if(request instanceof VideoLongDetailRequest || request instanceof VideoShortDetailRequest) {
                showError();
            }
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Leaves fullscreen if it is showing; the result is false either way.
        if (customView != null) {
            this.chromeClient.onHideCustomView();
        }
        return false;
    }

    public View getCustomView(){
        return this.customView;
    }

    @Override
    public void onDestroy() {
        this.webView.stopLoading();
        // WebView.onPause is public only from Honeycomb on, so older devices skip it before
        // destroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            this.webView.onPause();
        }
        this.webView.destroy();
        super.onDestroy();
    }

    /**
     * Guards the page statistics event so it fires once per loadVideoUrl call, not on every
     * finished page load.
     */
    boolean pageReported = false;
    class VideoDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if(!VideoDetailFragment.this.pageReported) {
                VideoDetailFragment.this.pageReported = true;
                StatisticsManager.getInstance().reportEvent("10001", VideoDetailFragment.this.pageStatId, (String) null, (HashMap) null);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // Drop JavaScript interfaces that the system WebView may expose
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }
    }

    class VideoDetailChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // The progress bar is hidden only at full progress, 100.
            if(i == 100){
                VideoDetailFragment.this.loadingProgressBar.hide();
            }
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            VideoDetailFragment.this.customViewCallback = callback;
            // The fullscreen view takes the place of the WebView's layout, and the activity is
            // forced to landscape.
            VideoDetailFragment.this.targetView.addView(view);
            VideoDetailFragment.this.customView = view;
            VideoDetailFragment.this.targetView.setVisibility(View.VISIBLE);
            VideoDetailFragment.this.webviewLayout.setVisibility(View.GONE);
            VideoDetailFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no fullscreen view is showing, so handleBackPressed and the
            // WebView may both call it.
            if (VideoDetailFragment.this.customView == null) {
                return;
            }
            else {
                if ( VideoDetailFragment.this.customViewCallback !=  null){
                    // The WebView is told first, then the view is detached, the layouts are
                    // swapped back and portrait is forced.
                    VideoDetailFragment.this.customViewCallback.onCustomViewHidden();
                }
                VideoDetailFragment.this.customView.setVisibility(View.GONE);
                VideoDetailFragment.this.targetView.removeAllViews();
                VideoDetailFragment.this.customView = null;
                VideoDetailFragment.this.targetView.setVisibility(View.GONE);
                VideoDetailFragment.this.webviewLayout.setVisibility(View.VISIBLE);
                VideoDetailFragment.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
