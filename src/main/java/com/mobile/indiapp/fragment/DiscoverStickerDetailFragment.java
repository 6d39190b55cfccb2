/*
 * Shows a swipeable pager of stickers starting at a given index, with arrows, share buttons and a
 * save button for whichever sticker is current. onCreate reads the list, start index and log
 * template from the arguments; createContentView binds the views; onActivityCreated builds the
 * header, a loading view and the pager adapter, then shows the start sticker. The shared position
 * field is the single source of truth: arrows, page selection, sharing, saving and image loading
 * all read the sticker through getCurrentSticker. The adapter reads the fragment's list and
 * pageBound flag directly, so each picture is loaded once per page selection.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.DrawableCenterTextView;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.ArrayList;

public class DiscoverStickerDetailFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener {

    /**
     * Captured in onCreate and used for resources and formatting; showCurrentSticker does nothing
     * while it is null.
     */
    Context context;
    @Bind(R.id.view_sticker_detail_viewpager)
    ViewPager mViewStickerDetailViewpager;
    @Bind(R.id.loading_image)
    LinearLayout mLoadingImage;
    @Bind(R.id.view_sticker_detail_backward)
    ImageView mViewStickerDetailBackward;
    @Bind(R.id.view_sticker_detail_forward)
    ImageView mViewStickerDetailForward;
    @Bind(R.id.view_sticker_detail_update_time)
    TextView mViewStickerDetailUpdateTime;
    @Bind(R.id.view_sticker_detail_size)
    TextView mViewStickerDetailSize;
    @Bind(R.id.view_sticker_share_twitter)
    ImageView mViewStickerShareTwitter;
    @Bind(R.id.view_sticker_share_fb)
    ImageView mViewStickerShareFb;
    @Bind(R.id.view_sticker_share_whatapps)
    ImageView mViewStickerShareWhatapps;
    @Bind(R.id.view_sticker_detail_save)
    DrawableCenterTextView mViewStickerDetailSave;

    private StickerPagerAdapter pagerAdapter;
    private ArrayList<Sticker> stickerList;
    /**
     * Index into stickerList of the sticker on screen; getCurrentSticker depends on it staying
     * within 0..size-1.
     */
    private int position;
    private ChildHeaderBar headerBar9;
    /**
     * False until the adapter has loaded the picture for the current selection; onPageSelected
     * resets it so the next setPrimaryItem loads the new page.
     */
    private boolean pageBound = false;
    private View loadingView;
    /**
     * Text in which every "{optype}" is replaced before logging, with "1" for viewing and saving
     * and "2" for sharing.
     */
    private String logTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("sticker_position");
            // The same list object backs the adapter's count, so clearing it later empties the
            // pager.
            stickerList = args.getParcelableArrayList("sticker_list");
            logTemplate = args.getString("logF");
            // Normalising to an empty string lets getLogUrl call replace without a null check; the
            // opening log is sent only for a non-empty template.
            if (TextUtils.isEmpty(logTemplate)) {
                logTemplate = "";
            } else {

                StatisticsManager statisticsManager = StatisticsManager.getInstance();
                statisticsManager.sendLog("10001", logTemplate.replace("{optype}", "1"));
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent returns the layout itself; ButterKnife.bind then fills
        // every @Bind field, which onActivityCreated relies on.
        View viewContent = inflater.inflate(R.layout.discover_sticker_detail_layout, null);
        ButterKnife.bind(this, viewContent);
        return viewContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the list makes the adapter report zero pages and getCurrentSticker return null
        // afterwards.
        if (this.stickerList != null) {
            this.stickerList.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHeader();

        // The spinner view is added to mLoadingImage; nothing in this class removes it again.
        loadingView = getActivity().getLayoutInflater().inflate(
                R.layout.common_loading_layout, null);
        ViewUtils.startLoadingAnimation(loadingView.findViewById(R.id.loadingAnim));
        mLoadingImage.addView(loadingView);
        pagerAdapter = new StickerPagerAdapter(context, this);
        mViewStickerDetailViewpager.setAdapter(pagerAdapter);
        mViewStickerDetailViewpager.addOnPageChangeListener(this);
        // Keeps up to ten pages on each side of the current one alive, so their views are not
        // destroyed while nearby.
        mViewStickerDetailViewpager.setOffscreenPageLimit(10);
        if (ListUtil.isNotEmpty(stickerList)) {
            bindStickers();
        }
    }

    private void bindStickers() {
        // Example: with 3 stickers a start position of 3 skips showing, yet the arrows are still
        // updated.
        if (stickerList != null && stickerList.size() > position) {
            showCurrentSticker();
            pagerAdapter.notifyDataSetChanged();
        }
        updateArrowVisibility();
    }

    /**
     * This runs before bindStickers, so the title is taken from the sticker at the start position.
     * Paging later does not change the title.
     */
    private void setupHeader() {
        Sticker sticker = getCurrentSticker();
        String title = "";
        if (sticker != null) {
            if (!TextUtils.isEmpty(sticker.getName())) {
                title = sticker.getName();
            }
        }
        // headerBar9 is assigned in createHeaderBar, which has to have run before this point.
        headerBar9.setTitle(title);
        headerBar9.hideDownloadNotice();
        headerBar9.setTitleColor(Color.WHITE);
        headerBar9.setBarColor(context.getResources().getColor(R.color.color_242328));
        headerBar9.setRightButton1Visible(true);
        headerBar9.setRightButton1IconRes(R.drawable.common_circle_help);
        headerBar9.setNavigationIconRes(R.drawable.wallpaper_detail_back_selector);
        headerBar9.setRightButton1Listener(new StickerDetailHelpListener(this));
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Uses the context field captured in onCreate rather than the parameter.
        headerBar9 = new ChildHeaderBar(this.context);
        return headerBar9;
    }

    public static DiscoverStickerDetailFragment newInstance() {
        return new DiscoverStickerDetailFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private Sticker getCurrentSticker() {
        if (ListUtil.isNotEmpty(stickerList)) {
            // ArrayList.get throws if position is outside the list, so callers keep position in
            // range.
            return stickerList.get(position);
        }
        return null;
    }

    @OnClick(R.id.view_sticker_share_fb)
    public void shareStickerToFb() {
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        // The share log is sent even when nothing is shared below.
        statisticsManager.sendLog("10001", getLogUrl(true));
        Sticker sticker = getCurrentSticker();
        if (sticker == null || TextUtils.isEmpty(sticker.getPictureUrl())) {
            return;
        } else {
            // The check is on the picture URL, but what is shared is the share URL with the
            // optype-2 log appended as its source.
            ShareUtil.shareText(context, ShareUtil.appendShareSource(sticker.getShareUrl(), getLogUrl(true)),
                    "com.facebook.katana", "Facebook");
        }

    }

    @OnClick(R.id.view_sticker_share_twitter)
    public void shareStickerToTwitter() {
        shareSticker("com.twitter.android", getResources().getString(
                R.string.sharing_by_twitter));
    }

    private void shareSticker(String packageName, String appName) {
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        statisticsManager.sendLog("10001", getLogUrl(true));
        Sticker sticker = getCurrentSticker();
        if (sticker == null) {
            return;
        }
        // The work for this share target is handed to StickerPictureLoader on the background
        // thread; the current sticker is captured now, so later paging does not change it.
        BackgroundThread.post(new StickerPictureLoader(this, sticker, packageName, appName));
    }

    @OnClick(R.id.view_sticker_share_whatapps)
    public void shareStickerToWhatapps() {
        shareSticker("com.whatsapp", getResources().getString(
                R.string.sharing_by_whatsapp));
    }

    @OnClick(R.id.view_sticker_detail_save)
    public void stickerSave() {
        // Saving logs with optype 1, the same value as the opening view log.
        DownloadHelper.downloadSticker(getCurrentSticker(), getLogUrl(false));
    }

    private String getLogUrl(boolean sharing) {
        // Example: a template "p={optype}" gives "p=2" when sharing and "p=1" otherwise.
        return sharing ? logTemplate.replace("{optype}", "2") : logTemplate.replace("{optype}", "1");
    }

    /**
     * Shows the previous sticker.
     */
    @OnClick(R.id.view_sticker_detail_backward)
    public void clickStickerDetailBackward() {
        if (position > 0) {
            position--;
            // showCurrentSticker moves the pager, and that page change calls onPageSelected, which
            // updates the arrows.
            showCurrentSticker();
        }
    }

    /**
     * Shows the next sticker.
     */
    @OnClick(R.id.view_sticker_detail_forward)
    public void clickStickerDetailForward() {
        // Example: with 3 stickers, position 1 advances to 2; at 2 the limit size-1 stops it.
        if (ListUtil.isNotEmpty(stickerList) && position < stickerList.size() - 1) {
            position++;
            showCurrentSticker();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // Resetting before position changes makes the next setPrimaryItem load the newly selected
        // sticker.
        pageBound = false;
        position = i;
        updateArrowVisibility();
        // Every page, the last included, shows its own save state, update time and size.
        if (position < stickerList.size()) {
            showCurrentSticker();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void showCurrentSticker() {
        Sticker sticker = getCurrentSticker();
        if (sticker == null || context == null) {
            return;
        }
        // The button is enabled only while the sticker is not yet downloaded.
        if (Sticker.isDownloaded(sticker)) {
            updateSaveButton(false);
        } else {
            updateSaveButton(true);
        }

        if (!TextUtils.isEmpty(sticker.getUpdateTime())) {
            mViewStickerDetailUpdateTime.setVisibility(View.VISIBLE);
            mViewStickerDetailUpdateTime.setText(String.format(context.getResources().getString(R.string.sticker_detail_updatedtime),
                    sticker.getUpdateTime()));
        } else {
            mViewStickerDetailUpdateTime.setVisibility(View.GONE);
        }

        mViewStickerDetailSize.setText(sticker.getResSize());
        // Syncs the pager with position, so arrow clicks scroll it; when called from
        // onPageSelected the pager is already on that item.
        if (position != -1) {
            mViewStickerDetailViewpager.setCurrentItem(position);
        }
    }

    private void updateSaveButton(boolean canSaved) {
        ViewUtils.setButtonEnabledStyle(context, mViewStickerDetailSave, canSaved);
        if (canSaved) {
            // Clickability follows the enabled style, so a saved sticker ignores taps and
            // stickerSave is not reached.
            mViewStickerDetailSave.setClickable(true);
            mViewStickerDetailSave.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.discover_sticker_detail_save), null, null, null);
        } else {
            mViewStickerDetailSave.setClickable(false);
            mViewStickerDetailSave.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.discover_sticker_detail_saved), null, null, null);
        }
    }

    private void updateArrowVisibility() {
        // Example: with 3 stickers, position 0 hides backward and position 2 hides forward; with
        // one sticker both are hidden.
        if (position == 0) {
            mViewStickerDetailBackward.setVisibility(View.INVISIBLE);
        } else {
            mViewStickerDetailBackward.setVisibility(View.VISIBLE);
        }

        if (position == stickerList.size() - 1) {
            mViewStickerDetailForward.setVisibility(View.INVISIBLE);
        } else {
            mViewStickerDetailForward.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskStatusChanged(DownloadTaskInfo downloadTaskInfo, int state, int errorCode) {
        super.onTaskStatusChanged(downloadTaskInfo, state, errorCode);
        Sticker sticker = getCurrentSticker();

        if (downloadTaskInfo == null || sticker == null) {
            return;
        }
        // The task's unique id is matched against the sticker's publish id, so updates for other
        // stickers are ignored.
        String publishId = downloadTaskInfo.getUniqueId();
        if (TextUtils.isEmpty(publishId)) {
            return;
        }
        if (publishId.equals(sticker.getPublishId())) {
            boolean isStateFiveCode = downloadTaskInfo.isStateFiveCode(state);
            // Only a state accepted by isStateFiveCode disables saving; other state changes leave
            // the button as it is.
            if (isStateFiveCode) {
                updateSaveButton(false);
            }
        }
    }

    /**
     * Builds one inflated page per sticker and loads a picture only into the primary page,
     * choosing the downloaded file when one exists or the remote picture otherwise.
     */
    final static class StickerPagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        DiscoverStickerDetailFragment fragment;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        public StickerPagerAdapter(Context context, DiscoverStickerDetailFragment fragment) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // The count is read live from the fragment's list, so notifyDataSetChanged is needed
            // after it changes.
            return fragment.stickerList != null ? fragment.stickerList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createItemView(ViewGroup container, int position) {
            // Inflated without attaching, then added by hand; the view itself is the page key that
            // isViewFromObject compares by identity.
            View view = inflater.inflate(
                    R.layout.discover_sticker_detail_item_layout, container,
                    false);
            container.addView(view);
            return view;
        }

        private void loadPreview(String photoId, ImageView photoThumbImageView) {
            // The request is made only while the activity or the fragment is still alive.
            if (AndroidUtils2.isActivityAlive(context) || AndroidUtils2.isFragmentAlive(fragment)) {
                com.bumptech.glide.Glide.with(fragment)
                        .asDrawable()
                        .load(photoId)
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon))
                        .into(new StickerImageTarget(this, photoThumbImageView, photoThumbImageView));
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, final int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem can run many times for the same page, so the flag keeps one load per
            // selection; the sticker comes from the fragment's position, not the position
            // argument.
            if (!fragment.pageBound) {
                View view = (View) object;
                if (view == null) {
                    return;
                }
                ImageView photoImageView = (ImageView) view.findViewById(R.id.view_sticker_detail_item_photo_view);
                Sticker sticker = fragment.getCurrentSticker();
                String pictureUrl = null;
                if (sticker != null) {
                    pictureUrl = sticker.getPictureUrl();
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(sticker.getPublishId());
                        // Prefer the already downloaded file over the remote picture
                        if (taskInfo != null && taskInfo.isStateFive() && !TextUtils.isEmpty(taskInfo.getFilePath())
                                && new File(taskInfo.getFilePath()).exists()) {
                            String filePath = taskInfo.getFilePath();
                            com.bumptech.glide.Glide.with(fragment).asDrawable().load(new File(filePath))
                                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.sticker_default_icon))
                                    .into(photoImageView);
                        } else {
                            loadPreview(pictureUrl, photoImageView);
                        }
                    } else {
                        photoImageView.setImageResource(R.drawable.sticker_default_icon);
                    }
                }
            }
            // Set even when the view or sticker was missing, so no further attempt is made until
            // the next selection.
            fragment.pageBound = true;
        }

        @Override
        public void destroyItem(ViewGroup linearLayout, int position,
                                Object object) {
            // Clearing the drawable before removing the page releases the picture it was showing.
            View view = (View) object;
            ((ImageView) view.findViewById(R.id.view_sticker_detail_item_photo_view)).setImageDrawable(null);
            linearLayout.removeView(view);
        }
    }
}
