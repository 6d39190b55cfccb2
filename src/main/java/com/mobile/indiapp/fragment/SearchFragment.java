/*
 * Runs the search screen: a header bar with a text input, a flow of hot keywords, a popup of
 * typed-ahead hints and a paged result list. onActivityCreated wires the input and the list,
 * requests hot keywords and, when a keyword came in the arguments, searches right away. search()
 * and onLoadMore() send result requests, and onResponseSuccess routes each reply by its request
 * type to the list, the hot-word flow or the hint popup. pageIndex, appList, resultType and
 * searchSource carry state between these steps, and searchSource decides which statistics code is
 * logged.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.adapter.SearchAdapter;
import com.mobile.indiapp.adapter.SearchHintListAdapter;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.KeyWord;
import com.mobile.indiapp.bean.SearchHint;
import com.mobile.indiapp.bean.SearchResult;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.SearchHintListRequest;
import com.mobile.indiapp.request.SearchHotKeyWordRequest;
import com.mobile.indiapp.request.SearchResultListRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.DrawableUtils;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.FlowLayout;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.SearchHeaderBar;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchFragment extends DownloadAwareFragment
        implements
        View.OnTouchListener,
        SearchAdapter.OnItemClickListener,
        SearchAdapter.OnKeywordSelectedListener,
        SearchHintListAdapter.OnHintClickListener,
        BaseRequestWrapper.ResponseListener, SearchHeaderBar.OnSearchButtonClickListener, XRecyclerView.LoadingListener {
    //来源类型
    private static final int SEARCH_FROM_SEARCH_BUTTON = 1;// 搜索框
    private static final int SEARCH_FROM_SEARCH_HOT = 2; // 热门搜索
    private static final int SEAR_FROM_HOT = 3; // 热词
    private static final int SEARCH_FROM_LINK = 4; // 外链跳转搜索
    /**
     * At most this many hot keywords are shown; pickRandomKeyWords samples a longer list down to
     * it.
     */
    private static final int SEARCH_HOT_WORD_SIZE = 12;
    /**
     * Holds every page of results for the current keyword. Each reply appends to it and hands the
     * whole list to the adapter, so search() must clear it before page 1.
     */
    private List<AppDetails> appList = new ArrayList<>();
    Drawable clearDrawable = null;
    /**
     * The 1-based page to request next. It advances only after a page that returned apps, so an
     * empty page leaves the same index for the next load-more.
     */
    private int pageIndex = 1;
    /**
     * search() never resets this, so the divider header is added once per fragment, not once per
     * search.
     */
    private boolean hasAddedBottomDivider = false;
    /**
     * False while a search started from code (hot word, link, selected keyword) is in flight; the
     * first result response reads it for reportResultType and sets it back to true.
     */
    boolean shouldSearch = true;
    /**
     * Cleared before the input is filled from code, so that text change asks for no hints.
     */
    boolean needSuggest = true;
    @Bind(R.id.search_recyclerview)
    XRecyclerView mSearchRecyclerView;
    @Bind(R.id.flow_layout)
    FlowLayout mSearcherHotLayout;
    @Bind(R.id.search_refresh_btn)
    ImageButton mRefreshKeyWord;
    @Bind(R.id.view_search_hot_word_layout)
    LinearLayout mSearchHotWordLayout;
    private String searchKeyWord;
    Context context;
    SearchAdapter searchAdapter;
    LayoutInflater inflater4;
    SearchHeaderBar headerBar19; // 搜索带输入框的headerbar
    EditText searchInput;
    RelativeLayout searchBarContainer;
    PopupWindow hintPopup;
    private SearchHintListAdapter hintAdapter;
    /**
     * The type from the last result reply, sent with every later request; it is -1 until the first
     * result arrives.
     */
    private int resultType = -1;
    /**
     * One of the SEARCH_FROM_* values. The entry points that start a search set it before calling
     * search(), and pickStatKey reads it to choose among four statistics codes.
     */
    int searchSource = 1; // 搜索来源
    private boolean isNewSearch = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inflater4 = LayoutInflater.from(context);
        setHasHeader(true);
        // A key_home_hot_word argument is not searched here but in onActivityCreated, once the
        // input exists.
        Bundle data = getArguments();
        if (data != null) {
            searchKeyWord = data.getString("key_home_hot_word");
        }
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.search_fragment, null);
        // Fills the @Bind fields through the generated view binder.
        ButterKnife.bind(this, content);
        return content;
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new SearchHeaderBar(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initSearchBar must run first because it sets searchInput, which the argument-driven
        // search below writes and reads.
        initSearchBar();
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before registerListeners() registers listeners on it.
        searchAdapter = new SearchAdapter(context, com.bumptech.glide.Glide.with(context));
        mSearchRecyclerView.setAdapter(searchAdapter);
        // Only paging is used; onRefresh is empty.
        mSearchRecyclerView.setPullRefreshEnabled(false);
        mSearchRecyclerView.setLoadingMoreEnabled(true);
        registerListeners();
        // Hot keywords are requested each time the view is set up, and the reply is handled in
        // onResponseSuccess.
        SearchHotKeyWordRequest.createRequest(this).sendRequest();

        if (!TextUtils.isEmpty(searchKeyWord)) {
            shouldSearch = false;
            searchSource = SEAR_FROM_HOT;
            searchInput.setText(searchKeyWord);
            searchInput.setSelection(searchKeyWord.length());
            search();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        // A link without valid data is ignored, and the current search stays as it is.
        if (UriUtils.isInvalidUri(uri)) {
            return;
        }
        String keyword = uri.getQueryParameter("keyWord"); // 关键词
        // searchKeyWord is replaced even when the link carries no keyWord parameter. In that case
        // nothing is searched.
        searchKeyWord = keyword;
        if (!TextUtils.isEmpty(searchKeyWord)) {
            shouldSearch = false;
            searchSource = SEARCH_FROM_LINK;
            searchInput.setText(searchKeyWord);
            searchInput.setSelection(searchKeyWord.length());
            search();
            // After the immediate search, a DelayedSearchRunnable bound to this fragment is also
            // posted to run 300 ms later.
            NineAppsApplication.postDelayed(new DelayedSearchRunnable(this), 300L);
        }
    }

    private void registerListeners() {
        mSearchRecyclerView.setLoadingListener(this);
        mSearchRecyclerView.setOnTouchListener(this);
        searchAdapter.setKeywordListener(this);
        searchAdapter.setItemClickListener(this);
    }

    private void initSearchBar() {
        headerBar19 = (SearchHeaderBar) getHeaderBar();
        // The bar starts hidden. showHintList sets it visible and dismissHintList hides it again.
        headerBar19.setSearchBarVisible(false);
        headerBar19.setOnSearchButtonClickListener(this);
        searchInput = headerBar19.getSearchEditText();
        searchBarContainer = headerBar19.getSearchBarLayout();
        clearDrawable = getResources().getDrawable(R.drawable.ic_close);
        searchInput.requestFocus();
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnTouchListener(touchListener);
        searchInput.setOnFocusChangeListener(focusChangeListener);
        searchInput.setOnEditorActionListener(editorActionListener);
        headerBar19.setSearchHint(getResources().getString(R.string.search_hint_text));
    }

    private void showHintList(List<SearchHint> hintList) {
        // Hint replies arrive asynchronously, so they are ignored once the fragment is no longer
        // alive.
        if (!AndroidUtils2.isFragmentAlive(this)) {
            return;
        }
        headerBar19.setSearchBarVisible(true);
        View popupContent = null;
        // The popup and a new adapter are built on the first call, and again after dismissHintList
        // has cleared hintPopup; otherwise the existing popup is reused and only its hints change.
        if (hintPopup == null && inflater4 != null) {
            popupContent = inflater4.inflate(R.layout.search_hint_list_layout, null);
            RecyclerView recyclerView = (RecyclerView) popupContent.findViewById(R.id.view_search_hint_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            hintAdapter = new SearchHintListAdapter(getContext(), com.bumptech.glide.Glide.with(this));
            recyclerView.setAdapter(hintAdapter);
            hintPopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (hintAdapter != null) {
            hintAdapter.setHints(hintList);
            hintAdapter.setItemClickListener(this);
        }
        if (hintPopup != null) {
            hintPopup.setOutsideTouchable(true);
            hintPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // The popup needs a non-null background for an outside touch to dismiss it on older
            // platform versions.
            hintPopup.setBackgroundDrawable(new BitmapDrawable());
            if (AndroidUtils2.isFragmentAlive(this)) {
                hintPopup.showAsDropDown(searchBarContainer, 0, 0);
            }
            hintPopup.setOnDismissListener(new HintDismissListener(this));
        }
        // popupContent is non-null only when the popup was just built, so the bottom view gets its
        // click listener once per popup.
        if (popupContent != null) {
            View view_search_bottom = popupContent.findViewById(R.id.view_search_bottom);
            view_search_bottom.setOnClickListener(new HintBottomClickListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissHintList();
    }

    /**
     * Called from many paths. With no popup it only hides the bar, and a popup that is not showing
     * is kept for reuse.
     */
    final void dismissHintList() {
        if (hintPopup != null) {
            if (hintPopup.isShowing()) {
                hintPopup.dismiss();
                hintPopup = null;
            }
        }
        if (headerBar19 != null) {
            headerBar19.setSearchBarVisible(false);
        }
    }

    @OnClick(R.id.search_refresh_btn)
    public void refreshHotKeyWord() {
        SearchHotKeyWordRequest.createRequest(this).sendRequest();
    }

    /**
     * 从关键字列表中随机选取count个不重复的热词
     */
    public static List<KeyWord> pickRandomKeyWords(List<KeyWord> keyWords, int count) {
        // With null input, or no more words than count, the same list is returned as it is, not a
        // copy; 10 words with count 12 come back as all 10 in their order.
        if (keyWords == null || keyWords.size() <= count) {
            return keyWords;
        }
        List<KeyWord> pickedKeyWords = new ArrayList<KeyWord>();
        Random random = new Random();
        int index = 0;
        // Draws random indexes until count distinct words are collected; contains compares by
        // KeyWord.equals.
        while (pickedKeyWords.size() < count) {
            index = random.nextInt(keyWords.size());
            KeyWord keyWord = keyWords.get(index);
            if (!pickedKeyWords.contains(keyWord)) {
                pickedKeyWords.add(keyWord);
            }
        }
        return pickedKeyWords;
    }

    private void showHotKeyWords(List<KeyWord> hotKeyWords) {
        // The flow is rebuilt from scratch on each reply, so the refresh button replaces the words
        // instead of adding to them.
        if (mSearcherHotLayout.getChildCount() > 0) {
            mSearcherHotLayout.removeAllViews();
        }
        List<KeyWord> pickedKeyWords = pickRandomKeyWords(hotKeyWords, SEARCH_HOT_WORD_SIZE);
        // 6 dp serves as both the top and the right margin of every chip.
        int spacing = DisplayUtils.dpToPx(context, 6.0F);
        for (KeyWord entry : pickedKeyWords) {
            TextView textView = createHotKeyView(entry, spacing, spacing);
            // Each chip carries its KeyWord as its tag and gets a SearchKeywordClickListener bound
            // to this fragment.
            textView.setTag(entry);
            textView.setOnClickListener(new SearchKeywordClickListener(this));
            mSearcherHotLayout.addView(textView);
        }
    }

    private TextView createHotKeyView(KeyWord key, int topSpacing, int rightSpacing) {
        TextView hotWordTextView = (TextView) inflater4.inflate(R.layout.search_hot_keyword_textview, null);
        // Width wraps the text; height is fixed at 28 dp.
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(context, 28.0F));
        lp.rightMargin = rightSpacing;
        lp.topMargin = topSpacing;
        hotWordTextView.setLayoutParams(lp);
        String word = key.getWord();
        hotWordTextView.setText(word);
        // A 15 dp radius is just over half of the 28 dp height, so the chip's ends come out fully
        // rounded.
        int radius = DisplayUtils.dpToPx(context, 15.0F);
        // Color.parseColor throws on a null or malformed text color; like the background below,
        // a bad value leaves the default text color.
        try {
            hotWordTextView.setTextColor(Color.parseColor(key.getTextColor()));
        } catch (Exception e) {
        }
        try {
            // Normal and pressed colors form a state drawable; any exception while building it
            // leaves the default background.
            hotWordTextView.setBackgroundDrawable(DrawableUtils.createStateDrawable(DrawableUtils.createColorDrawable(key.getNormalColor(), radius),
                    DrawableUtils.createColorDrawable(key.getPressedColor(), radius)));
        } catch (Exception e) {
        }
        return hotWordTextView;
    }


    @Override
    public void onResponseSuccess(Object response, Object request, boolean hitCache) {
        // Replies that arrive after the fragment is gone are dropped; otherwise the request's type
        // picks the handler.
        if (AndroidUtils2.isFragmentAlive(this)) {
            if (request instanceof SearchResultListRequest) {
                SearchResultListRequest searchRequest = (SearchResultListRequest) request;
                // Only a search the user started is reported below; the flag is reset for the next.
                boolean userSearch = shouldSearch;
                shouldSearch = true;
                if (response != null) {
                    showContent();
                    if (response instanceof SearchResult) {
                        dismissHintList();
                        SearchResult result = (SearchResult) response;
                        // Page 1 is a new search and has its result type reported; later pages
                        // only close the loading-more footer.
                        if (pageIndex != 1) {
                            mSearchRecyclerView.loadMoreComplete();
                        } else {
                            if (userSearch) {
                                reportResultType(result.getType(), searchRequest.keyWord);
                            }
                        }

                        if (searchAdapter != null) {
                            showHotWordLayout(false);
                            // Results of type 1 get a divider header, and only the first time.
                            if (result.getType() == 1 && !hasAddedBottomDivider) {
                                mSearchRecyclerView.addHeaderView(ViewUtils.createDividerView(context, 0, 0));
                                hasAddedBottomDivider = true;
                            }
                            // The adapter receives the accumulated list, so after page 3 it shows
                            // pages 1 to 3. If page 2 comes back empty, pageIndex stays at 2.
                            List<AppDetails> tmpAdapterList = result.getList();
                            if (ListUtil.isNotEmpty(tmpAdapterList)) {
                                appList.addAll(tmpAdapterList);
                                pageIndex++;
                            }
                            result.setList(appList);

                            searchAdapter.setKeyword(searchRequest.keyWord);
                            searchAdapter.setSearchResult(result, searchSource);
                            resultType = result.getType();
                        } else {
                            // Without an adapter the hot-word panel is shown instead of the list.
                            showHotWordLayout(true);
                        }
                    }
                } else {
                    // A null reply on page 1 shows the empty state; on a later page it marks the
                    // end of the list.
                    if (pageIndex == 1) {
                        showEmpty();
                    } else {
                        mSearchRecyclerView.setNoMore();
                    }
                }
            } else if (request instanceof SearchHotKeyWordRequest) {
                if (response instanceof List) {
                    @SuppressWarnings("unchecked")
                    final List<KeyWord> hotKeyWords = (List<KeyWord>) response;
                    // An empty hot-word list keeps whatever words are already shown.
                    if (ListUtil.isNotEmpty(hotKeyWords)) {
                        showHotKeyWords(hotKeyWords);
                    }
                }
            } else if (request instanceof SearchHintListRequest) {
                // Anything but a non-empty list closes the hint popup.
                if (response == null || !(response instanceof List)) {
                    dismissHintList();
                    return;
                }
                List<SearchHint> hints = (List<SearchHint>) response;
                if (ListUtil.isNotEmpty(hints)) {
                    showHintList(hints);
                } else {
                    dismissHintList();
                }
            }
        }
    }

    @Override
    public void onResponseFailure(Exception arg0, Object request) {
        if (AndroidUtils2.isFragmentAlive(this)) {
            if (request instanceof SearchResultListRequest) {
                // The flag is reset so the next search the user starts is reported again.
                if (!shouldSearch) {
                    shouldSearch = true;
                }
                // A failed later page only stops the footer; a failed first page replaces the
                // content with the error state.
                if (pageIndex != 1 && mSearchRecyclerView != null) {
                    mSearchRecyclerView.loadMoreComplete();
                } else {
                    showError();
                }
            } else if (request instanceof SearchHintListRequest) {
                dismissHintList();
            } else if (request instanceof SearchHotKeyWordRequest) {
                // A failed hot-keyword request also puts the whole content into the error state.
                showError();
            }
        }
    }


    private void reportSearchClick(String hotKeySource, String tmpSearchSource,
                                   String appDeailsSource, String linkSource, String searchKeyWord) {
        String statKey = pickStatKey(hotKeySource, tmpSearchSource, appDeailsSource, linkSource);
        // Logs under event "10001" with the code that pickStatKey chose for the current
        // searchSource.
        StatisticsManager.getInstance().logSearch("10001", statKey, null, searchKeyWord);
    }

    private String pickStatKey(String hotKeySource, String tmpSearchSource, String appDeailsSource,
                               String linkSource) {
        String statKey = null;
        // SEARCH_FROM_SEARCH_HOT returns the second argument, SEARCH_FROM_SEARCH_BUTTON the first,
        // SEAR_FROM_HOT the third and SEARCH_FROM_LINK the fourth. For example, searchSource 1
        // with ("8_2_1_0_0", "8_1_1_0_0", ...) gives "8_2_1_0_0", and any other value gives null.
        if (searchSource == SEARCH_FROM_SEARCH_HOT) {
            statKey = tmpSearchSource;
        } else if (searchSource == SEARCH_FROM_SEARCH_BUTTON) {
            statKey = hotKeySource;
        } else if (searchSource == SEAR_FROM_HOT) {
            statKey = appDeailsSource;
        } else if (searchSource == SEARCH_FROM_LINK) {
            statKey = linkSource;
        }
        return statKey;
    }

    @Override
    public void onClick(View view) {
        // Handles the header bar's search button.
        searchSource = SEARCH_FROM_SEARCH_BUTTON;
        search();
    }

    final void search() {
        isNewSearch = true;
        String keyWord = null;
        // The keyword is read from the input, not from searchKeyWord. Empty input makes the call
        // do nothing and keeps the previous results.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
            keyWord = searchInput.getText().toString();
        }
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        searchKeyWord = keyWord;
        // Resets paging: page 1, an empty appList and a reset list scrolled to the top, so the new
        // results replace the old ones.
        pageIndex = 1;
        hideKeyboardAndHints();
        if (appList != null) {
            appList.clear();
        }
        mSearchRecyclerView.reset();
        mSearchRecyclerView.getLayoutManager().scrollToPosition(0);
        showLoading();
        // resultType from the previous search is sent with the new request.
        SearchResultListRequest request = SearchResultListRequest.createRequest(context, "0", keyWord, pageIndex, resultType, this);
        // The keyword is stored on the request so that onResponseSuccess can read it back for the
        // adapter and the statistics.
        request.keyWord = keyWord;
        request.sendRequest();
        searchAdapter.setKeyword(keyWord);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Continues the last search at the current pageIndex, which the last non-empty page has
        // already advanced. It needs searchKeyWord to have been set by search() or by the
        // arguments.
        if (!TextUtils.isEmpty(searchKeyWord)) {
            isNewSearch = false;
            hideKeyboardAndHints();
            SearchResultListRequest.createRequest(context, "0", searchKeyWord, pageIndex, resultType, this).sendRequest();
            searchAdapter.setKeyword(searchKeyWord);
        }
    }

    void requestHints(String keyword) {
        // Empty text or a missing context sends nothing. The reply opens or closes the hint popup
        // in onResponseSuccess.
        if (!TextUtils.isEmpty(keyword) && context != null) {
            SearchHintListRequest.createRequest(context, keyword, this).sendRequest();
        }
    }

    /**
     * Shows either the hot-word panel or the result list, never both.
     */
    private void showHotWordLayout(boolean isHot) {
        if (isHot) {
            mSearchHotWordLayout.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
        } else {
            mSearchHotWordLayout.setVisibility(View.GONE);
            mSearchRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    final void hideKeyboardAndHints() {
        dismissHintList();
        // The soft keyboard is hidden using the input's window token, and only when the input
        // method manager is active.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onHintClick(AppDetails appDetails) {
        if (appDetails != null && context != null) {
            dismissHintList();
            // A hint tap opens the app's detail screen with a fixed statistics code and logs the
            // app's title.
            String statCode = "8_4_0_0_0";
            AppDetailActivity.start(context, appDetails, statCode, null);
            StatisticsManager.getInstance().logSearch("10001", statCode, null, appDetails.getTitle());
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // Fills the input from code and then searches as if the search button had been
            // pressed.
            shouldSearch = false;
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            searchSource = SEARCH_FROM_SEARCH_BUTTON;
            search();
        }
    }

    @Override
    public void onItemClick(View view, ViewGroup parent, AppDetails appDetails, int position, int viewType) {
        if (appDetails != null && context != null) {
            String statCode = null;
            // viewType 1 picks between the recommended and the regular code sets, and viewType 2
            // has its own set. Any other view type leaves statCode null.
            if (1 == viewType) {
                if (AppDetails.isRecommendApp(appDetails)) {
                    statCode = pickStatKey("8_2_1_2_0", "8_1_1_2_0", "8_3_1_2_0", "8_5_1_2_0");
                } else {
                    statCode = pickStatKey("8_2_1_1_0", "8_1_1_1_0", "8_3_1_1_0", "8_5_1_1_0");
                }
            } else if (2 == viewType) {
                statCode = pickStatKey("8_2_2_0_0", "8_1_2_0_0", "8_3_2_0_0", "8_5_2_0_0");
            }
            AppDetailActivity.start(context, appDetails, parent, view, statCode);
            // The click is logged with page=detail as its only extra.
            HashMap<String, String> extra = new HashMap<String, String>(1);
            extra.put("page", "detail");
            StatisticsManager.getInstance().logEventWithParams("10001", statCode, null, extra);
        }
    }

    private void reportResultType(int type, String searchWord) {
        // Only result types 1 and 2 are logged. For example, type 2 with searchSource 4 logs
        // "8_5_2_0_0".
        if (1 == type) {
            reportSearchClick("8_2_1_0_0", "8_1_1_0_0", "8_3_1_0_0"
                    , "8_5_1_0_0", searchWord);
        } else if (2 == type) {
            reportSearchClick("8_2_2_0_0", "8_1_2_0_0", "8_3_2_0_0",
                    "8_5_2_0_0", searchWord);
        }
    }

    private float touchDownX;
    private float touchDownY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A vertical move of more than 60 pixels between down and up counts as a scroll
                // and closes the keyboard and hints; a tap does not.
                if (Math.abs(event.getY() - touchDownY) > 60) {
                    hideKeyboardAndHints();
                }
                break;
        }
        // Returning false leaves the touch to the list, so scrolling and paging still work.
        return false;
    }

    /**
     * These listeners are field initializers, so they already exist when initSearchBar attaches
     * them in onActivityCreated.
     */
    private View.OnFocusChangeListener focusChangeListener = new SearchFocusChangeListener(this);
    TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    private View.OnTouchListener touchListener = new SearchTouchListener(this);

    private TextWatcher textWatcher = new SearchTextWatcher(this);

}
