/*
 * Hosts the app's main screen: a drawer with a menu fragment, a view pager of pages and a tab bar
 * that drives the pager. onCreate builds the views, registers the activity on the default EventBus
 * and starts a once-a-day update check, whose answer comes back through onResponseSuccess.
 * Incoming intents either go to the external download handler or pick a page by name. Tab changes,
 * whether tapped or from a link, all pass through onTabSelected, which switches the page and
 * records a statistics event. onDestroy unregisters from the EventBus.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mobile.indiapp.adapter.MainPagerAdapter;
import com.mobile.indiapp.event.ConfigObtainEvent;
import com.mobile.indiapp.event.OpenUserEvent;
import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.deeplink.ExternalDownloadHandler;
import com.mobile.indiapp.fragment.MenuFragment;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.CheckForUpdateRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.widget.MainTabLayout;
import com.mobile.indiapp.widget.UpdateDialog;
import com.obogeap.mogen.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

/**
 * Listens both for network responses (the update check) and for tab selections from its own tab
 * bar.
 */
public class MainActivity extends BaseActivity implements BaseRequestWrapper.ResponseListener, MainTabLayout.OnTabSelectedListener {
    @Override
    protected void onCreate(final Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_main_layout);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabLayout = (MainTabLayout) findViewById(R.id.tabs);
        menuContainer = (FrameLayout) findViewById(R.id.main_menu);
        tabLayout.setOnTabSelectedListener(this);

        // The support fragment manager is kept in a field; the menu and pager setup below still
        // fetch it again through getSupportFragmentManager().
        fragmentManager = getSupportFragmentManager();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 填充左侧菜单
        getSupportFragmentManager().beginTransaction().replace(R.id.main_menu, new MenuFragment()).commit();
        // 填充pager
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 左上角按钮监听
        EventBus.getDefault().register(this);

        mContext = this;
        // Only the first page is recorded at startup, because no tab selection callback fires for
        // the initial page.
        trackTabStatistics(0);// 第一个tab页面
        if (AndroidUtils.shouldReportActive(this)) {
            AndroidUtils.reportActiveUser(getApplicationContext());
        }

        checkForUpdate();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void handleIntent(final Intent intent) {
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if ("download".equalsIgnoreCase(data.getHost())) {
                ExternalDownloadHandler.getInstance().handleDeepLink(data);
            } else {
                openTabFromLink(intent);
            }
        }
    }

    @Override
    public void onTabSelected(int index, Intent params) {
        // 初始化ROOT Fragment
        viewPager.setCurrentItem(index);
        // The Runnable is queued on the pager, so it runs after the current UI work rather than
        // inside this call.
        viewPager.post(new BaseRecycleAdapter(this, params, index));
        trackTabStatistics(index);
    }

    private Context mContext;
    private DrawerLayout drawerLayout;
    private FrameLayout menuContainer;
    private ViewPager viewPager;
    MainPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private MainTabLayout tabLayout;
    /**
     * Only indices 0 to 3 are recorded. Any other index, such as a page reached from a link,
     * records nothing.
     */
    private void trackTabStatistics(int index) {
        if (index == 0) {
            StatisticsManager.getInstance().recordEvent("10001", "6_0_0_0_0");
        } else if (index == 1) {
            StatisticsManager.getInstance().recordEvent("10001", "6_2_0_0_");
        } else if (index == 2) {
            StatisticsManager.getInstance().recordEvent("10001", "6_3_0_0_");
        } else if (index == 3) {
            StatisticsManager.getInstance().recordEvent("10001", "7_7_0_0_0");
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onConfigObtainEvent(ConfigObtainEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onResponseSuccess(final Object o, final Object o2, boolean b) {

        if (o2 instanceof CheckForUpdateRequest) {
            ResourceDetail data = (ResourceDetail) o;
            if (data != null) {
                int version = Integer.parseInt(data.getVersionCode());
                if (!TextUtils.isEmpty(data.getDownloadAddress()) && version > AndroidUtils.getVersionCode(NineAppsApplication.getAppContext())) {
                    updateDialog = new UpdateDialog(this);
                    updateDialog.setResourceDetail(data);
                    // The update flag is set even when the activity is no longer alive and the
                    // dialog is not shown.
                    ChannelUtil.setUpdateFlag(NineAppsApplication.getAppContext(), "1");
                    if (AndroidUtils2.isActivityAlive(this)) {
                        updateDialog.show();
                    }
                }
            }
        }
    }

    private UpdateDialog updateDialog;

    @Override
    public void onResponseFailure(Exception e, Object o) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 导航界面的个人中心点击跳转事件
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onUserIconClickEvent(OpenUserEvent event) {
        drawerLayout.openDrawer(menuContainer);
    }

    /**
     * The last path segment names the page. For example, a path ending in a page name that maps to
     * index 2 goes through the tab bar, while an index of 4 or more skips the tab bar and selects
     * the page directly.
     */
    private void openTabFromLink(Intent params) {
        Uri uri = params.getData();
        if (uri != null) {
            String path = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path)) {
                int index = pagerAdapter.tabIndexForName(path);
                if (index < 4) {
                    tabLayout.selectTab(index, params);
                } else {
                    // The Discover page has no button in the tab bar.
                    onTabSelected(index, params);
                }
            }
        }
    }

    private void checkForUpdate() {
        // A stored value of 0 by default means the first launch always passes the one-day check.
        long lastTimestamp = AppPreferences.getLong3(this, "key_check_update_time", 0L);
        long current = System.currentTimeMillis();
        if (current - lastTimestamp > 86400000L) { // ms per day
            // The timestamp is saved before the request is sent, and onResponseFailure does
            // nothing. A failed check is therefore not retried until another day has passed.
            AppPreferences.putLong(this, "key_check_update_time", current);
            CheckForUpdateRequest request = CheckForUpdateRequest.createRequest(this, this);
            request.sendRequest();
        }

        // This event is recorded on every onCreate, whether or not a check was sent.
        StatisticsManager.getInstance().recordEventWithParams("10001",
                "11_0_0_0_0", (String) null, (HashMap) null);
    }

}
