/*
 * Shows the game pages in a ViewPager under a sliding tab strip, inside a fragment that also
 * styles a shared header bar. Views are looked up in onContentViewCreated, but the adapter is
 * attached only in onFirstVisible. The starting page comes from saved state if present, otherwise
 * from a stored page name mapped through getPageIndex. Selections then reach onPageSelected, which
 * sends a statistics event and keeps currentPosition for onSaveInstanceState. A new intent whose
 * data URI has a "fragment" query parameter jumps to the named page and posts a CacheWarmUpTask on
 * the pager.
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

/**
 * Game SlidingTab and Pager<br>
 * 
 *        Layout File {@code apps_fragment_layout.xml}<br>
 *        Item Layout File {@code apps_tab_item_layout.xml}
 */
public class AppsTabFragment extends ResultStateFragment implements ViewPager.OnPageChangeListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Set only in onFirstVisible, so it stays null until the fragment is first shown; getPageIndex
     * on it turns page names into pager indexes.
     */
    AppsPagerAdapter pagerAdapter;
    private DefaultHeaderBar headerBar;
    /**
     * Index of the page last selected or restored. It stays 0, the first page, when neither saved
     * state nor the default-page preference sets it.
     */
    private int currentPosition;

    public static AppsTabFragment newInstance() {
        return new AppsTabFragment();
    }

    /**
     * Reports the page the pager currently shows. Nothing is sent when the content view, and so
     * the pager, has not been created yet.
     */
    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        // reportPageView
        if (viewPager != null) {
            int pos = viewPager.getCurrentItem();
            reportPageView(pos);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.apps_fragment_layout, container, false);
    }

    /**
     * Only finds and styles views here; the pager stays without an adapter until onFirstVisible.
     */
    @Override
    public void onContentViewCreated(View contentView, Bundle savedInstanceState) {
        tabLayout = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        // Each tab is inflated from apps_tab_item_layout, with its title placed in the tab_desc
        // view.
        tabLayout.setCustomTabView(R.layout.apps_tab_item_layout, R.id.tab_desc);
        tabLayout.setDividerColors(Color.TRANSPARENT);
        headerBar = (DefaultHeaderBar) getHeaderBar();
        headerBar.setLeftIconBackground(R.drawable.common_actionbar_ic_circle_grey_selector);
        headerBar.setRightIconBackground(R.drawable.common_actionbar_ic_circle_grey_selector);
        headerBar.setIconColor(Color.WHITE);
    }

    @Override
    protected void onFirstVisible(Bundle savedInstanceState) {
        if (viewPager != null && tabLayout != null) {
            // Uses the child fragment manager, so the page fragments belong to this fragment
            // rather than to the activity.
            pagerAdapter = new AppsPagerAdapter(getContext(), getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);
            // Saved state takes priority over the preference; for example, a saved position of 2
            // reopens the third page.
            if (savedInstanceState != null && savedInstanceState.containsKey("position")) {
                currentPosition = savedInstanceState.getInt("position");
                viewPager.setCurrentItem(currentPosition);
            } else {
                // read default page
                String defaultPage = AppPreferences.getString3(getContext(), "games_default_page");
                // The stored name is trimmed and matched without case, so " top " becomes "top"
                // and then index 1. A name that matches no page gives index 0.
                if (!TextUtils.isEmpty(defaultPage)) {
                    int index = pagerAdapter.getPageIndex(defaultPage.trim());
                    viewPager.setCurrentItem(index);
                    currentPosition = index;
                }
            }

            // Registered on the tab strip rather than on the pager, after the starting page has
            // been chosen; from here on, selections reach onPageSelected.
            tabLayout.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is saved for onFirstVisible to restore; it is updated only through
        // onPageSelected().
        outState.putInt("position", currentPosition);
    }

    /**
     * Example: a data URI whose query holds fragment=category selects index 3, because
     * getPageIndex ignores case. Any other non-empty name selects page 0.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();

        if (uri != null) {
            String fragment = uri.getQueryParameter("fragment");
            if (!TextUtils.isEmpty(fragment)) {
                int index = pagerAdapter.getPageIndex(fragment);
                viewPager.setCurrentItem(index);
                // Posted to the pager's queue, so the task runs after this call returns and
                // receives both the chosen index and the intent.
                viewPager.post(new CacheWarmUpTask(this, index, intent));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Sends the event first and then records the position, so the value that onSaveInstanceState
     * writes always follows the latest selection.
     */
    @Override
    public void onPageSelected(int position) {
        reportPageView(position);
        currentPosition = position;
    }

    /**
     * Maps positions 0 to 3 to a fixed from-page code and sends it under event "10001". Any other
     * position sends nothing.
     */
    private void reportPageView(int position) {
        String fromPage = null;
        if (position == 0) {
            fromPage = "6_5_0_0_0";
        } else if (position == 1) {
            fromPage = "6_2_2_0_";
        } else if (position == 2) {
            fromPage = "6_3_2_0_";
        } else if (position == 3) {
            fromPage = "7_2_0_0_0";
        }

        if (fromPage != null) {
            StatisticsManager.getInstance().sendEvent("10001", fromPage);
        }

    }

    /**
     * Creates each page fragment on demand and keeps a soft reference to it by position, so
     * getCachedFragment can return the live instance. The number of pages equals the number of
     * strings in apps_title_array.
     */
    static class AppsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Soft references let the garbage collector clear entries. A position that getItem has
         * already built can therefore still yield null later.
         */
        private SparseArray<SoftReference<LazyLoadFragment>> fragmentCache;
        private String[] titles;

        public AppsPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            fragmentCache = new SparseArray<>();
            titles = context.getResources().getStringArray(R.array.apps_title_array);
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment for the
         * position. Each call replaces the cache entry for that position.
         */
        @Override
        public Fragment getItem(int position) {
            ResultStateFragment fragment = null;
            if (position == 0) {
                fragment = new FeatureListFragment.GameFeatureFragment();
            } else if (position == 1) {
                fragment = new BaseAppListFragment2.GameListFragment();
            } else if (position == 2) {
                fragment = new BaseAppListFragment.GameListFragment();
            } else if (position == 3) {
                fragment = new CategoryFragment.GameCategoryFragment();
            }
            fragmentCache.put(position, new SoftReference<LazyLoadFragment>(fragment));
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

        /**
         * Comparison ignores case, and null or unknown names fall through to 0. For example, "New"
         * gives 2 and "games" gives 0.
         */
        public int getPageIndex(String pageName) {
            int index = 0;
            if ("FEATURE".equalsIgnoreCase(pageName)) {
                index = 0;
            } else if ("TOP".equalsIgnoreCase(pageName)) {
                index = 1;
            } else if ("NEW".equalsIgnoreCase(pageName)) {
                index = 2;
            } else if ("CATEGORY".equalsIgnoreCase(pageName)) {
                index = 3;
            }

            return index;
        }

        /**
         * Returns null in two cases: getItem never ran for the position, or the referenced
         * fragment has been collected.
         */
        public LazyLoadFragment getCachedFragment(int position) {
            if (fragmentCache.indexOfKey(position) >= 0) {
                SoftReference<LazyLoadFragment> ref = fragmentCache.get(position);
                if (ref != null) {
                    return ref.get();
                }
            }
            return null;
        }

    }

}
