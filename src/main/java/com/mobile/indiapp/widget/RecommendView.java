/*
 * Shows a titled, four-column grid of recommended apps, each with an icon, a name and a download
 * button, plus a "more" link. init inflates the layout, binds the header views and computes item
 * and icon sizes from the screen width. setData stores the list, source type and extra parameters.
 * refreshList then drops this app's own package from the list, grows or shrinks the grid to match
 * by taking item views from viewPool and returning them to it, and binds each child by position.
 * The source type picks the statistics strings for exposure, click and download reports; a type
 * without a case produces no string.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.ObjectPool;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.ActivityUtils;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.ListUtil;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public class RecommendView extends LinearLayout {

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    @Bind(R.id.header_view)
    RelativeLayout mHeaderView;

    @Bind(R.id.view_recommend_title)
    TextView mViewRecommendTitle;

    @Bind(R.id.view_recommend_more)
    TextView mViewRecommendMore;

    @Bind(R.id.view_recommend_app_list)
    GridLayout mViewRecommendAppList;

    @Bind(R.id.view_space)
    View viewSpace;

    /**
     * Kept from init and reused by inflateItemView for every item.
     */
    private LayoutInflater inflater;
    private List<AppDetails> appList;
    /**
     * Holds detached item views so the grid can shrink and grow again; cleared when the view
     * leaves the window.
     */
    private ObjectPool<View> viewPool;

    private int itemSpacing;
    /**
     * Width of one grid column in pixels; the same value sizes the square icon.
     */
    private int itemSize;
    /**
     * One LayoutParams object shared by every item icon, so all icons get the same itemSize
     * square.
     */
    private RelativeLayout.LayoutParams iconParams;
    Context context;
    private OnMoreClickListener moreListener;
    /**
     * Selects the statistics strings; set by setData before any report is built.
     */
    private int sourceType;
    private HashMap<String, String> extraParams;
    /**
     * Four dp in pixels, used as the corner radius when icons are loaded.
     */
    int itemSpacingSmall;
    int reportCount = 0;
    /**
     * Read when an item view is inflated, so a new size applies only to items inflated afterwards.
     */
    private float downloadBtnTextSize = 10f;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.recommend_view_layout, this, true);
        ButterKnife.bind(this);

        // four columns share the screen width with five gaps
        itemSpacing = DisplayUtils.dpToPx(this.context, 24f);
        // Example: a 1080 px wide screen at three pixels per dp gives 72 px spacing, so (1080 - 5
        // * 72) / 4 = 180 px per item.
        itemSize = (DisplayUtils.getScreenWidth(this.context) - itemSpacing * 5) / 4;
        iconParams = new RelativeLayout.LayoutParams(itemSize, itemSize);

        itemSpacingSmall = DisplayUtils.dpToPx(this.context, 4f);

        viewPool = new ItemViewPool(this, 6);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pooled item views and empties the map passed to setData, which is held by
        // reference, so the caller's map is emptied too.
        viewPool.clear();
        if (extraParams != null)
            extraParams.clear();
    }

    public View getViewSpace() {
        return viewSpace;
    }

    @OnClick(R.id.view_recommend_more)
    public void clickMore() {
        if (moreListener != null)
            moreListener.onMoreClick();
    }

    /**
     * The list is kept by reference and may be changed, since refreshList removes this app's own
     * entry from it. Exposure is reported once per call, after the grid is refreshed.
     */
    public void setData(List<AppDetails> list, int type, HashMap<String, String> params) {
        this.appList = list;
        this.sourceType = type;
        this.extraParams = params;
        refreshList();
        reportExposure();
    }

    /**
     * Each known source type maps to a fixed event string; any other type leaves stat null and
     * nothing is sent.
     */
    private void reportExposure() {
        String stat = null;
        switch (sourceType) {
            case 100:
                stat = "42_0_0_0_1";
                break;

            case 101:
                stat = "105_0_0_0_1";
                break;

            case 102:
                stat = "41_0_0_0_1";
                break;

            case 103:
                stat = "83_0_2_1_0";
                break;
        }
        if (!TextUtils.isEmpty(stat))
            StatisticsManager.getInstance().reportEvent("10001", stat, null, null);
    }


    /**
     * Adds or removes only the difference, so existing children are kept and rebound rather than
     * rebuilt; equal counts change nothing.
     */
    private void adjustItemCount(ViewGroup parent, List<AppDetails> itemList) {
        int currentChildCount = parent.getChildCount();
        int requiredChildCount = itemList.size();
        if (currentChildCount < requiredChildCount) {
            addItemViews(parent, requiredChildCount - currentChildCount);
        } else if (currentChildCount > requiredChildCount) {
            removeItemViews(parent, currentChildCount - requiredChildCount);
        }
    }

    /**
     * Every item gets a left and bottom gap. The first four added in this call also get a half gap
     * on top, and every fourth one (i of 3, 7, ...) gets a right gap. For example, filling an
     * empty grid with 6 items puts top margins on items 0 to 3 and a right margin on item 3 only.
     */
    private void addItemViews(ViewGroup parent, int count) {
        for (int i = 0; i < count; i++) {
            View child = viewPool.acquire();
            GridLayout.LayoutParams lp =
                    new GridLayout.LayoutParams(new FrameLayout.LayoutParams(itemSize, FrameLayout.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = itemSpacing;
            lp.bottomMargin = itemSpacing;
            if (i == 0 || i == 1 || i == 2 || i == 3) {
                lp.topMargin = itemSpacing / 2;
            }
            if (i % 4 == 3) {
                lp.rightMargin = itemSpacing;
            }
            parent.addView(child, lp);
        }
    }

    /**
     * Removes from the end, so the remaining children keep the positions 0 to n-1 that refreshList
     * binds by index.
     */
    private void removeItemViews(ViewGroup parent, int count) {
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(parent.getChildCount() - 1);
            parent.removeView(child);
            viewPool.release(child);
        }
    }

    /**
     * Views without an ItemHolder tag are skipped; inflateItemView is what sets that tag.
     */
    private void bindItemAt(View itemView, int position) {
        ItemHolder holder = (ItemHolder) itemView.getTag();
        if (holder != null) {
            bindItem(position, itemView, holder);
        }
    }

    private void refreshList() {
        // Returns early unless ListUtil reports the list as not empty, and also when context or
        // the grid is missing.
        if (!ListUtil.isNotEmpty(appList) || context == null || mViewRecommendAppList == null) {
            return;
        }
        // remove self
        ListIterator<AppDetails> iterator = appList.listIterator();
        // Only the first entry whose package name equals this app's package is removed; any later
        // duplicate stays.
        String pkgName = AndroidUtils.getPackageName(context);
        while (iterator.hasNext()) {
            AppDetails next = iterator.next();
            if (pkgName.equals(next.getPackageName())) {
                iterator.remove();
                break;
            }
        }
        // Counted after the removal, so the grid size matches the list actually shown.
        int childCount = appList.size();
        adjustItemCount(mViewRecommendAppList, appList);

        // Binding by index relies on adjustItemCount having made the child count equal to the list
        // size.
        for (int i = 0; i < childCount; i++) {
            View childAt = mViewRecommendAppList.getChildAt(i);
            bindItemAt(childAt, i);
        }
    }

    /**
     * Attached to each item view as its tag, so binding reaches the child views without looking
     * them up again.
     */
    public static class ItemHolder {
        ImageView icon;
        TextView nameView;
        DownloadButton downloadButton;
    }

    /**
     * Inflated against this view for its layout parameters but not attached; the caller adds it.
     * Returns null when no holder is given.
     */
    View inflateItemView(ItemHolder holder) {
        if (holder == null) return null;
        View view = inflater.inflate(R.layout.recommend_view_item_layout, this, false);

        holder.icon = (ImageView) view.findViewById(R.id.view_recommend_app_icon);
        holder.nameView = (TextView) view.findViewById(R.id.view_recommend_app_name);
        holder.downloadButton = (DownloadButton) view.findViewById(R.id.view_recommend_app_download);
        view.setTag(holder);

        // Applies the text size current at inflation time, and gives every icon the shared
        // iconParams.
        holder.downloadButton.setBtnTextSize(downloadBtnTextSize);
        holder.icon.setLayoutParams(iconParams);
        return view;
    }

    /**
     * Skips binding when the position is past the end of the list or the activity behind context
     * is no longer alive.
     */
    private void bindItem(int position, View v, ItemHolder holder) {
        if (holder == null || v == null || position >= appList.size() || context == null ||
                !ActivityUtils.isActivityAlive(context)) {
            return;
        }

        final AppDetails rec = appList.get(position);
        if (rec != null) {
            if (!TextUtils.isEmpty(rec.getIcon()) && holder.icon != null) {
                // load the app icon with a placeholder and the small spacing as transformation size
                com.bumptech.glide.Glide.with(context).asDrawable().load(rec.getIcon())
                        .apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon).centerCrop())
                                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(itemSpacingSmall)))
                        .into(holder.icon);
            }
            // An empty title leaves whatever text the name view already shows.
            if (!TextUtils.isEmpty(rec.getTitle())) {
                holder.nameView.setText(rec.getTitle());
            }

            // stat download btn click
            holder.downloadButton.bindApp(rec, buildDownloadStat(rec), extraParams);

            // A new listener is set on every bind, replacing the one from the view's previous
            // position.
            v.setOnClickListener(new ItemClickListener(this, rec, holder));
        }
    }

    /**
     * Clicks are reported only for types 100 to 102; type 101 also sends a page parameter of
     * "detail".
     */
    void reportClick(AppDetails rec) {
        if (rec == null) {
            return;
        }
        switch (sourceType) {
            case 100:
                StatisticsManager.getInstance().reportEvent("10001",
                        fillPackType(rec, "42_{type}_0_0_2"), null, null);
                break;

            case 101:
                HashMap<String, String> params = new HashMap<>(1);
                params.put("page", "detail");
                StatisticsManager.getInstance().reportEvent("10001",
                        fillPackType(rec, "105_{type}_0_0_2"), null, params);
                break;

            case 102:
                StatisticsManager.getInstance().reportEvent("10001",
                        fillPackType(rec, "41_{type}_0_0_2"), null, null);
                break;
        }
    }

    /**
     * Example: type 100 with a pack type of 2 gives "42_2_0_0_3". Type 103 uses a fixed string,
     * and any other type returns null.
     */
    final String buildDownloadStat(AppDetails rec) {
        String downloadStat = null;
        switch (sourceType) {
            case 100:
                downloadStat = fillPackType(rec, "42_{type}_0_0_3");
                break;

            case 101:
                downloadStat = fillPackType(rec, "105_{type}_0_0_3");
                break;

            case 102:
                downloadStat = fillPackType(rec, "41_{type}_0_0_3");
                break;

            case 103:
                downloadStat = "83_0_2_1_0";
                break;
        }
        return downloadStat;
    }

    /**
     * Replaces every "{type}" in fmt with the app's pack type written as a decimal number.
     */
    private String fillPackType(AppDetails detail, String fmt) {
        return fmt.replace("{type}", String.valueOf(detail.getPackType()));
    }

    /**
     * A null or empty title keeps the current title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mViewRecommendTitle.setText(title);
        }
    }

    /**
     * Call before setData so the items it inflates use the new size.
     */
    public void setDownloadBtnTextSize(float textSize) {
        this.downloadBtnTextSize = textSize;
    }

    public void hideMore() {
        mViewRecommendMore.setVisibility(GONE);
    }

    public void setOnClickMoreListener(OnMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }
}
