/*
 * Connects the detail fragment's fields to the views of its inflated layout, and later releases
 * them. bind looks up each view by resource id through the ButterKnife Finder. If the id is
 * missing, the Finder throws with the quoted description. Otherwise it casts the view to the
 * field's declared type and stores it on the target. Nine views also get a
 * DebouncingOnClickListener, and each of those listeners forwards to the target's single
 * onClick(View). unbind nulls the same fields, so the fragment stops holding the old view tree.
 */
package com.mobile.indiapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.indiapp.widget.AppDetailStickLayout;
import com.mobile.indiapp.widget.DownloadButton;
import com.mobile.indiapp.widget.ExpandableTextView;
import com.mobile.indiapp.widget.ObservableScrollView;
import com.mobile.indiapp.widget.RatebarView;
import com.mobile.indiapp.widget.RecommendView;
import com.mobile.indiapp.widget.RecyclerIndicator;
import com.mobile.indiapp.widget.SpaceView;
import com.mobile.indiapp.widget.SpecialCardLayout;
import com.obogeap.mogen.R;

/**
 * T is bounded by AppDetailBaseFragment, so this binder can fill the fields of that fragment or of
 * a subclass. It reaches the fields through T.
 */
public class AppDetailBaseFragment$$ViewBinder<T extends AppDetailBaseFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs once per inflated view tree, from ButterKnife.bind(this, rootView) in
     * createContentView. source is that root view, and finder resolves every id inside it. A
     * clickable view is fetched once into the shared local, so the same instance receives both the
     * field and the listener.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Scratch variable reused for each view that needs both a field and a click listener. Views
    // without a listener are bound inline in one expression instead.
    View view;
    // The description names both the field and the onClick method. A missing id therefore reports
    // everything that depended on it.
    view = finder.findRequiredView(source, R.id.detail_header_layout, "field 'mHeaderLayout' and method 'onClick'");
    // castView converts to the field's declared type. A layout that puts a view of another class
    // at this id fails here, at bind time, instead of later when the field is used.
    target.mHeaderLayout = finder.castView(view, R.id.detail_header_layout, "field 'mHeaderLayout'");
    // DebouncingOnClickListener ignores further clicks until the previous one has been handled and
    // clicks are re-enabled on the main looper. This keeps a quick double tap from running onClick
    // twice.
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    // Every listener forwards to the one onClick(View), which branches on v.getId(). A new
    // clickable id also needs a case there to do anything.
    target.onClick(p0);
    }
    });
    view = finder.findRequiredView(source, R.id.detail_header_back_view, "field 'mHeadBackView' and method 'onClick'");
    target.mHeadBackView = finder.castView(view, R.id.detail_header_back_view, "field 'mHeadBackView'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    // This view has no listener, so it is found and cast in one expression and no local is needed.
    target.mHeadTitleView = finder.castView(finder.findRequiredView(source, R.id.detail_header_title_view, "field 'mHeadTitleView'"), R.id.detail_header_title_view, "field 'mHeadTitleView'");
    view = finder.findRequiredView(source, R.id.detail_header_share_view, "field 'mHeadShareView' and method 'onClick'");
    target.mHeadShareView = finder.castView(view, R.id.detail_header_share_view, "field 'mHeadShareView'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    view = finder.findRequiredView(source, R.id.detail_header_download_view, "field 'mHeadDownloadView' and method 'onClick'");
    target.mHeadDownloadView = finder.castView(view, R.id.detail_header_download_view, "field 'mHeadDownloadView'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    view = finder.findRequiredView(source, R.id.detail_header_search_view, "field 'mHeadSearchView' and method 'onClick'");
    target.mHeadSearchView = finder.castView(view, R.id.detail_header_search_view, "field 'mHeadSearchView'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    target.mBlurView = finder.castView(finder.findRequiredView(source, R.id.detail_blur_view, "field 'mBlurView'"), R.id.detail_blur_view, "field 'mBlurView'");
    target.mScreenshotsRecyclerView = finder.castView(finder.findRequiredView(source, R.id.detail_screenshots_recycle_view, "field 'mScreenshotsRecyclerView'"), R.id.detail_screenshots_recycle_view, "field 'mScreenshotsRecyclerView'");
    target.mScreenshotsIndicatorView = finder.castView(finder.findRequiredView(source, R.id.detail_screenshots_indicator_layout, "field 'mScreenshotsIndicatorView'"), R.id.detail_screenshots_indicator_layout, "field 'mScreenshotsIndicatorView'");
    target.mTopImgLayout = finder.castView(finder.findRequiredView(source, R.id.detail_top_img_layout, "field 'mTopImgLayout'"), R.id.detail_top_img_layout, "field 'mTopImgLayout'");
    view = finder.findRequiredView(source, R.id.detail_app_info_layout, "field 'mAppInfoLayout' and method 'onClick'");
    target.mAppInfoLayout = finder.castView(view, R.id.detail_app_info_layout, "field 'mAppInfoLayout'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    target.mSpace = finder.castView(finder.findRequiredView(source, R.id.detail_app_space, "field 'mSpace'"), R.id.detail_app_space, "field 'mSpace'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.detail_scroll_view, "field 'mScrollView'"), R.id.detail_scroll_view, "field 'mScrollView'");
    target.mExpandTextView = finder.castView(finder.findRequiredView(source, R.id.expand_text_view, "field 'mExpandTextView'"), R.id.expand_text_view, "field 'mExpandTextView'");
    target.mUpdateTitle = finder.castView(finder.findRequiredView(source, R.id.details_update_title, "field 'mUpdateTitle'"), R.id.details_update_title, "field 'mUpdateTitle'");
    target.mVersionTitle = finder.castView(finder.findRequiredView(source, R.id.details_version_title, "field 'mVersionTitle'"), R.id.details_version_title, "field 'mVersionTitle'");
    target.mRequiresTitle = finder.castView(finder.findRequiredView(source, R.id.details_requires_title, "field 'mRequiresTitle'"), R.id.details_requires_title, "field 'mRequiresTitle'");
    target.mCategoriesTitle = finder.castView(finder.findRequiredView(source, R.id.details_categories_title, "field 'mCategoriesTitle'"), R.id.details_categories_title, "field 'mCategoriesTitle'");
    target.mUpdateContent = finder.castView(finder.findRequiredView(source, R.id.details_update_content, "field 'mUpdateContent'"), R.id.details_update_content, "field 'mUpdateContent'");
    target.mVersionContent = finder.castView(finder.findRequiredView(source, R.id.details_version_content, "field 'mVersionContent'"), R.id.details_version_content, "field 'mVersionContent'");
    target.mRequiresContent = finder.castView(finder.findRequiredView(source, R.id.details_requires_content, "field 'mRequiresContent'"), R.id.details_requires_content, "field 'mRequiresContent'");
    target.mCategoriesContent = finder.castView(finder.findRequiredView(source, R.id.details_categories_content, "field 'mCategoriesContent'"), R.id.details_categories_content, "field 'mCategoriesContent'");
    target.mScoreTextView = finder.castView(finder.findRequiredView(source, R.id.detail_score_text_view, "field 'mScoreTextView'"), R.id.detail_score_text_view, "field 'mScoreTextView'");
    target.mScoreRatingView = finder.castView(finder.findRequiredView(source, R.id.detail_score_rating_view, "field 'mScoreRatingView'"), R.id.detail_score_rating_view, "field 'mScoreRatingView'");
    target.mScoreRatingNumView = finder.castView(finder.findRequiredView(source, R.id.detail_score_rating_num_view, "field 'mScoreRatingNumView'"), R.id.detail_score_rating_num_view, "field 'mScoreRatingNumView'");
    target.mScoreLength5View = finder.castView(finder.findRequiredView(source, R.id.detail_score_length_5_view, "field 'mScoreLength5View'"), R.id.detail_score_length_5_view, "field 'mScoreLength5View'");
    target.mScoreLength4View = finder.castView(finder.findRequiredView(source, R.id.detail_score_length_4_view, "field 'mScoreLength4View'"), R.id.detail_score_length_4_view, "field 'mScoreLength4View'");
    target.mScoreLength3View = finder.castView(finder.findRequiredView(source, R.id.detail_score_length_3_view, "field 'mScoreLength3View'"), R.id.detail_score_length_3_view, "field 'mScoreLength3View'");
    target.mScoreLength2View = finder.castView(finder.findRequiredView(source, R.id.detail_score_length_2_view, "field 'mScoreLength2View'"), R.id.detail_score_length_2_view, "field 'mScoreLength2View'");
    target.mScoreLength1View = finder.castView(finder.findRequiredView(source, R.id.detail_score_length_1_view, "field 'mScoreLength1View'"), R.id.detail_score_length_1_view, "field 'mScoreLength1View'");
    target.mScoreDoRatingView = finder.castView(finder.findRequiredView(source, R.id.detail_score_do_rating_view, "field 'mScoreDoRatingView'"), R.id.detail_score_do_rating_view, "field 'mScoreDoRatingView'");
    // This view is both a field and a click target. The fragment rewrites its text after rating,
    // and onClick routes its id to submitRating().
    view = finder.findRequiredView(source, R.id.detail_score_add_rating_view, "field 'mScoreAddRatingView' and method 'onClick'");
    target.mScoreAddRatingView = finder.castView(view, R.id.detail_score_add_rating_view, "field 'mScoreAddRatingView'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    target.mSingleIconView = finder.castView(finder.findRequiredView(source, R.id.detail_single_icon_view, "field 'mSingleIconView'"), R.id.detail_single_icon_view, "field 'mSingleIconView'");
    target.mSingleDownloadButton = finder.castView(finder.findRequiredView(source, R.id.detail_single_download_button, "field 'mSingleDownloadButton'"), R.id.detail_single_download_button, "field 'mSingleDownloadButton'");
    target.mSingleNameView = finder.castView(finder.findRequiredView(source, R.id.detail_single_name_view, "field 'mSingleNameView'"), R.id.detail_single_name_view, "field 'mSingleNameView'");
    target.mSingleVersionTimeView = finder.castView(finder.findRequiredView(source, R.id.detail_single_version_time_view, "field 'mSingleVersionTimeView'"), R.id.detail_single_version_time_view, "field 'mSingleVersionTimeView'");
    target.mSingleRatingView = finder.castView(finder.findRequiredView(source, R.id.detail_single_rating_view, "field 'mSingleRatingView'"), R.id.detail_single_rating_view, "field 'mSingleRatingView'");
    target.mSingleSizeView = finder.castView(finder.findRequiredView(source, R.id.detail_single_size_view, "field 'mSingleSizeView'"), R.id.detail_single_size_view, "field 'mSingleSizeView'");
    // This layout is both a field and a click target. The fragment's click case passes it,
    // together with mSingleIconView, to AppDetailActivity.start.
    view = finder.findRequiredView(source, R.id.detail_single_layout, "field 'mSingleLayout' and method 'onClick'");
    target.mSingleLayout = finder.castView(view, R.id.detail_single_layout, "field 'mSingleLayout'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    target.mSpecialCardLayout = finder.castView(finder.findRequiredView(source, R.id.detail_special_card_layout, "field 'mSpecialCardLayout'"), R.id.detail_special_card_layout, "field 'mSpecialCardLayout'");
    target.mScoreAddOneView = finder.castView(finder.findRequiredView(source, R.id.detail_score_add_one_view, "field 'mScoreAddOneView'"), R.id.detail_score_add_one_view, "field 'mScoreAddOneView'");
    target.mRecommendView = finder.castView(finder.findRequiredView(source, R.id.detail_recommend_view, "field 'mRecommendView'"), R.id.detail_recommend_view, "field 'mRecommendView'");
    // These three fields are plain View, and findRequiredView already returns View, so there is no
    // castView step.
    target.mFourthLine = finder.findRequiredView(source, R.id.detail_detail_line_fourth, "field 'mFourthLine'");
    target.mFifthLine = finder.findRequiredView(source, R.id.detail_detail_line_fifth, "field 'mFifthLine'");
    target.mSixthLine = finder.findRequiredView(source, R.id.detail_detail_line_sixth, "field 'mSixthLine'");
    target.mOpenIconView = finder.castView(finder.findRequiredView(source, R.id.detail_open_icon_view, "field 'mOpenIconView'"), R.id.detail_open_icon_view, "field 'mOpenIconView'");
    target.mOpenItemLayout = finder.castView(finder.findRequiredView(source, R.id.detail_open_item_layout, "field 'mOpenItemLayout'"), R.id.detail_open_item_layout, "field 'mOpenItemLayout'");
    target.mOpenLayout = finder.castView(finder.findRequiredView(source, R.id.detail_open_layout, "field 'mOpenLayout'"), R.id.detail_open_layout, "field 'mOpenLayout'");
    // detail_layout gets a listener but no field. It is looked up only to attach the click
    // handler, and unbind never touches it.
    view = finder.findRequiredView(source, R.id.detail_layout, "method 'onClick'");
    view.setOnClickListener(
    new DebouncingOnClickListener() {
    @Override
    public void doClick(View p0) {
    target.onClick(p0);
    }
    });
    
    }

    /**
     * Entry point for ButterKnife.unbind(target). It nulls every field that bind set, so the
     * fragment keeps no reference to views from a destroyed layout. Listeners are not removed from
     * the views. A later bind must run before any of these fields is used again.
     */
    @Override
    public void unbind(T target) {
    target.mHeaderLayout = null;
    target.mHeadBackView = null;
    target.mHeadTitleView = null;
    target.mHeadShareView = null;
    target.mHeadDownloadView = null;
    target.mHeadSearchView = null;
    target.mBlurView = null;
    target.mScreenshotsRecyclerView = null;
    target.mScreenshotsIndicatorView = null;
    target.mTopImgLayout = null;
    target.mAppInfoLayout = null;
    target.mSpace = null;
    target.mScrollView = null;
    target.mExpandTextView = null;
    target.mUpdateTitle = null;
    target.mVersionTitle = null;
    target.mRequiresTitle = null;
    target.mCategoriesTitle = null;
    target.mUpdateContent = null;
    target.mVersionContent = null;
    target.mRequiresContent = null;
    target.mCategoriesContent = null;
    target.mScoreTextView = null;
    target.mScoreRatingView = null;
    target.mScoreRatingNumView = null;
    target.mScoreLength5View = null;
    target.mScoreLength4View = null;
    target.mScoreLength3View = null;
    target.mScoreLength2View = null;
    target.mScoreLength1View = null;
    target.mScoreDoRatingView = null;
    target.mScoreAddRatingView = null;
    target.mSingleIconView = null;
    target.mSingleDownloadButton = null;
    target.mSingleNameView = null;
    target.mSingleVersionTimeView = null;
    target.mSingleRatingView = null;
    target.mSingleSizeView = null;
    target.mSingleLayout = null;
    target.mSpecialCardLayout = null;
    target.mScoreAddOneView = null;
    target.mRecommendView = null;
    target.mFourthLine = null;
    target.mFifthLine = null;
    target.mSixthLine = null;
    target.mOpenIconView = null;
    target.mOpenItemLayout = null;
    target.mOpenLayout = null;
    
    }
    }
