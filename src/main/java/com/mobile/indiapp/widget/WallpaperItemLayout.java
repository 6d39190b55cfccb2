/*
 * Builds one titled, horizontally scrolling row of wallpaper covers and wires each click to a
 * wallpaper screen. The constructor puts the title above a scroll view holding a horizontal
 * LinearLayout, and fixes the cover width from the screen width. setRequestManager must be called
 * before setCategories or setFeatures, because addItem loads every cover through it. Each setter
 * retitles the strip, rebinds the "more" click, clears the row and adds one cover per list entry,
 * so a second call replaces the first. A cover click packs the page type, name, id and log tag
 * into a Bundle for WallpaperListActivity.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.activity.WallpaperCategoryActivity;
import com.mobile.indiapp.activity.WallpaperFeatureActivity;
import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.bean.WallpaperCategory;
import com.mobile.indiapp.bean.WallpaperFeature;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

/**
 * Strip of the wallpaper home: a title with "more", which opens all categories or all features,
 * above a horizontal row of covers, each opening its own wallpaper list (page 10005 for a
 * category, 10004 for a feature).
 */
public class WallpaperItemLayout extends LinearLayout {

    /**
     * Shared title bar; its text and "more" click are whatever the last setter call set.
     */
    private EntertainmentTitleView titleView;
    /**
     * Row inside the scroll view that holds the covers.
     */
    private LinearLayout itemsLayout;
    /**
     * Glide manager used by addItem; until setRequestManager is called it is null and addItem
     * fails on it.
     */
    private RequestManager requestManager;
    /**
     * Cover width in pixels, fixed at construction; on a 1080-pixel-wide screen it is 1080 * 2 / 5
     * = 432.
     */
    private int itemWidth;

    public WallpaperItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new EntertainmentTitleView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(itemsLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Two and a half covers fit on the screen, so the row shows that it scrolls.
        itemWidth = DisplayUtils.getScreenWidth(context) * 2 / 5;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setCategories(List<WallpaperCategory> categories) {
        titleView.getTvTitle().setText(R.string.category);
        titleView.getLayoutMore().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperCategoryActivity.start(getContext(), null);
            }
        });
        // Old covers are removed first, so calling the setter again replaces the row instead of
        // appending to it.
        itemsLayout.removeAllViews();
        for (WallpaperCategory category : categories) {
            addItem(10005, category.getId(), category.getName(), category.getPictureUrl(),
                    category.getCount(), "5_5_0_{categoryid}_ID");
        }
    }

    public void setFeatures(List<WallpaperFeature> features) {
        titleView.getTvTitle().setText(R.string.feature);
        titleView.getLayoutMore().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperFeatureActivity.start(getContext(), null);
            }
        });
        // Same clearing as in setCategories.
        itemsLayout.removeAllViews();
        for (WallpaperFeature feature : features) {
            addItem(10004, feature.getId(), feature.getName(), feature.getPictureUrl(),
                    feature.getCount(), "5_6_0_{categoryid}_ID");
        }
    }

    /**
     * The bundle is the one WallpaperCategoryClickListener and WallpaperFeatureClickListener build
     * for the same list.
     */
    private void addItem(final int pageType, final int id, final String name, String pictureUrl,
                         int count, final String logF) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.wallpaper_category_item_layout,
                itemsLayout, false);
        ImageView imageView = (ImageView) item.findViewById(R.id.wallpaper_category_image_view);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The image height keeps a 360:264 width-to-height ratio; for a 432-pixel cover it is 432
        // * 264 / 360 = 316, since integer division drops the fraction.
        imageParams.height = itemWidth * 264 / 360;
        imageView.setLayoutParams(imageParams);
        ((TextView) item.findViewById(R.id.wallpaper_category_name_view)).setText(name);
        ((TextView) item.findViewById(R.id.wallpaper_category_num_view)).setText(count + "P");
        // Until the image arrives, the placeholder drawable fills the sized ImageView.
        requestManager.asDrawable().load(pictureUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.wallpaper_ic_double_default))
                .into(imageView);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("intent_page", pageType);
                bundle.putString("intent_title", name);
                bundle.putInt("intent_id", id);
                // The id replaces the {categoryid} placeholder in the log tag; for id 7,
                // "5_5_0_{categoryid}_ID" becomes "5_5_0_7_ID".
                bundle.putString("logF", logF.replace("{categoryid}", "" + id));
                WallpaperListActivity.start(getContext(), bundle);
            }
        });

        // Each cover gets the fixed width plus a 4 dp left gap, so the row's width grows with the
        // list and the scroll view scrolls it.
        LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dpToPx(getContext(), 4);
        itemsLayout.addView(item, params);
    }
}
