/*
 * A bar of four tabs (home, apps, games, tools) that highlights the chosen one and reports it to a
 * listener. Selection comes from tab clicks, filtered by a 200 ms guard, and from MainTabEvent
 * posts on the default EventBus, which are received only while the bar is attached. selectTab()
 * gives the former tab its normal icon, grey text and no background, then gives the new tab its
 * selected icon, white text and highlight background, and only after that updates currentIndex and
 * calls the listener. Clicks also tell the tools tab, cast to TabToolsItemView, whether it is the
 * current tab.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.indiapp.event.MainTabEvent;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {
    private TabItemView homeTab;
    private TabItemView appsTab;
    private TabItemView gamesTab;
    private TabItemView toolsTab;
    /**
     * The index 0 to 3 in the order home, apps, games, tools; it starts at 0, matching the tab
     * highlighted in initView().
     */
    private int currentIndex;
    /**
     * May be null; selectTab() checks it before calling.
     */
    private OnTabSelectedListener tabListener;
    /**
     * The time of the last click, accepted or rejected.
     */
    private long lastClickTime;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, AttributeSet  attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.main_tab_layout, this);

        homeTab = (TabItemView) findViewById(R.id.home);
        appsTab = (TabItemView) findViewById(R.id.apps);
        gamesTab = (TabItemView) findViewById(R.id.games);
        toolsTab = (TabItemView) findViewById(R.id.tools);

        // The array must hold at least four names, in the same order as the tab indices.
        String[] names = getResources().getStringArray(R.array.main_tab_array);
        homeTab.setTabContent(R.drawable.main_tab_home, names[0]);
        appsTab.setTabContent(R.drawable.main_tab_apps, names[1]);
        gamesTab.setTabContent(R.drawable.main_tab_games, names[2]);
        toolsTab.setTabContent(R.drawable.main_tab_tools, names[3]);

        homeTab.setOnClickListener(this);
        appsTab.setOnClickListener(this);
        gamesTab.setOnClickListener(this);
        toolsTab.setOnClickListener(this);

        int padding = (int) getResources().getDimension(R.dimen.main_tab_padding);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        setWillNotDraw(true);

        // Highlights home directly, without calling selectTab(), so no listener is told about the
        // starting tab.
        updateTabStyle(0);
        ((TabToolsItemView)toolsTab).setCurrentTabSelect(false);
    }

    @Override
    public void onClick(View v) {
        // A rejected click also skips the tools select update below.
        if (isFastClick())
            return;
        int index = indexOfTab(v);
        // Tapping the current tab again does not call the listener.
        if (index != currentIndex) {
            selectTab(index, null);
        }

        // This runs for every accepted click, including a tap on the current tab.
        if (v == toolsTab) {
            ((TabToolsItemView)toolsTab).setCurrentTabSelect(true);
        } else {
            ((TabToolsItemView)toolsTab).setCurrentTabSelect(false);
        }
    }

    private boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        // For taps at 1000, 1150 and 1300 ms, the second is rejected (150 < 200). The third is
        // measured from 1150 and is rejected too, so a steady run of fast taps keeps being
        // dropped.
        if (curTime - lastClickTime < 200) {
            lastClickTime = curTime;
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    @Subscribe
    public void onMainTabEvent(MainTabEvent event) {
        // The index must be 0 to 3, since getTabView() returns null for any other value.
        // Event-driven changes do not update the tools tab's select flag.
        int index = event.index;
        if (index == currentIndex) {
            return;
        }
        selectTab(index , null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here and unregistration on detach mean events posted while the bar is
        // detached are never delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void updateTabStyle(int index) {
        TabItemView tab = getTabView(index);
        tab.setIcon(getSelectedIcon(index));
        tab.setTextColor(Color.WHITE);
        tab.setBackgroundResource(R.drawable.main_tab_bg);
    }

    private int indexOfTab(View v) {
        // A view that is not one of the four tabs maps to 0.
        int index = 0;
        if (v == homeTab) {
            index = 0;
        } else if (v == appsTab) {
            index = 1;
        } else if (v == gamesTab) {
            index = 2;
        } else if (v == toolsTab) {
            index = 3;
        }
        return index;
    }

    private int getSelectedIcon(int index) {
        // Indices outside 0 to 3 fall back to the home icon, as in getNormalIcon().
        int icon = R.drawable.main_tab_home_selected;
        switch (index) {
            case 0:
                icon = R.drawable.main_tab_home_selected;
                break;
            case 1:
                icon = R.drawable.main_tab_apps_selected;
                break;
            case 2:
                icon = R.drawable.main_tab_games_selected;
                break;
            case 3:
                icon = R.drawable.main_tab_tools_selected;
                break;
            default:
                break;
        }
        return icon;
    }

    private int getNormalIcon(int index) {
        int icon = R.drawable.main_tab_home;
        switch (index) {
            case 0:
                icon = R.drawable.main_tab_home;
                break;
            case 1:
                icon = R.drawable.main_tab_apps;
                break;
            case 2:
                icon = R.drawable.main_tab_games;
                break;
            case 3:
                icon = R.drawable.main_tab_tools;
                break;
            default:
                break;
        }
        return icon;
    }

    private TabItemView getTabView(int index) {
        // Returns null for indices outside 0 to 3.
        TabItemView tabView = null;
        switch (index) {
            case 0:
                tabView = homeTab;
                break;
            case 1:
                tabView = appsTab;
                break;
            case 2:
                tabView = gamesTab;
                break;
            case 3:
                tabView = toolsTab;
                break;
            default:
                break;
        }
        return tabView;
    }

    public void selectTab(final int index, final Intent intent) {
        TabItemView formerTab = getTabView(currentIndex);
        formerTab.setIcon(getNormalIcon(currentIndex));
        // Opaque grey in ARGB form, used as the unselected text color.
        formerTab.setTextColor(0xFF717171);

        TabItemView curTab = getTabView(index);
        curTab.setIcon(getSelectedIcon(index));
        curTab.setTextColor(Color.WHITE);

        // The former background is cleared before the new one is set. When index equals
        // currentIndex, both refer to the same tab, and the later calls leave it selected.
        formerTab.setBackgroundDrawable(null);
        curTab.setBackgroundResource(R.drawable.main_tab_bg);

        // currentIndex is updated before the callback, so any click or event handled during the
        // callback is compared with the new index.
        currentIndex = index;
        if (tabListener != null) {
            tabListener.onTabSelected(index, intent);
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * The intent is passed through as given; clicks and events always pass null.
     */
    public interface OnTabSelectedListener {
        public void onTabSelected(int index, Intent intent);
    }
}
