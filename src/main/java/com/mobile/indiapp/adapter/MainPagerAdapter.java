/*
 * Builds the main tab fragments on demand for a FragmentPagerAdapter and keeps a soft reference to
 * each one it creates. Other code can then reach a live tab fragment by position without keeping
 * it in memory. Tab titles and the page count both come from the same string array, and
 * tabIndexForName maps a tab name to a position.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.mobile.indiapp.fragment.AppsFragment;
import com.mobile.indiapp.fragment.AppsTabFragment;
import com.mobile.indiapp.fragment.DiscoverFragment;
import com.mobile.indiapp.fragment.HomeFragment;
import com.mobile.indiapp.fragment.LazyLoadFragment;
import com.mobile.indiapp.fragment.ResultStateFragment;
import com.mobile.indiapp.fragment.ToolsFragment;
import com.obogeap.mogen.R;

import java.lang.ref.SoftReference;

/**
 * Pager for the four main tabs and the Discover page. The page count comes from main_tab_array; only
 * positions 0 to 4 produce a fragment.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;

    /**
     * Maps a position to a soft reference of the fragment last created for it; entries are written
     * only when the pager asks getItem for a new fragment.
     */
    private SparseArray<SoftReference<LazyLoadFragment>> fragmentCache;

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        tabTitles = context.getResources().getStringArray(R.array.main_tab_array);
        fragmentCache = new SparseArray<SoftReference<LazyLoadFragment>>();
    }

    public LazyLoadFragment createFragment(int position) {
        // A position outside 0 to 4 leaves this null. The cache then stores a reference to null,
        // and null is returned to the pager.
        ResultStateFragment fragment = null;

        if (position == 0) {
            fragment = HomeFragment.newInstance();
        } else if (position == 1) {
            fragment = AppsFragment.newInstance();
        } else if (position == 2) {
            fragment = AppsTabFragment.newInstance();
        } else if (position == 3) {
            fragment = ToolsFragment.newInstance();
        } else if (position == 4) {
            fragment = new DiscoverFragment();
        }
        fragmentCache.put(position, new SoftReference<LazyLoadFragment>(fragment));
        return fragment;
    }


    /**
     * Returns null when the position was never created or when the garbage collector has cleared
     * the soft reference, so callers must handle null even for valid tabs.
     */
    public LazyLoadFragment getCachedFragment(int position) {
        if (fragmentCache.indexOfKey(position) >= 0) {
            SoftReference<LazyLoadFragment> reference = fragmentCache.get(position);
            if (reference != null) {
                return reference.get();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    public String getTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside the title array.
        return tabTitles[position];
    }

    /**
     * Tab names accepted by tabIndexForName, compared without regard to case.
     */
    private final static String HOME_TAB = "HOME";

    private final static String APPS_TAB = "APPS";

    private final static String GAMES_TAB = "GAMES";

    private final static String TOOLS_TAB = "TOOLS";

    private final static String DISCOVER_TAB = "DISCOVER";


    /**
     * Matching ignores case, so "games" gives 2; null or any unknown name gives 0, the home tab.
     */
    public int tabIndexForName(String tabName) {
        if (HOME_TAB.equalsIgnoreCase(tabName)) {
            return 0;
        } else if (APPS_TAB.equalsIgnoreCase(tabName)) {
            return 1;
        } else if (GAMES_TAB.equalsIgnoreCase(tabName)) {
            return 2;
        } else if (TOOLS_TAB.equalsIgnoreCase(tabName)) {
            return 3;
        } else if (DISCOVER_TAB.equalsIgnoreCase(tabName)) {
            return 4;
        } else {
            return 0;
        }
    }
}
