/*
 * Holds remotely supplied settings as string-keyed maps plus a few scalar values, and turns the
 * maps into typed answers with fallbacks for when a map is empty. Two feature switches are backed
 * by AppPreferences: the constructor loads them and their setters write through, so the values
 * carry over to a new Config. Setting the sender id also pushes the comma-split ids to
 * PushMessageManager, so that setter does more than store the field.
 */
package com.mobile.indiapp.bean;

import android.text.TextUtils;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.CollectionHelper;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Config {
    /**
     * Read through VERSIONCODE_KEY and APP_KEY by getGPVersion and getGPapp.
     */
    private Map<String, String> gpVersions = new HashMap<String, String>();

    /**
     * Read through PACKAGENAME_KEY, DAY_KEY and UPDATATE_TYPE_KEY.
     */
    private Map<String, String> upgrade = new HashMap<String, String>();

    /**
     * Keyed by lowercase language code, with "en-us" as the fallback entry read by getShareText.
     */
    private Map<String, String> share = new HashMap<String, String>();

    /**
     * Only the GP_REFFERER_ENABLE_KEY entry is read, expected to hold GP_REFERRER_CLOSE or
     * GP_REFERRER_OPEN.
     */
    private Map<String, Integer> gpRefferer = new HashMap<String, Integer>();

    public static final int GP_REFERRER_CLOSE = 0;
    public static final int GP_REFERRER_OPEN = 1;

    public static final String GP_REFFERER_ENABLE_KEY = "enable";

    public static final String VERSIONCODE_KEY = "versionCode";
    public static final String APP_KEY = "app";

    public static final String PACKAGENAME_KEY = "packageName";
    public static final String DAY_KEY = "day";

    public static final String UPDATATE_TYPE_KEY = "upgradeType";
    /**
     * Values to compare against getUpgradeType, which returns UPDATEBYGP when the upgrade map is
     * empty.
     */
    public static final String UPDATEBY9APPS = "1";
    public static final String UPDATEBYGP = "2";

    private String senderId;

    private String insertNecessary;

    private String apps_activity_url;

    private String apps_activity_info_url;

    private String stickerHelpUrl;

    boolean isPopupUCDialog;

    private long createUCShortCutTime;

    private String ipCountryCode;

    public String getIpCountryCode() {
		return ipCountryCode;
	}

	public void setIpCountryCode(String countryCode) {
		this.ipCountryCode = countryCode;
	}

	private boolean music_switch;
    private boolean movie_switch;

    public Config() {
        // Initial values come from the same preference keys the matching setters write, read
        // through NineAppsApplication.getInstance().
        music_switch = AppPreferences.getBoolean2(
                NineAppsApplication.getInstance(), "key_music_switch");
        movie_switch = AppPreferences.getBoolean2(
                NineAppsApplication.getInstance(), "key_movie_switch");

    }

    public String getInsertNecessary() {
        return insertNecessary;
    }

    public void setInsertNecessary(String insertNecessary) {
        this.insertNecessary = insertNecessary;
    }

    public long getCreateUCShortCutTime() {
        return createUCShortCutTime;
    }

    public boolean isPopupUCDialog() {
        return isPopupUCDialog;
    }

    public void setCreateUCShortCutTime(long createUCShortCutTime) {
        this.createUCShortCutTime = createUCShortCutTime;

    }

    public void setPopupUCDialog(boolean isPopupUCDialog) {
        this.isPopupUCDialog = isPopupUCDialog;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
        // Example: "a,b" stores the raw string and registers the ids a and b with
        // PushMessageManager.
        PushMessageManager.getInstance().setSenderIds(senderId.split(",")); 
    }

    public Map<String, String> getGpVersions() {
        return gpVersions;
    }

    public void setGpVersions(Map<String, String> gpVersions) {
        this.gpVersions = gpVersions;
    }

    public Map<String, String> getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Map<String, String> upgrade) {
        this.upgrade = upgrade;
    }

    public Map<String, String> getShare() {
        return share;
    }

    public void setShare(Map<String, String> share) {
        this.share = share;
    }

    public Map<String, Integer> getGpRefferer() {
        return gpRefferer;
    }

    public void setGpRefferer(Map<String, Integer> gpRefferer) {
        this.gpRefferer = gpRefferer;
    }

    public boolean isMusic_switch() {
        return music_switch;
    }

    public void setMusic_switch(boolean ms) {
        this.music_switch = ms;
        AppPreferences.putBoolean(NineAppsApplication.getInstance(), "key_music_switch", ms);
    }

    public boolean isMovie_switch() {
        return movie_switch;
    }

    public void setMovie_switch(boolean ms) {
        AppPreferences.putBoolean(NineAppsApplication.getInstance(), "key_movie_switch", ms);
        this.movie_switch = ms;
    }

    public int getGPVersion() {
        // Returns -1 when no version map was supplied; otherwise the versionCode entry is parsed
        // as a decimal int.
        if (CollectionHelper.isEmpty(gpVersions))
            return -1;

        return Integer.parseInt(gpVersions.get(VERSIONCODE_KEY));
    }

    public String getGPapp() {
        // Falls back to the fixed string "555" when the map is empty.
        if (CollectionHelper.isEmpty(gpVersions))
            return "555";

        return gpVersions.get(APP_KEY);
    }

    public int getGpReferreEnable() {
        if (!CollectionHelper.isEmpty(gpRefferer)) {
            return gpRefferer.get(GP_REFFERER_ENABLE_KEY);
        }
        // With no referrer map the feature defaults to open.
        return GP_REFERRER_OPEN;
    }

    public String getUpdateConfigPkg() {
        if (CollectionHelper.isEmpty(upgrade)) {
            // Without an upgrade map, the package name that AndroidUtils.getPackageName2 reports
            // for the application context is used.
            return AndroidUtils.getPackageName2(NineAppsApplication.getAppContext());
        }

        return upgrade.get(PACKAGENAME_KEY);
    }

    public int getUpdateDay() {
        // Example: day "7" yields 7; a missing or non-numeric value makes parseInt throw, and the
        // catch returns 1, the same as an empty map.
        if (!CollectionHelper.isEmpty(upgrade)) {
            try {
                return Integer.parseInt(upgrade.get(DAY_KEY));
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    public String getUpgradeType() {
        if (CollectionHelper.isEmpty(upgrade)) {
            return UPDATEBYGP;
        }
        // A non-empty map without the upgradeType key returns null here, not a default.
        return upgrade.get(UPDATATE_TYPE_KEY);
    }

    public String getShareText() {
        String shareText = null;
        if (CollectionHelper.isEmpty(share)) {
            // An empty share map uses the bundled sharing_text string resource instead of any map
            // entry.
            shareText = NineAppsApplication.getAppContext().getResources()
                    .getString(R.string.sharing_text);
        } else {
            // Example: with a Hindi locale the key is "hi"; if that entry is missing or empty the
            // "en-us" entry is used, and null comes back when neither exists.
            shareText = share.get(Locale.getDefault().getLanguage()
                    .toLowerCase(Locale.getDefault()));

            if (TextUtils.isEmpty(shareText)) {
                shareText = share.get("en-us");
            }
        }
        return shareText;
    }

    public String getApps_activity_url() {
        return apps_activity_url;
    }

    public void setApps_activity_url(String apps_activity_url) {
        this.apps_activity_url = apps_activity_url;
    }

    public String getApps_activity_info_url() {
        return apps_activity_info_url;
    }

    public void setApps_activity_info_url(String apps_activity_info_url) {
        this.apps_activity_info_url = apps_activity_info_url;
    }

    public String getStickerHelpUrl() {
        return stickerHelpUrl;
    }

    public void setStickerHelpUrl(String stickerHelpUrl) {
        this.stickerHelpUrl = stickerHelpUrl;
    }
}
