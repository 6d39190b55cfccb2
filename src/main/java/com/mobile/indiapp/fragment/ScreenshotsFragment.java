/*
 * Shows a list of screenshot URLs in a swipeable pager, starting at a given position. onCreate
 * caches the host activity and a Glide manager tied to this fragment. onActivityCreated reads the
 * URLs and start position from the arguments; if either is missing, it leaves through
 * onBackPressed instead of building the pager. A click on the pager or on either back view also
 * goes back.
 */
package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.adapter.ScreenshotsPagerAdapter;
import com.mobile.indiapp.util.ViewUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotsFragment extends ResultStateFragment {

    public List<String> imageUrls;
    public int position;
    public FragmentActivity activity;
    private ScreenshotsPagerAdapter adapter;
    private RequestManager glideManager;
    @Bind(R.id.screenshots_detail_browser_view)
    public ViewPager mBrowserView;
    @Bind(R.id.installed_progress)
    public LinearLayout mLoadingLayout;
    @Bind(R.id.loadingAnim)
    public ImageView mLoadingView;


    public static ScreenshotsFragment newInstance() {
        ScreenshotsFragment screenshotsFragment = new ScreenshotsFragment();
        return screenshotsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getHostActivity();
        glideManager = Glide.with(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the root of
        // screenshots_detail_layout are not applied from a parent.
        View v = inflater.inflate(R.layout.screenshots_detail_layout, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected boolean needsRootLayout() {
        return false;
    }

    /**
     * Clears this fragment's own copy made in onActivityCreated, not the list held in the
     * arguments.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageUrls != null) {
            imageUrls.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        // getArguments must not be null here. The list is copied, so clearing it in onDestroy
        // leaves the arguments intact.
        List<String> urls = data.getStringArrayList("intent_list");
        imageUrls = urls != null ? new ArrayList<String>(urls) : null;
        position = data.getInt("intent_position", -1);
        // -1 is the default when intent_position is absent, so a missing position goes back just
        // as an empty or missing list does.
        if (imageUrls == null || imageUrls.isEmpty() || -1 == position) {
            activity.onBackPressed();
            return;
        }
        setUpScreenshotPager();
    }

    private void setUpScreenshotPager() {
        // The rotating loading indicator is shown before the adapter is set.
        mLoadingLayout.setVisibility(View.VISIBLE);
        ViewUtils.startRotateAnimation(mLoadingView);

        adapter = new ScreenshotsPagerAdapter(this, imageUrls, glideManager);
        mBrowserView.setAdapter(adapter);
        // Example: with five URLs and position 2, the pager opens on the third image.
        mBrowserView.setCurrentItem(position);
        // The limit equals the list size, so every page can be kept alive on both sides of the
        // current one. With five images, all five stay loaded once created.
        mBrowserView.setOffscreenPageLimit(imageUrls.size());
    }

    @OnClick({R.id.screenshots_detail_back_layout, R.id.screenshots_detail_back_view, R.id.screenshots_detail_browser_view})
    public void onClick(View v) {
        // Every bound view, the pager included, goes back through the activity cached in onCreate.
        activity.onBackPressed();
    }
}
