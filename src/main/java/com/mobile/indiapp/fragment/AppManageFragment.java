/*
 * Shows the app manager screen as a header bar above tabs in a view pager. onCreate reads the
 * start tab from the arguments, and createHeaderBar and createContentView set up the header and
 * the bound views. onActivityCreated then builds the tab titles and adapter, wires the tab strip
 * to the pager and opens the start tab. Later intents whose data carries a subfragment query pick
 * a tab by name, and selecting page 0 logs a statistics event.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.SlidingTabLayout;
import com.obogeap.mogen.R;

public class AppManageFragment extends ResultStateFragment implements ViewPager.OnPageChangeListener {

    /**
     * Kept so onActivityCreated() can set the title on the header bar made by createHeaderBar().
     */
    private ChildHeaderBar headerBar4;

    private Context context;

    /**
     * One title per tab. Its length is the adapter's page count, so there is a single tab.
     */
    String[] tabTitles;

    /**
     * Tab to show first, read from the arguments in onCreate and applied at the end of
     * onActivityCreated.
     */
    private int pageIndex;

    private TabPagerAdapter pagerAdapter;

    @Bind(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTabs;

    @Bind(R.id.viewpager_app_manager)
    ViewPager mViewpagerAppManager;

    public static AppManageFragment newInstance() {
        AppManageFragment fragment = new AppManageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The start tab comes from the "index" argument and is 0 when none is given. getArguments() has to
        // return arguments here, or this throws.
        pageIndex = getArguments().getInt("index", 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (UriUtils.isEmpty(uri)) {
            return;
        }

        // Example: data ending in ?subfragment=apkfile gives "apkfile", which selects tab 1. A
        // missing or blank value leaves the current tab as it is.
        String fragmentName = uri.getQueryParameter("subfragment");
        fragmentName = fragmentName == null ? null : fragmentName.trim();
        if (!TextUtils.isEmpty(fragmentName)) {
            int index = parseSubfragment(fragmentName);
            // pagerAdapter is only set in onActivityCreated(), so an intent that comes before the view is set up
            // would hit a null adapter. This also builds a new fragment and does not look up the
            // one already shown.
            Fragment f = pagerAdapter.getItem(index);
            if (f != null && f instanceof LazyLoadFragment) {
                LazyLoadFragment sub = (LazyLoadFragment) f;
                sub.onNewIntent(intent);
            }
            // ViewPager keeps the index inside 0..getCount()-1, so with the single title here
            // every name ends on tab 0.
            mViewpagerAppManager.setCurrentItem(index);
        }
    }

    /**
     * Maps a tab name to its index, ignoring case. APPUNINSTALL and any unknown name give 0,
     * APKFILE gives 1 and MOVETOSDCARD gives 2.
     */
    private int parseSubfragment(String text) {
        int index = 0;
        if ("APPUNINSTALL".equalsIgnoreCase(text)) {
            index = 0;
        } else if ("APKFILE".equalsIgnoreCase(text)) {
            index = 1;
        } else if ("MOVETOSDCARD".equalsIgnoreCase(text)) {
            index = 2;
        }
        return index;
    }


    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar4 = new ChildHeaderBar(getActivity());
        return headerBar4;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tools_app_manager_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        headerBar4.setTitle(context.getResources().getString(R.string.tools_apk_manage_title));
        headerBar4.hideDownloadNotice();
        headerBar4.onDestroy();
        //*** tab pager
        tabTitles = new String[]{
                context.getResources().getString(R.string.appmanage_uninstall)
        };

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles);
        mViewpagerAppManager.setAdapter(pagerAdapter);

        mSlidingTabs.setCustomTabView(R.layout.tab_item_text_layout, R.id.tab_desc);
        mSlidingTabs.setDividerColors(Color.TRANSPARENT);
        mSlidingTabs.setViewPager(mViewpagerAppManager);
        // Registers this fragment for page changes, so onPageSelected() logs the event when a page is
        // selected.
        mViewpagerAppManager.addOnPageChangeListener(this);
        // Keeps one page on each side of the current one alive while swiping.
        mViewpagerAppManager.setOffscreenPageLimit(1);
        mViewpagerAppManager.setCurrentItem(pageIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only position 0 logs an event; any other position does nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {

            case 0:
                StatisticsManager.getInstance().logEvent("10001",
                        "100_0_0_0_0");
                break;
            case 1:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns a new fragment for position 0 and null for 1 and 2. getCount() limits the real page count
     * to the number of titles.
     */
    static class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private String titles[];

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = AppManagerUninstallFragment.newInstance();
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
            return fragment;
        }

        /**
         * Indexes titles directly, so it is valid only for positions below getCount().
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }



}
