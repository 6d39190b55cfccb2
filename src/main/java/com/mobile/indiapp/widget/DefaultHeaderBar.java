/*
 * A header bar that shows either a title or a search box with a hint word, together with user and
 * download buttons, and fades its button backgrounds as the page scrolls. onViewCreated binds the
 * views first and then calls restoreState. restoreState either reuses keywords from the saved
 * Bundle or sends a hot-keyword request. A response goes through onResponseSuccess and
 * handleKeyWords to showHintWord, which puts one keyword into the search hint, and
 * onSaveInstanceState writes the list under the same key that restoreState reads. applyWhiteIcons
 * and applyGreyIcons build two-layer backgrounds, and setBackgroundAlpha cross-fades their layers.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.SearchActivity;
import com.mobile.indiapp.event.OpenUserEvent;
import com.mobile.indiapp.bean.KeyWord;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.SearchHotKeyWordRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultHeaderBar extends HeaderBar implements BaseRequestWrapper.ResponseListener {

    /**
     * The generated binder fills these fields in bind and sets them to null in unbind, so methods
     * that may run outside that span check them for null.
     */
    @Bind(R.id.download_button) ImageView mDownloadButton;
    @Bind(R.id.toolbar_user_icon) ImageView mToolbarUserIcon;
    @Bind(R.id.search) TextView mSearch;
    @Bind(R.id.tv_header_title) TextView tvHeaderTitle;
    @Bind(R.id.view_search_layout) LinearLayout mViewSearchLayout;
    @Bind(R.id.view_search_icon) ImageView mViewSearchIcon;

    /**
     * These are built only by applyWhiteIcons or applyGreyIcons; until one of those runs they are
     * null and setBackgroundAlpha only records the value.
     */
    private LayerDrawable searchBackground;
    private LayerDrawable downloadBackground;

    /**
     * The last alpha that setBackgroundAlpha accepted; it starts at 0 and lets repeated equal
     * values be skipped.
     */
    private float backgroundAlpha;

    private Context context;

    private SearchHotKeyWordRequest hotKeyWordRequest;
    /**
     * Holds the cached keywords from a response or from saved state; while it is non-empty,
     * requestHotKeywords sends nothing.
     */
    private ArrayList<KeyWord> keyWords;

    public DefaultHeaderBar(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.default_header_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before restoreState, because showHintWord writes to mSearch.
        ButterKnife.bind(this, view);
        restoreState(savedInstanceState);
    }

    /**
     * Failures are ignored: the hint stays as the layout set it, and keyWords stays empty, so the
     * next restoreState sends the request again.
     */
    @Override
    public void onResponseFailure(Exception e, Object object) {

    }

    @Override
    public void onResponseSuccess(Object dataObject, Object successObject, boolean hasMore) {
        // The data is cast unchecked to a keyword list; handleKeyWords uses only the list and
        // whether the bar is active.
        handleKeyWords((List<KeyWord>) dataObject, successObject, hasMore);
    }

    private void requestHotKeywords() {
        if (keyWords == null || keyWords.isEmpty()) {
            // The request is kept in a field so that onDestroy can cancel it.
            hotKeyWordRequest = SearchHotKeyWordRequest.createRequest(this);
            hotKeyWordRequest.sendRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotKeyWordRequest != null) {
            hotKeyWordRequest.cancel();
            hotKeyWordRequest = null;
        }
    }

    @OnClick({R.id.download_button, R.id.center_layout, R.id.view_search_layout})
    public void onClick(View view) {
        // The search layout always opens search, but center_layout opens it only while the search
        // box is visible, that is, not after updateTitle has switched to title mode; both paths
        // log the same event.
        switch (view.getId()) {
            case R.id.download_button:
                DownloadManagerActivity.launch(context);
                break;
            case R.id.center_layout:
                if (mViewSearchLayout != null && mViewSearchLayout.getVisibility() == View.VISIBLE) {
                    SearchActivity.startSearch(context);
                    StatisticsManager.getInstance().logEvent("10001", "8_0_0_0_0", (String) null, (HashMap) null);
                }
                break;
            case R.id.view_search_layout:
                SearchActivity.startSearch(context);
                StatisticsManager.getInstance().logEvent("10001", "8_0_0_0_0", (String) null, (HashMap) null);

                break;

            default:
                break;
        }
    }

    @OnClick(R.id.toolbar_user_icon)
    public void openUser() {
        // The bar does not open anything here; it posts an event on the default EventBus for a
        // subscriber to handle.
        EventBus.getDefault().post(new OpenUserEvent());
    }

    @OnClick(R.id.view_search_icon)
    public void searchResult() {
        // The hint is the keyword picked by showHintWord, or the layout's own hint if none was
        // set, so the icon searches for the shown word; a null hint does nothing.
        CharSequence charSequence = mSearch.getHint();
        if (charSequence != null) {
            SearchActivity.startSearchWithWord(context, charSequence.toString().trim());
        }
    }

    private LayerDrawable createLayerDrawable(int normalResId, int activeResId) {
        Resources resources = context.getResources();
        Drawable normal = resources.getDrawable(normalResId);
        Drawable active = resources.getDrawable(activeResId);
        // The normal layer starts fully opaque and the active layer fully clear, which matches
        // alpha 0 in applyAlpha.
        normal.setAlpha(255);
        active.setAlpha(0);

        return new LayerDrawable(new Drawable[] {normal, active});
    }

    public void setSearchBackgroundResource(int resId) {
        if (mViewSearchLayout != null) mViewSearchLayout.setBackgroundResource(resId);
    }

    public void setDownloadBackgroundResource(int resId) {

        if (mDownloadButton != null) mDownloadButton.setBackgroundResource(resId);
    }

    /**
     * White circles show at rest and fade to grey as the alpha rises toward 1. These new layers
     * start at alpha 0 whatever backgroundAlpha holds, and setBackgroundAlpha skips a value equal
     * to the stored one.
     */
    public void applyWhiteIcons() {
        searchBackground =
                createLayerDrawable(R.drawable.common_actionbar_ic_circle_white_selector,
                        R.drawable.common_actionbar_ic_circle_grey_selector);
        downloadBackground =
                createLayerDrawable(R.drawable.common_actionbar_ic_circle_white_selector,
                        R.drawable.common_actionbar_ic_circle_grey_selector);

        // Neither view is checked for null here, so call this only while the views are bound; it
        // replaces any resource set through setSearchBackgroundResource.
        mViewSearchLayout.setBackgroundDrawable(searchBackground);
        mDownloadButton.setBackgroundDrawable(downloadBackground);

        setBarColor(0);
    }

    /**
     * This is the mirror of applyWhiteIcons: grey shows at rest and fades to white.
     */
    public void applyGreyIcons() {
        searchBackground =
                createLayerDrawable(R.drawable.common_actionbar_ic_circle_grey_selector,
                        R.drawable.common_actionbar_ic_circle_white_selector);
        downloadBackground =
                createLayerDrawable(R.drawable.common_actionbar_ic_circle_grey_selector,
                        R.drawable.common_actionbar_ic_circle_white_selector);

        mViewSearchLayout.setBackgroundDrawable(searchBackground);
        mDownloadButton.setBackgroundDrawable(downloadBackground);

        setBarColor(-1);
    }

    public void setBackgroundAlpha(float alpha) {
        // Equal values are skipped so that repeated scroll callbacks don't invalidate the
        // drawables again.
        if (backgroundAlpha != alpha) {
            if (searchBackground != null) applyAlpha(searchBackground, alpha);
            if (downloadBackground != null) applyAlpha(downloadBackground, alpha);
            this.backgroundAlpha = alpha;
        }
    }

    public void updateTitle(boolean isTitle, String title) {
        // An empty title changes nothing, so this call cannot switch back to the search box unless
        // a non-empty title is passed.
        if (tvHeaderTitle == null || TextUtils.isEmpty(title)) {
            return;
        }

        tvHeaderTitle.setVisibility(isTitle ? View.VISIBLE : View.GONE);
        // Exactly one of the title and the search box is visible. mViewSearchLayout is not
        // null-checked and relies on being bound together with tvHeaderTitle.
        mViewSearchLayout.setVisibility(isTitle ? View.GONE : View.VISIBLE);
        tvHeaderTitle.setText(title);
    }


    @SuppressWarnings("unchecked")
    public void handleKeyWords(List<KeyWord> keyWordList, Object requestTag, boolean isResultFromCache) {
        if (isActive()) {
            // Only a non-empty ArrayList is kept, because onSaveInstanceState stores it with
            // putParcelableArrayList; an empty list or another List type is ignored, and the
            // current hint stays.
            if (keyWordList instanceof ArrayList && !keyWordList.isEmpty()) {
                keyWords = (ArrayList<KeyWord>) keyWordList;
                showHintWord(keyWords);
            }
        }
    }

    private void showHintWord(List<KeyWord> keyWordList) {
        if (keyWordList != null) {
            // AndroidUtils.randomItem picks the word, and the hint is set only when that word is
            // non-empty.
            KeyWord keyWord = (KeyWord) AndroidUtils.randomItem(keyWordList);
            if (keyWord != null && !TextUtils.isEmpty(keyWord.getWord())) {
                if (mSearch != null) {
                    mSearch.setHint(keyWord.getWord());
                }
            }
        }
    }

    public void restoreState(Bundle savedInstanceState) {

        // The key must match the one written in onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("search_words")) {
            ArrayList<? extends Parcelable> arrayList =
                    savedInstanceState.getParcelableArrayList("search_words");
            // A null result fails the instanceof test. When restore succeeds, the early return
            // skips the network request.
            if (arrayList instanceof ArrayList) {
                keyWords = (ArrayList<KeyWord>) arrayList;
                showHintWord(keyWords);
                return;
            }
        }

        // This runs when there is no Bundle, no key, or no list; requestHotKeywords still skips
        // the request if keywords are already cached.
        requestHotKeywords();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null or empty lists are not saved, so after recreation restoreState requests the
        // keywords again.
        if (keyWords != null && !keyWords.isEmpty()) {
            try {
                // If a ClassCastException is thrown, it is swallowed and the keywords are left
                // unsaved.
                outState.putParcelableArrayList("search_words", keyWords);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * The two layers cross-fade, with normal at (1 - alpha) * 255 and active at alpha * 255. For
     * example, alpha 0.4 gives normal 153 and active 102, and alpha is expected to lie between 0
     * and 1.
     */
    private void applyAlpha(LayerDrawable drawable, float alpha) {
        if (drawable != null) {
            Drawable normal = drawable.getDrawable(0);
            if (normal != null) {
                normal.setAlpha((int) ((1 - alpha) * 255));
            }

            Drawable active = drawable.getDrawable(1);
            if (active != null) {
                active.setAlpha((int) (alpha * 255));
            }

            // invalidateSelf asks the drawable's host to redraw with the new layer alphas.
            drawable.invalidateSelf();
        }
    }
    public void setLeftIconBackground(int resId) {
        if (mToolbarUserIcon != null) mToolbarUserIcon.setBackgroundResource(resId);
    }

    public void setRightIconBackground(int resId) {
        // The right-hand icon is the download button, so this delegates to
        // setDownloadBackgroundResource.
        setDownloadBackgroundResource(resId);
    }

    public void setTitleColor(int color) {
        if (tvHeaderTitle != null) tvHeaderTitle.setTextColor(color);
    }

    /**
     * Tints the user, download and search icons, e.g. white over the home banner.
     */
    public void setIconColor(int color) {
        // SRC_ATOP colors only the icon's own pixels and keeps its shape.
        if (mToolbarUserIcon != null) mToolbarUserIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (mDownloadButton != null) mDownloadButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        if (mViewSearchIcon != null) mViewSearchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Over the home banner the bar is clear and its buttons sit on white circles.
     */
    public void enableTransparent() {
        applyWhiteIcons();
    }

    public void disableTransparent() {
        applyGreyIcons();
    }

    /**
     * The scroll fraction is used directly as the cross-fade alpha: 0 shows the at-rest layer and
     * 1 the active one.
     */
    public void setScrollFraction(float fraction) {
        setBackgroundAlpha(fraction);
    }
}
