/*
 * Hosts a four-tab pager of app lists and keeps the selected tab in step with saved state, a
 * stored preference and incoming links. The adapter is built in onFirstVisible, which the
 * lazy-load base runs once before the first onLazyInit, so later hooks find the pager filled. The
 * start tab comes from the saved "position" or, failing that, the "apps_default_page" preference.
 * currentPosition then follows each onPageSelected and is written back on save. onNewIntent maps a
 * link's "fragment" parameter to a tab and hands the intent to that tab's cached fragment, and
 * each tab shown reports a page view.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.widget.DefaultHeaderBar;
import com.mobile.indiapp.widget.SlidingTabLayout;
import com.obogeap.mogen.R;

import java.lang.ref.SoftReference;

public class AppsFragment extends ResultStateFragment implements ViewPager.OnPageChangeListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    AppsPagerAdapter pagerAdapter;

    private DefaultHeaderBar defaultHeaderBar;
    private int currentPosition;

    public static AppsFragment newInstance() {
        return new AppsFragment();
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        // Runs on every lazy init, after onFirstVisible has set the adapter, so the visible tab is
        // reported again each time this fragment becomes visible.
        if (viewPager != null) {
            reportTabExposure(viewPager.getCurrentItem());
        }
    }

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(R.layout.apps_fragment_layout, paramViewGroup, false);
    }

    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        tabLayout = ((SlidingTabLayout) contentView.findViewById(R.id.sliding_tabs));

        viewPager = ((ViewPager) contentView.findViewById(R.id.viewpager));
        tabLayout.setCustomTabView(R.layout.apps_tab_item_layout, R.id.tab_desc);
        tabLayout.setDividerColors(0);

        // The cast throws ClassCastException if the base class supplies any other HeaderBar type.
        defaultHeaderBar = (DefaultHeaderBar) getHeaderBar();
        defaultHeaderBar.setLeftIconBackground(R.drawable.common_actionbar_ic_circle_grey_selector);
        defaultHeaderBar.setRightIconBackground(R.drawable.common_actionbar_ic_circle_grey_selector);
        defaultHeaderBar.setTitleColor(Color.WHITE);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {

        // Both views come from onContentViewCreated; if either is missing nothing is built and
        // pagerAdapter stays null.
        if (viewPager == null || tabLayout == null) {
            return;
        }
        pagerAdapter = new AppsPagerAdapter(getContext(), getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Saved state takes priority over the preference. currentPosition is set by hand alongside
        // setCurrentItem because onPageSelected is not registered yet.
        if (savedInstanceState != null && savedInstanceState.containsKey("position")) {
            int position = savedInstanceState.getInt("position");
            currentPosition = position;
            viewPager.setCurrentItem(position);
        } else {
            String defaultPage = AppPreferences.getString3(getContext(),
                    "apps_default_page");
            if (!TextUtils.isEmpty(defaultPage)) {
                // Example: a stored value of " top " trims to "top", which getTabIndex matches
                // without regard to case as tab 1; an unknown name falls back to tab 0.
                int position = pagerAdapter.getTabIndex(defaultPage.trim());
                viewPager.setCurrentItem(position);
                currentPosition = position;
            }
        }
        // Registered last, so the initial setCurrentItem calls above neither report an exposure
        // nor update currentPosition through onPageSelected.
        tabLayout.setOnPageChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "position" key that onFirstVisible reads back.
        outState.putInt("position", currentPosition);
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String fragmentName = uri.getQueryParameter("fragment");
            if (!TextUtils.isEmpty(fragmentName)) {
                // Matched as in getTabIndex, so an unknown name selects tab 0.
                int position = pagerAdapter.getTabIndex(fragmentName);
                viewPager.setCurrentItem(position);
                final int finalPosition = position;
                // Deferred with post so the pager can apply the new item and create that tab's
                // fragment before the cache is read. A null result, because the fragment is not
                // built yet or its soft reference was cleared, means the intent is not forwarded.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        LazyLoadFragment fragment = pagerAdapter.getCachedFragment(finalPosition);
                        if (fragment != null) {
                            fragment.onNewIntent(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * Creates one fragment per tab and keeps soft references to them by position, so incoming
     * links can reach a live tab's fragment.
     */
    static class AppsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        private String[] titles;
        private SparseArray<SoftReference<LazyLoadFragment>> fragmentCache = new SparseArray<SoftReference<LazyLoadFragment>>();

        public AppsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            // The tab count and the tab titles both come from this one array.
            titles = context.getResources().getStringArray(R.array.apps_title_array);
        }

        @Override
        public Fragment getItem(int i) {
            ResultStateFragment fragment = null;
            // Positions 0 to 3 each get a fixed fragment type. FragmentPagerAdapter calls getItem
            // only when its fragment manager lacks the fragment for that position, so the cache
            // holds only fragments this adapter instance created.
            if (i == 0) {
                fragment = new FeatureListFragment.AppFeatureFragment();
            } else if (i == 1) {
                fragment = new BaseAppListFragment2.AppListFragment();
            } else if (i == 2) {
                fragment = new BaseAppListFragment.AppListFragment();
            } else if (i == 3) {
                fragment = new CategoryFragment.AppCategoryFragment();
            }
            fragmentCache.put(i, new SoftReference<LazyLoadFragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        public int getTabIndex(String fragmentName) {
            // Case-insensitive. A null or unmatched name gives 0, the first tab.
            int tabIndex = 0;
            if ("FEATURE".equalsIgnoreCase(fragmentName)) {
                tabIndex = 0;
            } else if ("TOP".equalsIgnoreCase(fragmentName)) {
                tabIndex = 1;
            } else if ("NEW".equalsIgnoreCase(fragmentName)) {
                tabIndex = 2;
            } else if ("CATEGORY".equalsIgnoreCase(fragmentName)) {
                tabIndex = 3;
            }
            return tabIndex;
        }

        public LazyLoadFragment getCachedFragment(int tabIndex) {
            // Returns null for a position that getItem never built, or whose fragment has been
            // garbage-collected.
            if (fragmentCache.indexOfKey(tabIndex) >= 0) //If exists in cache
            {
                SoftReference<LazyLoadFragment> fragmentRef = fragmentCache.get(tabIndex);
                if (fragmentRef != null) {
                    return fragmentRef.get();
                }
            }
            return null;
        }

    }

    @Override
    public void onPageSelected(int position) {
        reportTabExposure(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Positions outside 0 to 3 report nothing.
     */
    private void reportTabExposure(int tabPosition) {
        String subModuleDesc = null;
        if (tabPosition == 0) {
            subModuleDesc = "6_4_0_0_0";
        } else if (tabPosition == 1) {
            subModuleDesc = "6_2_1_0_";
        } else if (tabPosition == 2) {
            subModuleDesc = "6_3_1_0_";
        } else if (tabPosition == 3) {
            subModuleDesc = "7_1_0_0_0";
        }
        if (subModuleDesc != null) {
            StatisticsManager.getInstance().reportPageView("10001", subModuleDesc);
        }
    }
}
