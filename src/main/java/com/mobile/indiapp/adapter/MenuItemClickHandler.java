/*
 * Turns a menu row click into its action by looking up the clicked position in the adapter's
 * menuItems and switching on the item's title resource. Settings, feedback and about open screens.
 * Clear cache and check for update call back into the adapter, and like us and invite go through
 * ShareUtil.
 */
package com.mobile.indiapp.adapter;

import android.content.Intent;
import android.view.View;

import com.mobile.indiapp.activity.AboutActivity;
import com.mobile.indiapp.activity.FeedBackActivity;
import com.mobile.indiapp.activity.SettingActivity;
import com.mobile.indiapp.util.ShareUtil;
import com.obogeap.mogen.R;

/**
 * 菜单项点击的处理
 */
class MenuItemClickHandler implements MenuAdapter.OnMenuItemClickListener {

    final MenuAdapter menuAdapter;

    MenuItemClickHandler(MenuAdapter adapter) {
        menuAdapter = adapter;
    }

    @Override
    public void onItemClick(View view, int item) {
        MenuAdapter.MenuItem menuItem = menuAdapter.menuItems.get(item);
        if (menuItem != null) {
            // The intent is only used by the feedback and about entries, which set its target
            // class.
            Intent intent = new Intent();
            // Matching on the title resource keeps each action tied to its entry if menuItems is
            // reordered; a title not listed here does nothing.
            switch (menuItem.titleRes) {
                case R.string.menu_settings_text:
                    SettingActivity.startSettings(menuAdapter.activity);
                    break;
                case R.string.menu_clear_text:
                    menuAdapter.showClearCacheDialog();
                    return;
                case R.string.menu_feedback_text:
                    intent.setClass(menuAdapter.activity, FeedBackActivity.class);
                    menuAdapter.activity.startActivity(intent);
                    return;
                case R.string.menu_about_text:
                    intent.setClass(menuAdapter.activity, AboutActivity.class);
                    menuAdapter.activity.startActivity(intent);
                    return;
                case R.string.menu_check_update_text:
                    menuAdapter.checkForUpdate();
                    return;
                case R.string.menu_like_us_text:
                    ShareUtil.openFacebookPage(menuAdapter.activity);
                    return;
                case R.string.menu_invite_text:
                    ShareUtil.startSharingActivity(menuAdapter.activity, "4");
                    return;
            }
        }
    }
}
