/*
 * Entry point for opening any link string. openWithExtras trims it and tries four routes in order:
 * internal screen, market, web page, then a generic ACTION_VIEW. For internal links, the host is
 * looked up in SCREENS, a map filled once in the static block from activity class names plus two
 * aliases. Every route that builds an intent here goes through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for contexts that are not activities and logs a failure instead of
 * throwing. The other public methods only prepare the extras Bundle and delegate.
 */
package com.mobile.indiapp.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.indiapp.activity.AboutActivity;
import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.activity.AppUninstallActivity;
import com.mobile.indiapp.activity.AppUpdateActivity;
import com.mobile.indiapp.activity.CategoryDetailsActivity;
import com.mobile.indiapp.activity.CommonWebViewActivity;
import com.mobile.indiapp.activity.DiscoverAlbumListActivity;
import com.mobile.indiapp.activity.DiscoverMusicListActivity;
import com.mobile.indiapp.activity.DiscoverRingtoneCategoryListActivity;
import com.mobile.indiapp.activity.DiscoverRingtoneListActivity;
import com.mobile.indiapp.activity.DiscoverStickerListActivity;
import com.mobile.indiapp.activity.DiscoverStickerSpecialActivity;
import com.mobile.indiapp.activity.DiscoverVideoDetailActivity;
import com.mobile.indiapp.activity.DiscoverVideoIndonesiaListActivity;
import com.mobile.indiapp.activity.DiscoverVideoListActivity;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.activity.FeedBackActivity;
import com.mobile.indiapp.activity.FileManagerActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.activity.MustHaveActivity;
import com.mobile.indiapp.activity.SearchActivity;
import com.mobile.indiapp.activity.SettingActivity;
import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.activity.WallpaperCategoryActivity;
import com.mobile.indiapp.activity.WallpaperFeatureActivity;
import com.mobile.indiapp.activity.WallpaperListActivity;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Opens the links of banners, pushes, splash screens and web pages.
 * <ul>
 * <li>an internal link (UriUtils.SCHEME://Screen?params) starts the screen's activity with the link as intent data
 * (AppDetail?id=, SpecialDetails?data_source=, CommonWebView?url=, Main/APPS?fragment=,
 * WallpaperList?pageType=&id=, MusicList?id=, Search?keyWord=, ...; "Discover" may prefix the
 * media screens);</li>
 * <li>market:// links open in the store app;</li>
 * <li>http(s) links open in the in-app web view, or in the browser with isBrowser=1;</li>
 * <li>anything else goes to whatever app views it.</li>
 * </ul>
 * A referrer (statistics code) travels as the "logF" extra.
 */
public class LinkOpener {

    private static final String TAG = "LinkOpener";

    /**
     * Keys are lower-case host names. The map is filled in the static block and only read
     * afterwards.
     */
    private static final Map<String, Class<? extends Activity>> SCREENS = new HashMap<String, Class<? extends Activity>>();

    static {
        // A later put replaces an earlier one for the same key, so the order of these lines
        // settles any clash.
        add(MainActivity.class);
        // Alias: a download host opens the main screen. DownloadManagerActivity is reached through
        // downloadmanager.
        SCREENS.put("download", MainActivity.class);
        add(AppDetailActivity.class);
        add(SpecialDetailsActivity.class);
        add(CommonWebViewActivity.class);
        add(SearchActivity.class);
        add(CategoryDetailsActivity.class);
        add(MustHaveActivity.class);
        add(WallpaperListActivity.class);
        add(WallpaperCategoryActivity.class);
        add(WallpaperFeatureActivity.class);
        add(DiscoverMusicListActivity.class);
        add(DiscoverAlbumListActivity.class);
        add(DiscoverRingtoneListActivity.class);
        add(DiscoverRingtoneCategoryListActivity.class);
        add(DiscoverStickerListActivity.class);
        add(DiscoverStickerSpecialActivity.class);
        add(DiscoverVideoListActivity.class);
        add(DiscoverVideoDetailActivity.class);
        add(DiscoverVideoIndonesiaListActivity.class);
        add(DownloadManagerActivity.class);
        add(AppUpdateActivity.class);
        add(AppUninstallActivity.class);
        // Alias: appmanage opens the uninstall screen, in addition to its own appuninstall key.
        SCREENS.put("appmanage", AppUninstallActivity.class);
        add(FileManagerActivity.class);
        add(SettingActivity.class);
        add(AboutActivity.class);
        add(FeedBackActivity.class);
    }

    /**
     * Registers the screen under its class name without "Activity" (and without "Discover").
     */
    private static void add(Class<? extends Activity> cls) {
        String name = cls.getSimpleName().replaceFirst("Activity$", "").toLowerCase(Locale.US);
        SCREENS.put(name, cls);
        // The length test skips a bare discover name, which would otherwise register an empty key.
        // For example, discovervideolist also registers as videolist.
        if (name.startsWith("discover") && name.length() > "discover".length()) {
            SCREENS.put(name.substring("discover".length()), cls);
        }
    }

    public static void open(Context context, String url) {
        openWithExtras(context, url, null);
    }

    /**
     * The referrer is turned into a logF extra by openWithReferrer.
     */
    public static void open(Context context, String url, String referrer) {
        openWithReferrer(context, url, referrer);
    }

    public static void openWithReferrer(Context context, String url, String referrer) {
        Bundle extras = null;
        // An empty or null referrer leaves extras null, so no logF extra is sent.
        if (!TextUtils.isEmpty(referrer)) {
            extras = new Bundle();
            extras.putString("logF", referrer);
        }
        openWithExtras(context, url, extras);
    }

    public static void openWithBundle(Context context, String url, Bundle extras) {
        openWithExtras(context, url, extras);
    }

    public static void openWithExtras(Context context, String url, Bundle extras) {
        // With a null context or an empty link, nothing happens and nothing is logged.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Trimming first lets the scheme checks below accept links with spaces around them.
        url = url.trim();
        // The checks run in this order and the first match wins.
        if (UriUtils.isLinkUri(url)) {
            openScreen(context, Uri.parse(url), extras);
        } else if (UriUtils.isMarketUri(url)) {
            AndroidUtils.openInMarket(context, url);
        } else if (UriUtils.isValidUrl(url)) {
            // On the web route only the referrer is passed on; other extras are not used.
            String referrer = extras == null ? null : extras.getString("logF");
            AndroidUtils.openLinkWithReferrer(context, url, referrer);
        } else {
            // Fallback for any other scheme. Whatever app is registered to view it gets the
            // caller's extras too.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (extras != null) {
                intent.putExtras(extras);
            }
            start(context, intent);
        }
    }

    private static void openScreen(Context context, Uri uri, Bundle extras) {
        String host = uri.getHost();
        // Host matching ignores case, so AppDetail and appdetail both reach AppDetailActivity.
        Class<? extends Activity> screen = host == null ? null : SCREENS.get(host.toLowerCase(Locale.US));
        // An unknown or missing host still opens the main screen, with the link as its data.
        if (screen == null) {
            Logger.debug(TAG, "no screen for " + uri + ", opening the main screen");
            screen = MainActivity.class;
        }
        // The whole link stays as intent data, so the target screen can read its own query
        // parameters.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setClass(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (screen == CommonWebViewActivity.class) {
            // The web view reads the page address and title from its extras.
            intent.putExtra("url", uri.getQueryParameter("url"));
            // A title already in the caller's extras wins over the one in the link.
            if (!intent.hasExtra("title")) {
                intent.putExtra("title", uri.getQueryParameter("title"));
            }
            if (extras != null && extras.getString("logF") != null) {
                // The referrer is also copied under f; putExtras has already set it as logF.
                intent.putExtra("f", extras.getString("logF"));
            }
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from an application or service context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any failure, such as no activity able to handle the intent, is logged with the link and
        // swallowed, so callers never see an error.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "can't open " + intent.getData() + ": " + e.getMessage());
        }
    }
}
