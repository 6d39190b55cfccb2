/*
 * Runs the settings screen across the fragment lifecycle: onCreate stores the context,
 * createHeaderBar and createContentView build the header and the bound layout, and
 * onActivityCreated(...) then fills rows and spinners from stored values, so those steps must come
 * first. All row clicks arrive in onClick, which dispatches on view id to a toggle, a spinner, the
 * system notification-listener settings, or the adult-content flow with its confirmation dialog.
 * The spinner and dialog listeners receive this fragment, and both the language change and the
 * adult-content change end in scheduleRecreate.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.service.AppNotificationListenerService;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.NotificationPrefs;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.CommonDialog;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.PullDownTextSpinnerView;
import com.obogeap.mogen.R;

import java.util.Locale;

/**
 * Settings screen whose rows each toggle or pick one stored preference. The UI state is read from
 * storage in onActivityCreated(...), and every click writes the new value back immediately, so the view and the
 * stored value never drift apart.
 */
public class SettingFragment extends ResultStateFragment {

    /**
     * Each toggle row pairs an image, whose selected state shows the current value, with a layout
     * that takes the click.
     */
    @Bind(R.id.iv_tools_setting_auto_install_image)
    ImageView ivToolsSettingAutoInstallImage;
    @Bind(R.id.rl_tools_setting_item_auto_install)
    RelativeLayout rlToolsSettingItemAutoInstall;
    @Bind(R.id.iv_delete_apk)
    ImageView deleteApkImage;
    @Bind(R.id.rl_delete_apk_set)
    RelativeLayout deleteApkSet;
    @Bind(R.id.imageview_tools_setting_save_date)
    ImageView imageviewToolsSettingSaveDate;
    @Bind(R.id.relativelayout_tools_setting_save_date)
    RelativeLayout relativelayoutToolsSettingSaveDate;
    @Bind(R.id.imageview_tools_setting_notify_update)
    ImageView imageviewToolsSettingNotifyUpdate;
    @Bind(R.id.relativelayout_tools_setting_nofity_update)
    RelativeLayout relativelayoutToolsSettingNofityUpdate;
    @Bind(R.id.imageview_tools_setting_notify_recommendations)
    ImageView imageviewToolsSettingNotifyRecommendations;
    @Bind(R.id.relativelayout_tools_setting_nofity_recommendations)
    RelativeLayout relativelayoutToolsSettingNofityRecommendations;
    @Bind(R.id.textview_setting_manage_9apps_notification)
    TextView textviewSettingManage9appsNotification;
    @Bind(R.id.relativelayout_tools_setting_manage_9apps_notifiction)
    RelativeLayout relativelayoutToolsSettingManage9appsNotifiction;
    @Bind(R.id.imageview_tools_setting_show_adult_contents)
    ImageView imageviewToolsSettingShowAdultContents;
    @Bind(R.id.relativelayout_tools_setting_show_adult_contents)
    RelativeLayout relativelayoutToolsSettingShowAdultContents;
    @Bind(R.id.textView3)
    TextView textView3;
    /**
     * Both spinners are filled in onActivityCreated(...): the default text shows the current value
     * and the menu lists the choices.
     */
    @Bind(R.id.setting_language_popup_spinner)
    PullDownTextSpinnerView settingLanguagePopupSpinner;
    @Bind(R.id.setting_task_popup_spinner)
    PullDownTextSpinnerView settingTaskPopupSpinner;
    @Bind(R.id.relativelayout_tools_setting_language)
    RelativeLayout mRelativelayoutToolsSettingLanguage;
    @Bind(R.id.relativelayout_tools_setting_max_download_tasks)
    RelativeLayout mRelativelayoutToolsSettingMaxDownloadTasks;

    /**
     * Set in createHeaderBar and used in onActivityCreated(...), so the header bar must already exist before
     * onActivityCreated(...) runs.
     */
    private ChildHeaderBar headerBar20;
    /**
     * Captured in onCreate(Bundle) and used by every preference read and write below. It is null until
     * that callback has run.
     */
    Context context;

    /**
     * Nothing is put in an arguments bundle; the screen gets all its state from preferences and
     * the host activity's intent.
     */
    public static SettingFragment newInstance() {

        return new SettingFragment();
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        // Built on getActivity() rather than the context field because this can be called before onCreate(Bundle)
        // has stored context.
        headerBar20 = new ChildHeaderBar(getActivity());
        return headerBar20;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment is attached before onCreate runs, so getContext() is non-null here. It is
        // read only once, so every later preference call uses the context seen at creation.
        context = getContext();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the caller decides where the view goes. Binding here
        // fills the @Bind fields before onActivityCreated(...) touches them.
        View view = inflater.inflate(R.layout.tools_setting_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        headerBar20.setTitle(context.getResources().getString(R.string.setting));
        headerBar20.hideDownloadNotice();
        // showCurrentLanguage sets the spinner's visible default text; setText then supplies the
        // menu entries from language_array, and LanguageSpinnerListener is given this fragment so
        // a chosen entry can reach it.
        showCurrentLanguage();
        settingLanguagePopupSpinner.setText(context.getResources().getStringArray(R.array.language_array));
        settingLanguagePopupSpinner.setOnItemMenuClickListener(new LanguageSpinnerListener(this));
        // The default text is the stored download count as a string, so a count of 3 shows "3";
        // download_task_array supplies the choices.
        settingTaskPopupSpinner.setDefaultText(String.valueOf(DownloadFileUtils.getDownloadCount(context)));
        settingTaskPopupSpinner.setText(context.getResources().getStringArray(R.array.download_task_array));
        settingTaskPopupSpinner.setOnItemMenuClickListener(new DownloadSpinnerListener(this));

        // Notification listener services need API 18 (JELLY_BEAN_MR2). The row shows only on such
        // devices while AppNotificationListenerService.instance is null: API 17 always hides it,
        // and API 21 with an instance set also hides it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (AppNotificationListenerService.instance == null) {
                relativelayoutToolsSettingManage9appsNotifiction.setVisibility(View.VISIBLE);
            } else {
                relativelayoutToolsSettingManage9appsNotifiction.setVisibility(View.GONE);
                relativelayoutToolsSettingManage9appsNotifiction.setVisibility(View.GONE);
            }
        } else {
            relativelayoutToolsSettingManage9appsNotifiction.setVisibility(View.GONE);
        }

        // Mapping is inverted here: the image is selected when KEY_ADULT is 0, and an absent key
        // reads as 0, so a fresh install shows it selected. The other toggles copy their boolean
        // directly.
        imageviewToolsSettingShowAdultContents.setSelected(AppPreferences.getInt(context,
                "KEY_ADULT", 0) == 0);
        imageviewToolsSettingNotifyRecommendations.setSelected(NotificationPrefs.isNotifyRecommendations(context));
        imageviewToolsSettingNotifyUpdate.setSelected(NotificationPrefs.isNotifyUpdate(context));
        imageviewToolsSettingSaveDate.setSelected(NotificationPrefs.isSaveDate(context));

        // The download toggles read from DownloadFileUtils and the notification toggles from
        // NotificationPrefs; onClick writes each one back to the same store.
        deleteApkImage.setSelected(DownloadFileUtils.isAutoDeleteApk(context));
        ivToolsSettingAutoInstallImage.setSelected(DownloadFileUtils.isAutoInstall(context));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding again re-runs the generated binder, which looks up every id once more and
        // reassigns the same fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The generated binder throws if any bound id is missing from the view returned by the
        // superclass.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Handles the nine bound rows; any other id falls through the switch and does nothing. The
     * five plain toggles flip the image first and then store isSelected, so the stored value is
     * the new state: an unselected auto-install image becomes selected, and
     * setAutoInstall(context, true) is written.
     */
    @OnClick({R.id.rl_tools_setting_item_auto_install, R.id.rl_delete_apk_set, R.id.relativelayout_tools_setting_save_date, R.id.relativelayout_tools_setting_nofity_update, R.id.relativelayout_tools_setting_nofity_recommendations, R.id.relativelayout_tools_setting_language, R.id.relativelayout_tools_setting_max_download_tasks, R.id.relativelayout_tools_setting_manage_9apps_notifiction, R.id.relativelayout_tools_setting_show_adult_contents})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_tools_setting_item_auto_install:
                ivToolsSettingAutoInstallImage.setSelected(!ivToolsSettingAutoInstallImage.isSelected());
                DownloadFileUtils.setAutoInstall(context, ivToolsSettingAutoInstallImage.isSelected());
                break;
            case R.id.rl_delete_apk_set:
                deleteApkImage.setSelected(!deleteApkImage.isSelected());
                DownloadFileUtils.setAutoDeleteApk(context, deleteApkImage.isSelected());
                break;
            case R.id.relativelayout_tools_setting_save_date:
                imageviewToolsSettingSaveDate.setSelected(!imageviewToolsSettingSaveDate.isSelected());
                NotificationPrefs.setSaveDate(context, imageviewToolsSettingSaveDate.isSelected());
                break;
            case R.id.relativelayout_tools_setting_nofity_update:
                imageviewToolsSettingNotifyUpdate.setSelected(!imageviewToolsSettingNotifyUpdate.isSelected());
                NotificationPrefs.setNotifyUpdate(context, imageviewToolsSettingNotifyUpdate.isSelected());
                break;
            case R.id.relativelayout_tools_setting_nofity_recommendations:
                imageviewToolsSettingNotifyRecommendations.setSelected(!imageviewToolsSettingNotifyRecommendations.isSelected());
                NotificationPrefs.setNotifyRecommendations(context, imageviewToolsSettingNotifyRecommendations.isSelected());
                break;
            case R.id.relativelayout_tools_setting_language:
                // The row view is handed to the spinner's own onClick, so a tap anywhere on the
                // row acts on the spinner.
                settingLanguagePopupSpinner.onClick(v);
                break;
            case R.id.relativelayout_tools_setting_max_download_tasks:
                settingTaskPopupSpinner.onClick(v);
                break;
            case R.id.relativelayout_tools_setting_manage_9apps_notifiction:
                // The action string equals Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;
                // startActivity throws ActivityNotFoundException if no activity on the device
                // handles it.
                Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(i);
                break;
            case R.id.relativelayout_tools_setting_show_adult_contents:
                // A stored 0 (also the default for an absent key) is changed to 1 at once, with
                // the image flipped and a recreate scheduled. Any other value writes nothing here
                // and opens a dialog; NegativeClickListener and AdultContentsDialogListener, each
                // given this fragment and the dialog, handle the answer.
                if(AppPreferences.getInt(context,"KEY_ADULT",0)==0){
                    AppPreferences.putInt(context,"KEY_ADULT",1);
                    imageviewToolsSettingShowAdultContents.setSelected(!imageviewToolsSettingShowAdultContents.isSelected());
                    scheduleRecreate();
                }else{
                    final CommonDialog dialog = new CommonDialog();
                    dialog.setBuilder(CommonDialog.CommonDialogBuilder.newBuilder().setLayoutId(R.layout.common_dialog_layout)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setMarginWidth(getResources().getDimensionPixelSize(R.dimen.dialog_margin_width))
                            .setContentViewId(R.id.dialog_content)
                            .setContent(getResources().getString(R.string.dialog_adult_content))
                            .setIconViewId(R.id.dialog_icon)
                            .setIconRes(R.drawable.dialog_ic_question)
                            .setLeftButtonId(R.id.dialog_left_button)
                            .setRightButtonId(R.id.dialog_right_button)
                            .setLeftButtonText(getResources().getString(R.string.dialog_NO))
                            .setRightButtonText(getResources().getString(R.string.dialog_yes))
                            .setNegativeListener(new NegativeClickListener(this,dialog))
                            .setPositiveListener(new AdultContentsDialogListener(this, dialog)));
                    // Shown under the tag "adult" through the activity's support fragment manager.
                    dialog.show(getActivity().getSupportFragmentManager(),"adult");
                }
                break;
        }
    }


    /**
     * Picks the default text in priority order: an update_language extra on the activity's intent,
     * then a non-empty stored KEY_LANGUAGE_SHOW_TEXT, then the first entry of language_array, with
     * "English" only when that array is empty. The extra wins whenever it is present, and its
     * value is used as is.
     */
    private void showCurrentLanguage() {
        String lanNmae;
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("update_language")) {
            lanNmae = getActivity().getIntent().getStringExtra("update_language");
        } else if (!TextUtils.isEmpty(AppPreferences.getString2(getActivity(), "KEY_LANGUAGE_SHOW_TEXT", null))) {
            lanNmae = AppPreferences.getString2(getActivity(), "KEY_LANGUAGE_SHOW_TEXT", null);
        } else {
            String[] languages = getResources().getStringArray(R.array.language_array);
            lanNmae = languages != null && languages.length > 0 ? languages[0] : "English";
        }
        settingLanguagePopupSpinner.setDefaultText(lanNmae);
    }

    /**
     * Stores the display text, language and country first, then builds a Locale from language and
     * country ("hi" and "IN" give hi_IN). That Locale becomes the JVM default and the locale of
     * the application resources. The context parameter is used here, not the field, and the new
     * Configuration carries only the locale into updateConfiguration.
     */
    public void changeLanguage(Context context, String language, String country, String displayLanguage) {
        AppPreferences.putString(context, "KEY_LANGUAGE_SHOW_TEXT", displayLanguage);
        AppPreferences.putString(context, "KEY_LANGUAGE", language);
        AppPreferences.putString(context, "KEY_COUNTRY", country);
        Locale myLocale = new Locale(language, country);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
        scheduleRecreate();
    }

    /**
     * Both callers, the adult-content toggle and changeLanguage, store their new value before
     * calling this, so the posted DelayedRecreateTask, which holds this fragment, sees the stored
     * state whenever it runs.
     */
    final void scheduleRecreate() {

        NineAppsApplication.postDelayed(new DelayedRecreateTask(this), 300L);    // runs DelayedRecreateTask after 300 ms

    }
}
