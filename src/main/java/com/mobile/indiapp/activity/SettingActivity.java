/*
 * Settings screen that places a SettingFragment in its own root layout; startSettings opens it and
 * logs a simple statistics event.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.SettingFragment;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

/**
 * Setting Page
 */
public class SettingActivity extends BaseActivity {
    private SettingFragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tools_settting_activity_main_layout);

        // Unlike the search and screenshots screens, no intent extras are passed to this fragment.
        settingFragment = SettingFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.linearLayout_tools_setting_root_layout, settingFragment)
                .commit();
    }

    /**
     * Start Setting Page
     */
    public static void startSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
        // The event is logged once per startSettings call, after startActivity returns, not once
        // per screen creation.
        StatisticsManager.getInstance().logSimpleEvent("10001", "15_0_0_0_0");
    }
}
