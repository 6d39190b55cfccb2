/*
 * Connects the settings fragment's annotated fields and its click handler to the views of an
 * inflated layout, and clears those fields again. bind looks up each id under the given source,
 * casts the view to the field's declared type and stores it on the target. For each clickable row
 * it also attaches a debouncing listener that forwards the click to target.onClick, which tells
 * the rows apart by view id. unbind only nulls the same nineteen fields, so reading them after
 * unbind gives null until bind runs again.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

/**
 * T may be SettingFragment or a subclass; the fields are written directly, so they must stay
 * visible to this package.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each row that has both a field and a click listener, so the listener goes
        // onto exactly the view that was just stored.
        View view;
        // findRequiredView throws if the id is not under source, with the quoted description in
        // the message, and castView throws if the view is not the field's type; either failure
        // stops bind partway, leaving the fields assigned above it set.
        target.ivToolsSettingAutoInstallImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_tools_setting_auto_install_image, "field 'ivToolsSettingAutoInstallImage'"), R.id.iv_tools_setting_auto_install_image, "field 'ivToolsSettingAutoInstallImage'");
        // One lookup serves both the field and the click binding, which is why the description
        // names the field and onClick together.
        view = (View) finder.findRequiredView(source, R.id.rl_tools_setting_item_auto_install, "field 'rlToolsSettingItemAutoInstall' and method 'onClick'");
        target.rlToolsSettingItemAutoInstall = finder.castView(view, R.id.rl_tools_setting_item_auto_install, "field 'rlToolsSettingItemAutoInstall'");
        // DebouncingOnClickListener passes a click to doClick and then ignores further clicks
        // until the main thread has run its posted reset, so a quick double tap on a toggle row
        // flips its preference once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped row itself, here the auto-install row, so onClick's switch on
                // its id reaches the auto-install case.
                target.onClick(p0);
            }
        });
        // The image only shows state and gets no listener; its selected state is changed from
        // onClick when the neighbouring row is tapped.
        target.deleteApkImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_delete_apk, "field 'deleteApkImage'"), R.id.iv_delete_apk, "field 'deleteApkImage'");
        view = (View) finder.findRequiredView(source, R.id.rl_delete_apk_set, "field 'deleteApkSet' and method 'onClick'");
        target.deleteApkSet = finder.castView(view, R.id.rl_delete_apk_set, "field 'deleteApkSet'");
        // Every row listener forwards to the same onClick, so a row added here needs a matching
        // case there or the tap does nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageviewToolsSettingSaveDate = finder.castView((View) finder.findRequiredView(source, R.id.imageview_tools_setting_save_date, "field 'imageviewToolsSettingSaveDate'"), R.id.imageview_tools_setting_save_date, "field 'imageviewToolsSettingSaveDate'");
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_save_date, "field 'relativelayoutToolsSettingSaveDate' and method 'onClick'");
        target.relativelayoutToolsSettingSaveDate = finder.castView(view, R.id.relativelayout_tools_setting_save_date, "field 'relativelayoutToolsSettingSaveDate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageviewToolsSettingNotifyUpdate = finder.castView((View) finder.findRequiredView(source, R.id.imageview_tools_setting_notify_update, "field 'imageviewToolsSettingNotifyUpdate'"), R.id.imageview_tools_setting_notify_update, "field 'imageviewToolsSettingNotifyUpdate'");
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_nofity_update, "field 'relativelayoutToolsSettingNofityUpdate' and method 'onClick'");
        target.relativelayoutToolsSettingNofityUpdate = finder.castView(view, R.id.relativelayout_tools_setting_nofity_update, "field 'relativelayoutToolsSettingNofityUpdate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.imageviewToolsSettingNotifyRecommendations = finder.castView((View) finder.findRequiredView(source, R.id.imageview_tools_setting_notify_recommendations, "field 'imageviewToolsSettingNotifyRecommendations'"), R.id.imageview_tools_setting_notify_recommendations, "field 'imageviewToolsSettingNotifyRecommendations'");
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_nofity_recommendations, "field 'relativelayoutToolsSettingNofityRecommendations' and method 'onClick'");
        target.relativelayoutToolsSettingNofityRecommendations = finder.castView(view, R.id.relativelayout_tools_setting_nofity_recommendations, "field 'relativelayoutToolsSettingNofityRecommendations'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textviewSettingManage9appsNotification = finder.castView((View) finder.findRequiredView(source, R.id.textview_setting_manage_9apps_notification, "field 'textviewSettingManage9appsNotification'"), R.id.textview_setting_manage_9apps_notification, "field 'textviewSettingManage9appsNotification'");
        // This row's visibility is decided in onActivityCreated(...); when it is GONE it keeps its
        // listener but cannot be tapped.
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_manage_9apps_notifiction, "field 'relativelayoutToolsSettingManage9appsNotifiction' and method 'onClick'");
        target.relativelayoutToolsSettingManage9appsNotifiction = finder.castView(view, R.id.relativelayout_tools_setting_manage_9apps_notifiction, "field 'relativelayoutToolsSettingManage9appsNotifiction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The image is selected when the stored adult flag is 0; onActivityCreated(...) and
        // onClick handle that mapping, not this binder.
        target.imageviewToolsSettingShowAdultContents = finder.castView((View) finder.findRequiredView(source, R.id.imageview_tools_setting_show_adult_contents, "field 'imageviewToolsSettingShowAdultContents'"), R.id.imageview_tools_setting_show_adult_contents, "field 'imageviewToolsSettingShowAdultContents'");
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_show_adult_contents, "field 'relativelayoutToolsSettingShowAdultContents' and method 'onClick'");
        target.relativelayoutToolsSettingShowAdultContents = finder.castView(view, R.id.relativelayout_tools_setting_show_adult_contents, "field 'relativelayoutToolsSettingShowAdultContents'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three get fields only; the two spinners receive their menu entries and item
        // listeners later in onActivityCreated(...).
        target.textView3 = finder.castView((View) finder.findRequiredView(source, R.id.textView3, "field 'textView3'"), R.id.textView3, "field 'textView3'");
        target.settingLanguagePopupSpinner = finder.castView((View) finder.findRequiredView(source, R.id.setting_language_popup_spinner, "field 'settingLanguagePopupSpinner'"), R.id.setting_language_popup_spinner, "field 'settingLanguagePopupSpinner'");
        target.settingTaskPopupSpinner = finder.castView((View) finder.findRequiredView(source, R.id.setting_task_popup_spinner, "field 'settingTaskPopupSpinner'"), R.id.setting_task_popup_spinner, "field 'settingTaskPopupSpinner'");
        // Tapping the language row reaches onClick, which hands the row to the language spinner;
        // the max download tasks row below works the same way with the task spinner.
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_language, "field 'mRelativelayoutToolsSettingLanguage' and method 'onClick'");
        target.mRelativelayoutToolsSettingLanguage = finder.castView(view, R.id.relativelayout_tools_setting_language, "field 'mRelativelayoutToolsSettingLanguage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.relativelayout_tools_setting_max_download_tasks, "field 'mRelativelayoutToolsSettingMaxDownloadTasks' and method 'onClick'");
        target.mRelativelayoutToolsSettingMaxDownloadTasks = finder.castView(view, R.id.relativelayout_tools_setting_max_download_tasks, "field 'mRelativelayoutToolsSettingMaxDownloadTasks'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Drops only the field references; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind set them, nineteen in all, so a new field
        // needs a line in both methods.
        target.ivToolsSettingAutoInstallImage = null;
        target.rlToolsSettingItemAutoInstall = null;
        target.deleteApkImage = null;
        target.deleteApkSet = null;
        target.imageviewToolsSettingSaveDate = null;
        target.relativelayoutToolsSettingSaveDate = null;
        target.imageviewToolsSettingNotifyUpdate = null;
        target.relativelayoutToolsSettingNofityUpdate = null;
        target.imageviewToolsSettingNotifyRecommendations = null;
        target.relativelayoutToolsSettingNofityRecommendations = null;
        target.textviewSettingManage9appsNotification = null;
        target.relativelayoutToolsSettingManage9appsNotifiction = null;
        target.imageviewToolsSettingShowAdultContents = null;
        target.relativelayoutToolsSettingShowAdultContents = null;
        target.textView3 = null;
        target.settingLanguagePopupSpinner = null;
        target.settingTaskPopupSpinner = null;
        target.mRelativelayoutToolsSettingLanguage = null;
        target.mRelativelayoutToolsSettingMaxDownloadTasks = null;
    }
}
