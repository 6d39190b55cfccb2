/*
 * A special-topic row that shows a title and a horizontal strip of app cards. bindSpecial sets the
 * title. For rows in outer positions 0–2 it fills the strip at once, with a leading "more" view
 * followed by one SpecialCardItem per app. Rows further down register for FeatureLoadedEvent while
 * attached, and on each event they post scrollRunnable. Strip scrolling is passed to a
 * HorizontalScrollListener, and a background picture loaded through Glide goes to a
 * BitmapLoadListener together with ScrollImageView. The header more link opens
 * SpecialDetailsActivity after reporting a click statistic, and binding reports a show statistic
 * for type 1 only.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.event.FeatureLoadedEvent;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class SpecialCardLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Outer positions below this value are populated inside bindSpecial. Positions at or above it
     * subscribe to EventBus while attached instead. For example, positions 0, 1 and 2 populate
     * immediately and position 3 waits.
     */
    private static final int SPECIAL_PAGE_SCROLL_DEFAULT = 3;

    private TextView titleView;
    ScrollImageView scrollImage;
    private SpecialHorizontalScrollView horizontalScroll;
    private LinearLayout contentLayout;

    private com.bumptech.glide.RequestManager requestManager;

    private AppSpecial special;
    /**
     * Index of this row in the outer list. Set it through setOuterPosition before bindSpecial and
     * before the view is attached, because both branch on it; it also fills statistics strings.
     */
    private int outerPosition;
    /**
     * Card type (1–4) passed to each SpecialCardItem and used to choose the statistics templates.
     */
    private int moduleType;
    /**
     * 是否已附加到窗口
     */
    private boolean attached;
    /**
     * One shared instance, so removeCallbacks can cancel a pending post before it is posted again.
     */
    private Runnable scrollRunnable = new ScrollRunnable(this);

    public SpecialCardLayout(Context context) {
        super(context);
    }

    public SpecialCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollImage = (ScrollImageView) findViewById(R.id.common_special_scroll_view);
        horizontalScroll = (SpecialHorizontalScrollView) findViewById(R.id.common_special_recycler_view);
        titleView = (TextView) findViewById(R.id.common_special_car_title_view);
        TextView moreView = (TextView) findViewById(R.id.common_special_more_view);
        contentLayout = (LinearLayout) findViewById(R.id.common_special_content_layout);
        // Only the header more link is wired here; the more view inside the strip gets its own
        // listener in populateCards.
        moreView.setOnClickListener(this);
    }

    public void setOuterPosition(int pPosition) {
        outerPosition = pPosition;
    }

    public void bindSpecial(int pType, AppSpecial pSpecial, com.bumptech.glide.RequestManager pRequestManager){
        // If the special, request manager or app list is missing or empty, the method returns
        // without touching the view, so a row bound earlier keeps its old content and visibility.
        if(pSpecial == null || pRequestManager == null || pSpecial.getApps() == null || pSpecial.getApps().isEmpty()) {
            return;
        }
        moduleType = pType;
        setVisibility(View.VISIBLE);
        special = pSpecial;
        requestManager = pRequestManager;
        titleView.setText(pSpecial.getTitle());
        // Clears the background so a reused row does not show the previous special's picture while
        // the new one loads.
        scrollImage.setBitmap(null);
        if (outerPosition < SPECIAL_PAGE_SCROLL_DEFAULT) {
            populateCards();
        }
        reportShow();
    }

    /**
     * Public so it can run later for rows past the default count. Each call rebuilds the strip
     * from scratch: removeAllViews drops earlier children, then a fixed 126dp-wide more view is
     * added first, followed by one card per non-null app with 6dp margins on both sides.
     */
    public void populateCards() {
        if(special == null || requestManager == null || special.getApps() == null || special.getApps().isEmpty()){
            return;
        }
        contentLayout.removeAllViews();
        List<AppDetails> appslist = special.getApps();
        if(appslist == null || appslist.isEmpty()){
            return;
        }
        int cardCount = appslist.size();
        int margin = DisplayUtils.dpToPx(getContext(), 6f);
        int lastCardWidth = DisplayUtils.dpToPx(getContext(), 126f);
        TextView moreView = new TextView(getContext());
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(lastCardWidth, LayoutParams.MATCH_PARENT);
        // The strip's more view gets its own listener object, built with this layout, separate
        // from the header link.
        moreView.setOnClickListener(new MoreClickListener2(this));
        moreView.setLayoutParams(cardLayoutParams);
        contentLayout.addView(moreView);
        // Null apps are skipped but their index i is still passed, so card positions match list
        // indexes.
        for(int i = 0; i < cardCount; i++){
            AppDetails appDetails = appslist.get(i);
            if(appDetails != null){
                SpecialCardItem item = (SpecialCardItem)LayoutInflater.from(getContext()).inflate(R.layout.common_item_special_card, null, false);
                LinearLayout.LayoutParams cardLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                cardLayout.leftMargin = margin;
                cardLayout.rightMargin = margin;
                item.setLayoutParams(cardLayout);
                // outerPosition becomes the card's moduleOrder, which ties the card statistics to
                // this row's position.
                item.bindData(requestManager, appDetails, special.getId(), moduleType, this.outerPosition, i);
                contentLayout.addView(item);
            }

        }
        // The background picture loads asynchronously; BitmapLoadListener receives this layout and
        // the scroll image.
        requestManager.asBitmap().load(special.getHotFeaturedPicUrl()).into(new BitmapLoadListener(this, scrollImage));

        // Counts each card as 96dp plus 12dp of margins, adds the 126dp more view and subtracts
        // the screen width. At density 1 with four cards on a 360px screen: 4*12 + 4*96 + 126 -
        // 360 = 198. The result is negative when the content is narrower than the screen.
        int fullWidth = cardCount * 2 * margin + DisplayUtils.dpToPx(getContext(), 96f) * cardCount + lastCardWidth - DisplayUtils.getScreenWidth(getContext());
        scrollImage.setTotalOutScroll(fullWidth);
        // Set on every populate, replacing any listener set before.
        horizontalScroll.setScrollListener(new HorizontalScrollListener(this));
    }

    /**
     * Only type 1 produces a show statistic (special id 42 gives 101_0_0_42_0). Other types leave
     * str null and report nothing. special is non-null here because bindSpecial checks it first.
     */
    private void reportShow(){
        String str = null;
        switch (moduleType) {
            case 1:
                str = String.valueOf(String.valueOf(String.valueOf("101_0_0_{ID}_0").replace("{ID}", String.valueOf(special.getId()))));
                break;
            default: {
                break;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            StatisticsManager.getInstance().report("10010", str);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rows that populate at bind time stay off EventBus. Register and unregister use the same
        // condition so they stay paired, as long as outerPosition does not change while attached.
        if (outerPosition >= SPECIAL_PAGE_SCROLL_DEFAULT) {
            attached = true;
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (outerPosition >= SPECIAL_PAGE_SCROLL_DEFAULT) {
            attached = false;
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onScrollStateChange(FeatureLoadedEvent event) {
        // Bursts of events are merged: any pending run is removed and a new one is posted 80ms
        // later, so only the last event in a burst runs scrollRunnable.
        if (outerPosition < SPECIAL_PAGE_SCROLL_DEFAULT || !attached) {
            return;
        }
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, 80);
    }

    @Override
    public void onClick(View view){
        if(R.id.common_special_more_view == view.getId()){
            openMore(1);
        }
    }

    public void openMore(int clickType){
        // Does nothing without a special or a data source. Otherwise it reports the click
        // statistic, then starts SpecialDetailsActivity with the string from buildStat. The header
        // link passes clickType 1.
        if(special == null || TextUtils.isEmpty(special.getDataSource())){
            return;
        }
        setClickStatF(clickType);
        String statUrl = buildStat(clickType, moduleType, 0);
        SpecialDetailsActivity.startWithLog(getContext(), special.getDataSource(), statUrl);
    }

    /**
     * Returns null for unknown types. Type 1 ignores pClick and pIndex.
     */
    private String buildStat(int pClick, int pType, int pIndex){
        // openMore always passes index 0, so types 3 and 4 end in _0; for example outerPosition 3
        // with type 4 gives 6_5_1_3_0. Type 2 puts outerPosition in its last field.
        String statUrl = null;
        if (pType == 1) {
            statUrl = String.valueOf(String.valueOf(String.valueOf("101_0_0_{ID}_0").replace("{ID}", String.valueOf(special.getId()))));
        } else if (pType == 2) {
            statUrl = String.valueOf(String.valueOf(String.valueOf("55_f2_f3_f4_{position}").replace("f2", String.valueOf(pClick))));
            statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("f3", String.valueOf(special.getId()))));
            statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("f4", String.valueOf(11))));
            statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(outerPosition))));
        } else if (pType == 3) {
            statUrl = String.valueOf(String.valueOf(String.valueOf("6_4_1_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(outerPosition))));
            statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(pIndex))));
        } else if (pType == 4) {
            statUrl = String.valueOf(String.valueOf(String.valueOf("6_5_1_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(outerPosition))));
            statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(pIndex))));
        }
        return statUrl;
    }

    private void setClickStatF(int pClick){
        String statUrl= null;
        // Type 1 with click 1 and id 42 gives 101_1_1_42_0. Types 3 and 4 fix the last field at 0.
        // Unknown types leave the string null, so nothing is reported.
        switch (moduleType) {
            case 1: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("101_1_{type}_{ID}_0").replace("{type}", String.valueOf(pClick))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{ID}", String.valueOf(special.getId()))));
                break;
            }
            case 2: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("55_f2_f3_f4_{position}").replace("f2", String.valueOf(pClick))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("f3", String.valueOf(special.getId()))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("f4", String.valueOf(11))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(outerPosition))));
                break;
            }
            case 3: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("6_4_1_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(outerPosition))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(0))));
                break;
            }
            case 4: {
                statUrl = String.valueOf(String.valueOf(String.valueOf("6_5_1_{moduleOrderIndex}_{position}").replace("{moduleOrderIndex}", String.valueOf(outerPosition))));
                statUrl = String.valueOf(String.valueOf(String.valueOf(statUrl).replace("{position}", String.valueOf(0))));
                break;
            }
            default:
                break;
        }
        if(!TextUtils.isEmpty(statUrl)){
            StatisticsManager.getInstance().report("10001", statUrl);
        }
    }
}
