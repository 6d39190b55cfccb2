/*
 * Hosts the discover tabs in a ViewPager with a SlidingTabLayout. On first visibility it picks the
 * title and sort-key arrays by the KEY_ADULT preference, builds maps from title and from sort key
 * to tab index, and installs a TabPagerAdapter that creates one child fragment per sort key. The
 * starting tab comes from saved state or from the fun_default_page preference. Later tab changes
 * come from swipes, from intents naming a sub-fragment, and from DiscoverPageChangeEvent on the
 * EventBus. Each shown tab is reported to StatisticsManager, and currentPosition, which tracks it,
 * is saved across recreation.
 */
package com.mobile.indiapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.event.DiscoverPageChangeEvent;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.widget.DefaultHeaderBar;
import com.mobile.indiapp.widget.SlidingTabLayout;
import com.obogeap.mogen.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 发现频道的容器fragment
 */
public class DiscoverFragment extends ResultStateFragment implements ViewPager.OnPageChangeListener {

  @Bind(R.id.sliding_tabs) SlidingTabLayout mSlidingTabs;
  @Bind(R.id.viewpager) ViewPager mViewPager;
  TabPagerAdapter pagerAdapter;
  /**
   * Read from KEY_ADULT with default 0; 1 and 0 each pick a pair of arrays, and any other value
   * keeps the pair assigned first.
   */
  private int adultSetting;
  /**
   * Parallel to sortKeys: index i in both arrays describes the same tab.
   */
  String[] titles;
  private android.support.v4.util.ArrayMap<String, String> typeMap;
  /**
   * Tab title to index; used to resolve DiscoverPageChangeEvent types.
   */
  private android.support.v4.util.ArrayMap<String, Integer> titleIndex;
  /**
   * Sort key to index; used for the default-page preference and for deep links.
   */
  private android.support.v4.util.ArrayMap<String, Integer> sortIndex;
  /**
   * Index of the selected tab; set by onPageSelected and the default-page lookup, and written to
   * saved state.
   */
  private int currentPosition;
  String[] sortKeys;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  /**
   * Reports the tab on show, but only once the pager has been bound.
   */
  @Override protected void onLazyInit(Bundle savedInstanceState) {
    if (mViewPager != null) {
      trackPageView(mViewPager.getCurrentItem());
    }
  }

  @Override protected View createContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View result = inflater.inflate(R.layout.discover_home_fragment_layout, null, false);
    ButterKnife.bind(this, result);
    return result;
  }

  @Override protected void onFirstVisible(Bundle savedInstanceState) {
    DefaultHeaderBar bar = (DefaultHeaderBar) headerBar;
    bar.setBarColor(-1);
    bar.updateTitle(true, getResources().getString(R.string.discover_title));
    bar.setDownloadBackgroundResource(R.drawable.common_actionbar_ic_circle_grey_selector);
    titles = getResources().getStringArray(R.array.discover_home_title_array_no_adult_video);
    sortKeys = getResources().getStringArray(R.array.discover_home_title_array_no_adult_video_sort);
    adultSetting = AppPreferences.getInt(getContext(), "KEY_ADULT", 0);
    if (adultSetting == 1) {
      titles = getResources().getStringArray(R.array.discover_home_title_array_no_adult_video);
      sortKeys = getResources().getStringArray(R.array.discover_home_title_array_no_adult_video_sort);
    } else if (adultSetting == 0) {
      titles = getResources().getStringArray(R.array.discover_home_title_array);
      sortKeys = getResources().getStringArray(R.array.discover_home_title_array_sort);
    }
    // buildIndexMaps also reads sortKeys, so both arrays must be chosen before this call.
    buildIndexMaps(titles);
    // Maps a deep-link sub-fragment name to the sort key of its tab.
    typeMap = new android.support.v4.util.ArrayMap<>(6);
    typeMap.put("FEATURE", "ALL");
    typeMap.put("MUSIC", "MUSIC");
    typeMap.put("VIDEO", "VIDEO");
    typeMap.put("STICKER", "STICKER");
    typeMap.put("WALLPAPER", "WALLPAPER");
    typeMap.put("RINGTONE", "RINGTONE");
    if (mViewPager != null && mSlidingTabs != null) {
      // The adapter gets the same arrays, so tab i is titled titles[i] and gets the fragment
      // chosen for sortKeys[i].
      pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, sortKeys);
      mViewPager.setAdapter(pagerAdapter);
      mSlidingTabs.setCustomTabView(R.layout.discover_tab_item_text_layout, R.id.tab_desc);
      mSlidingTabs.setDividerColors(0);
      mSlidingTabs.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
      mSlidingTabs.setViewPager(mViewPager);
      // A saved position takes priority over the preference.
      if (savedInstanceState != null && savedInstanceState.containsKey("position")) {
        currentPosition = savedInstanceState.getInt("position");
        mViewPager.setCurrentItem(currentPosition);
      } else {
        // The preference value is trimmed and looked up as a sort key; for example, a value equal
        // to sortKeys[2] opens tab 2. An unknown value leaves the pager on its first tab and
        // currentPosition unchanged.
        String temp = AppPreferences.getString3(getContext(), "fun_default_page");
        if (!TextUtils.isEmpty(temp)) {
          temp = temp.trim();
          if (sortIndex != null && sortIndex.containsKey(temp)) {
            int index = sortIndex.get(temp).intValue();
            mViewPager.setCurrentItem(index);
            currentPosition = index;
          }
        }
      }
      mSlidingTabs.setOnPageChangeListener(this);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in onFirstVisible under the same key.
    outState.putInt("position", currentPosition);
  }

  /**
   * Pairs each index with its title and sort key; for titles {"A","B"} and sort keys
   * {"ALL","MUSIC"} it gives A→0, B→1 and ALL→0, MUSIC→1. The loop runs over containerNames, so
   * sortKeys must be at least as long, and a duplicate key keeps its last index.
   */
  private void buildIndexMaps(String[] containerNames) {
    titleIndex = new android.support.v4.util.ArrayMap<String, Integer>(containerNames.length);
    sortIndex = new android.support.v4.util.ArrayMap<String, Integer>(sortKeys.length);
    for (int i = 0; i < containerNames.length; i++) {
      titleIndex.put(containerNames[i], i);
      sortIndex.put(sortKeys[i], i);
    }
  }

  @Override protected boolean needsRootLayout() {
    return true;
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Uri uri = intent.getData();
    if (!UriUtils.isEmpty(uri)) {
      // The name is trimmed, upper-cased, mapped by typeMap to a sort key and then by sortIndex to
      // a tab; for example "music " becomes "MUSIC" and then the MUSIC tab's index. An unknown
      // name yields a null key, sortIndex returns null, and nothing changes.
      String type = uri.getQueryParameter("subfragment");
      if (type != null) {
        type = type.trim();
      }
      if (!TextUtils.isEmpty(type) && (sortIndex != null) && (typeMap != null)) {
        Integer position = sortIndex.get(typeMap.get(type.toUpperCase()));
        if (position != null) {
          mViewPager.setCurrentItem(position);
          // post queues the runnable on the pager's message queue, so it runs after the current
          // work, including this page change.
          mViewPager.post(new PageSelectRunnable(this, position, intent));
        }
      }
    }
  }

  @Override public void onDestroy() {
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    // The event bus registration is removed before the fragment is destroyed, so no further
    // events reach this fragment.
    super.onDestroy();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    // Kept so onSaveInstanceState can restore the same tab.
    this.currentPosition = position;
    trackPageView(position);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @org.greenrobot.eventbus.Subscribe
  public void onDiscoverPageChangeEvent(DiscoverPageChangeEvent event) {
    // An event type that is not in titleIndex gives null here, and the event is then ignored.
    Integer index = titleIndex.get(event.getType());
    if (index == null) {
      return;
    }
    // Switches tabs with a smooth scroll, then reports the tab index in place of {type} in the
    // event tag.
    mViewPager.setCurrentItem(index, true);
    StatisticsManager.getInstance()
        .reportEvent("10001", "6_6_0_{type}_0".replace("{type}",
            titleIndex.get(event.getType()) + ""), (String) null, (HashMap) null);
  }

  /**
   * Creates the child fragment for each position from its sort key. Each one is kept under a soft
   * reference so getCachedFragment can return it later, or null when it was never created or has
   * been collected.
   */
  static class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private String[] titles;
    private String[] sortKeys;
    private SparseArray<SoftReference<LazyLoadFragment>> fragmentCache;

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, String[] sortKeys) {
      super(fm);
      this.titles = titles;
      this.sortKeys = sortKeys;
      fragmentCache = new SparseArray<>();
    }

    public LazyLoadFragment getCachedFragment(int position) {
      // indexOfKey tells an absent position apart from a stored entry.
      if (fragmentCache != null && (fragmentCache.indexOfKey(position) >= 0)) {
        SoftReference<LazyLoadFragment> sr = fragmentCache.get(position);
        if (sr != null) {
          return sr.get();
        }
      }
      return null;
    }

    @Override public Fragment getItem(int position) {
      ResultStateFragment fragment = null;
      // The comparison ignores case because both sides are lower-cased; the MUSIC and VIDEO tabs
      // choose their Indonesia variant when AndroidUtils.isIndonesia is true.
      if ("ALL".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        fragment = DiscoverFeatureFragment.newInstance();
      } else if ("MUSIC".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        if (AndroidUtils.isIndonesia(NineAppsApplication.getAppContext())) {
          fragment = DiscoverIndonesiaMusicFragment.newInstance();
        } else {
          fragment = DiscoverMusicFragment.newInstance();
        }
      } else if ("VIDEO".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        if (AndroidUtils.isIndonesia(NineAppsApplication.getAppContext())) {
          fragment = DiscoverVideoIndonesiaFragment.newInstance();
        } else {
          fragment = DiscoverVideoHomeFragment.newInstance();
        }
      } else if ("STICKER".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        fragment = DiscoverStickerFragment.newInstance();
      } else if ("WALLPAPER".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        fragment = WallpaperHomeFragment.newInstance();
      } else if ("RINGTONE".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        fragment = DiscoverRingtoneHomeFragment.newInstance();
      }
      // A new fragment for the same position replaces the earlier reference.
      fragmentCache.put(position, new SoftReference<>(fragment));
      return fragment;
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override public int getCount() {
      // The tab count comes from titles, so sortKeys must cover each title index.
      return titles.length;
    }
  }

  /**
   * Positions beyond sortKeys are ignored. Each sort key reports its own fixed tag under event
   * 10001, the MUSIC tag depends on isIndonesia with {position} filled by "0", and the WALLPAPER
   * report uses the two-argument overload.
   */
  private void trackPageView(int position) {
    if (sortKeys != null && position < sortKeys.length) {
      if ("ALL".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        StatisticsManager.getInstance().reportEvent("10001", "6_6_0_0_0",
            (String) null, (HashMap) null);
      } else if ("MUSIC".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        if (AndroidUtils.isIndonesia(NineAppsApplication.getAppContext())) {
          StatisticsManager.getInstance()
              .reportEvent("10001", "96_1_{position}_0_0".replace("{position}", "0"), (String) null,
                  (HashMap) null);
        } else {
          StatisticsManager.getInstance().reportEvent("10001", "30_0_0_0_0",
              (String) null, (HashMap) null);
        }
      } else if ("VIDEO".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        StatisticsManager.getInstance()
            .reportEvent("10001", "50_0_0_0_0", (String) null, (HashMap) null);
      } else if ("STICKER".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        StatisticsManager.getInstance()
            .reportEvent("10001", "75_0_0_0_0", (String) null, (HashMap) null);
      } else if ("WALLPAPER".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        StatisticsManager.getInstance().reportEvent("10001", "5_0_0_0_0");
      } else if ("RINGTONE".toLowerCase().equals(sortKeys[position].toLowerCase())) {
        StatisticsManager.getInstance()
            .reportEvent("10001", "13_0_0_0_0", (String) null, (HashMap) null);
      }
    }
  }
}
