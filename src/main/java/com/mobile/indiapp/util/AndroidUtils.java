/*
 * Static helpers that read device and app identity (uid, IMEI, IMSI, MAC, versions, country),
 * launch install, uninstall, app, market and link intents, filter app lists against installed and
 * updatable packages, and build telemetry strings. The identity getters feed buildLogParams,
 * buildEncodedLogParams and buildRequestHeader, which join key=value fields with backtick
 * separators. Version code, version name and uid are cached in static fields shared by every
 * caller in the process. The uid is persisted in AppPreferences under "uid" and created on first
 * use. The list filters read the InstalledPackageCache and UpdateManager singletons and change the
 * caller's list in place.
 */
package com.mobile.indiapp.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.indiapp.UninstallSelf;
import com.mobile.indiapp.activity.CommonWebViewActivity;
import com.mobile.indiapp.bean.ApkInfo;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.HomeData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.bean.SearchHint;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.request.MessageUserRequest;
import com.obogeap.mogen.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUtils {

	/**
	 * Zero means "not yet read", so a failed lookup leaves it at 0 and the next getVersionCode
	 * call tries the package manager again.
	 */
	static int cachedVersionCode = 0;

	/**
	 * Null until getVersionName succeeds once; after that every call returns this value without
	 * asking the package manager.
	 */
	static String cachedVersionName = null;
	/**
	 * In-memory copy of the persisted "uid" preference, filled lazily by getUid.
	 */
	static String cachedUid = null;

	public static final String SU_BINARY_PATH = File.separator + "system" + File.separator + "bin" + File.separator
			+ "su";

	public static final HashMap<String, String> DEFAULT_PARAMS = new DefaultParamMap();

	public static String createUid(Context context) {
		// The uid is "0000", then a 36-character random UUID, then the current epoch milliseconds,
		// so two installs cannot share one. It is written to preferences before it is returned, so
		// later reads in any process find the same value.
		String uid = "0000" + UUID.randomUUID().toString() + System.currentTimeMillis();
		AppPreferences.putString(context, "uid", uid);
		return uid;
	}

	public static String getUid(Context context) {
		String uid;
		// Lookup order is the static cache, then the "uid" preference, then a new id. This means
		// createUid runs only when neither exists.
		if (cachedUid != null) {
			uid = cachedUid;
		} else {
			cachedUid = AppPreferences.getString(context, "uid");
			if (cachedUid == null) {
				cachedUid = createUid(context);
			}
			uid = cachedUid;
		}
		return uid;
	}

	/**
	 * Any exception, such as a missing phone-state permission, is printed and yields null, so
	 * callers building log strings may append the text "null".
	 */
	public static String getImei(Context context) {
		String imeiString = null;
		try {
			imeiString = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imeiString;
	}

	/**
	 * Null when there is no WifiManager, no connection info, or any exception occurs.
	 */
	public static String getMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null != wifi ? wifi.getConnectionInfo() : null;
			if (info != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getImsi(Context context) {
		String imsi = null;
		try {
			imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static int getVersionCode(Context context) {
		// Once a non-zero code is cached, the package manager is not queried again for the life of
		// the process.
		if (cachedVersionCode != 0) {
			return cachedVersionCode;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			cachedVersionCode = pi.versionCode;
			return cachedVersionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after NameNotFoundException, so this returns 0.
		return cachedVersionCode;
	}

	/**
	 * Returns null when the package lookup fails; a null name is not cached, so a later call
	 * retries.
	 */
	public static String getVersionName(Context context) {
		String version = null;
		if (cachedVersionName != null) {
			return cachedVersionName;
		}
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version = pi.versionName;
			cachedVersionName = version;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getNetworkCountryIso(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkCountryIso();
	}

	/**
	 * The telephony network country (usually lower case, such as "in") is preferred. The default
	 * locale's country, usually upper case, is the fallback, which is why the country checks below
	 * compare ignoring case.
	 */
	public static String getCountryCode(Context context) {
		String countryCode = getNetworkCountryIso(context);

		if (TextUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}
		return countryCode;
	}

	/**
	 * Fires the system uninstall dialog for a "package:<name>" URI. NEW_TASK is set so a
	 * non-Activity context can start it.
	 */
	public static void uninstallApp(Context context, String packageName) {
		Uri uri = Uri.parse("package:" + packageName);
		Intent localIntent = new Intent(Intent.ACTION_DELETE, uri);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);
	}

	/**
	 * No launch intent (for example, a package without a launcher activity) shows the
	 * not_open_sys_app toast instead of starting anything.
	 */
	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, R.string.not_open_sys_app, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns false without starting anything when the file is null or missing. Otherwise it
	 * returns true as soon as the installer intent has been attempted.
	 */
	public static boolean installApkFile(Context context, File file) {
		if (file != null && file.exists()) {
			startInstall(context, Uri.fromFile(file));
			return true;
		}
		return false;
	}

	public static void startInstall(Context context, Uri uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			intent.setData(uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only icons that are BitmapDrawables yield a Bitmap. Vector or adaptive icons, or an unknown
	 * package, give null.
	 */
	public static Bitmap getAppIcon(Context context, String packageName) {
		Bitmap bitmap = null;
		PackageManager packageManager = context.getPackageManager();
		Drawable iconDrawable = null;
		try {
			iconDrawable = packageManager.getApplicationIcon(packageName);
			if (iconDrawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) iconDrawable).getBitmap();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Reads the icon straight from an APK that is not installed. Pointing sourceDir and
	 * publicSourceDir at the archive lets loadIcon resolve the icon resource from that file.
	 */
	public static Bitmap getApkIcon(Context context, String filePath) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
				if (info != null) {
					ApplicationInfo appInfo = info.applicationInfo;
					if (Build.VERSION.SDK_INT >= 8) {
						appInfo.sourceDir = filePath;
						appInfo.publicSourceDir = filePath;
					}
					Drawable d = appInfo.loadIcon(context.getPackageManager());
					bitmap = ((BitmapDrawable) d).getBitmap();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Parses the first line of /proc/meminfo, for example "MemTotal:  2048000 kB". Splitting on
	 * whitespace gives index 1 as "2048000", and times 1024 that is 2097152000 bytes. Only
	 * IOException is caught, and it returns 0.
	 */
	public static long getTotalMemory(Context context) {
		BufferedReader localBufferedReader = null;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			localBufferedReader = new BufferedReader(localFileReader, 8192);
			String str2 = localBufferedReader.readLine();
			String[] arrayOfString = str2.split("\\s+");
			long initial_memory = Long.valueOf(arrayOfString[1]).longValue();
			return initial_memory * 1024;
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					// swallow it
				}
			}
		}
	}

	/**
	 * Installation is detected by trying to build a package context. NameNotFoundException means
	 * absent. An empty or null name is reported as not available without a lookup.
	 */
	public static boolean isPackageAvailable(Context context, String pkgName) {
		boolean installed = false;
		if (!TextUtils.isEmpty(pkgName)) {
			Context mContext = null;
			try {
				mContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException e) {
				// NOT FOUND
			}
			installed = null != mContext;
		}

		return installed;
	}

	public static boolean isGooglePlayInstalled(Context context) {
		return isPackageAvailable(context, "com.android.vending");
	}

	/**
	 * When com.android.vending is installed, the URL is pinned to that package. Otherwise it goes
	 * through openLink, so the isBrowser rule applies. Every exception is swallowed.
	 */
	public static void openInMarket(Context context, String url) {
		try {
			if (isGooglePlayInstalled(context)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setPackage("com.android.vending");
				context.startActivity(intent);
			} else {
				openLink(context, url);
			}
		} catch (Exception e) {
			// just ignore the exception
		}
	}

	public static void openLink(Context context, String url) {
		openLinkWithReferrer(context, url, "");
	}

	/**
	 * 打开链接
	 */
	public static void openLinkWithReferrer(Context context, String link, String referrer) {
		// A link whose isBrowser query parameter equals "1" (case ignored) opens in the external
		// browser. Anything else opens in CommonWebViewActivity with the given referrer and no
		// title.
		try {
			if (isBrowserLink(link)) {
				openInBrowser(context, link);
			} else {
				openWebView(context, link, null, referrer);
			}
		} catch (Exception e) {
			/* just ignore the exception */
		}
	}

	private static boolean isBrowserLink(String link) {
		String type = UrlUtil.getUrlParam(link, "isBrowser", null);
		return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("1");
	}

	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 内置浏览器
	 */
	public static void openWebView(Context context, String url, String title, String referrer) {
		// Argument order differs from this method's signature: CommonWebViewActivity.start takes
		// url, referrer, then title.
		CommonWebViewActivity.start(context, url, referrer, title);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getApkSourceDir(Context context, String packageName) {
		String path = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(packageName, 0);

			if (info != null) {
				path = info.applicationInfo.sourceDir;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return path;
	}

	public static boolean isPackageUrl(Context context, String url) {
		if (url != null) {
			int equal = url.indexOf("=");
			if (equal != -1) {
				String pkg = url.substring(equal + 1);
				return AndroidUtils.isPackageAvailable(context, pkg);
			}
		}
		return false;
	}

	public static boolean shouldReportActive(Context context) {
		return isDayChanged(context, "key_active_time");
	}

	/**
	 * A missing stored time (0) counts as a new day. Otherwise this is true only when now is after
	 * the stored time and falls on a different day of the year. This method only reads the key, so
	 * the caller must store the new time.
	 */
	public static boolean isDayChanged(Context context, String key) {
		long last_time = AppPreferences.getLong(context, key, 0);
		if (last_time == 0) {
			return true;
		}
		Time now = new Time();
		now.setToNow();

		Time last = new Time();
		last.set(last_time);

		return now.after(last) && now.yearDay != last.yearDay;

	}

	public static void reportActiveUser(Context context) {
		ActiveUserCallback callback = new ActiveUserCallback(context);
		MessageUserRequest request = MessageUserRequest.createActiveUserRequest(callback);
		request.sendRequest();
	}

	/**
	 * 是否当前app
	 */
	public static boolean isSelfPackage(Context context, String packageName) {
		// The argument is dereferenced, so a null packageName throws rather than returning false.
		String pkgName = context.getPackageName();
		return packageName.equals(pkgName);
	}

	/**
	 * 去掉当前的应用
	 */
	public static List<AppDetails> removeSelfApp(List<AppDetails> list) {
		// Removes only the first entry whose package is this app, then stops. The break also
		// avoids the index shift that removing inside an index loop would cause.
		if (list != null) {
			Context ctx = NineAppsApplication.getAppContext();
			for (int i = 0; i < list.size(); i++) {
				AppDetails appDetails = list.get(i);
				if (appDetails.getPackageName() == null) {
					continue;
				}
				if (AndroidUtils.isSelfPackage(ctx, appDetails.getPackageName())) {
					list.remove(i);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * 去掉列表中已经安装的应用
	 */
	public static List<AppDetails> filterInstalledApps(List<AppDetails> list) {
		// Edits the given list in place and returns the same reference. Entries with an empty
		// package name, or with a pending update in UpdateManager, are always kept. Other entries
		// are dropped when installed or when they are this app.
		if (list != null && !list.isEmpty()) {
			Iterator<AppDetails> iterator = list.iterator();
			com.mobile.indiapp.manager.InstalledPackageCache cache = com.mobile.indiapp.manager.InstalledPackageCache.getInstance();
			Context ctx = NineAppsApplication.getAppContext();

			final ConcurrentHashMap<String, AppUpdateBean> updateApps = com.mobile.indiapp.manager.UpdateManager
					.getInstance().getUpdateApps();

			while (iterator.hasNext()) {
				AppDetails appDetails = iterator.next();
				String packageName = appDetails.getPackageName();

				AppUpdateBean updateBean = TextUtils.isEmpty(packageName) ? null : updateApps.get(packageName);
				// 来自更新API的推荐更新,APP有可能已经存在
				if (updateBean != null || TextUtils.isEmpty(packageName)) {
					continue;
				}
				// The iterator's remove is used because removing from the list directly during
				// iteration would throw ConcurrentModificationException.
				if (cache.isInstalled(packageName) || AndroidUtils.isSelfPackage(ctx, packageName)) {
					iterator.remove();
				}
			}
		}
		return list;
	}

	/**
	 * Uses the same keep rules as filterInstalledApps, but moves installed and self entries into a
	 * new list and returns that list. A null or empty input is returned as-is, so the caller gets
	 * either null or its own empty list.
	 */
	public static List<AppDetails> extractInstalledApps(List<AppDetails> list) {
		if (list != null && !list.isEmpty()) {
			List<AppDetails> ret = new ArrayList<AppDetails>();
			Iterator<AppDetails> iterator = list.iterator();
			com.mobile.indiapp.manager.InstalledPackageCache cache = com.mobile.indiapp.manager.InstalledPackageCache.getInstance();
			Context ctx = NineAppsApplication.getAppContext();
			// 可升级的应用
			ConcurrentHashMap<String, AppUpdateBean> updateApps = com.mobile.indiapp.manager.UpdateManager
					.getInstance().getUpdateApps();
			while (iterator.hasNext()) {
				AppDetails appDetails = iterator.next();
				String packageName = appDetails.getPackageName();

				AppUpdateBean updateBean = TextUtils.isEmpty(packageName) ? null : updateApps.get(packageName);
				// 来自更新API的推荐更新,APP有可能已经存在
				if (updateBean != null || TextUtils.isEmpty(packageName)) {
					continue;
				}
				if (cache.isInstalled(packageName) || AndroidUtils.isSelfPackage(ctx, packageName)) {
					ret.add(appDetails);
					iterator.remove();
				}
			}

			return ret;
		}

		return list;
	}

	/**
	 * Unlike removeSelfApp, there is no null check on the hint's package name. Only the first
	 * matching hint is removed.
	 */
	public static List<SearchHint> removeSelfHint(List<SearchHint> list) {
		if (list != null) {
			Context ctx = NineAppsApplication.getAppContext();
			for (int i = 0; i < list.size(); i++) {
				SearchHint hint = list.get(i);
				if (AndroidUtils.isSelfPackage(ctx, hint.getPackageName())) {
					list.remove(i);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * 解析出intent里的参数
	 */
	public static Bundle extractIntentBundle(Intent intent) {
		// Always returns a non-null Bundle. The intent's data URI is stored under "_uri" first,
		// then all extras are copied over it, so an extra named "_uri" would replace the URI.
		Bundle bundle = new Bundle();
		if (intent != null) {
			Uri intentUri = intent.getData();
			if (intentUri != null) {
				bundle.putParcelable("_uri", intentUri);
			}
			Bundle originBundle = intent.getExtras();
			if (originBundle != null) {
				bundle.putAll(originBundle);
			}
		}
		return bundle;
	}

	public static PackageInfo getApkPackageInfo(Context context, String filePath) {
		PackageInfo pkgInfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			pkgInfo = pm.getPackageArchiveInfo(filePath, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pkgInfo;
	}

	/**
	 * 上报本地应用
	 */
	public static void reportLocalApps() {
		// Joins every cached package name with commas and trims the trailing comma. For example,
		// {a, b} gives "a,b" and an empty cache gives "". The result is sent as the "localapp"
		// parameter of report type "10004".
		StringBuffer sb = new StringBuffer();
		android.support.v4.util.ArrayMap<String, PackageInfo> map = com.mobile.indiapp.manager.InstalledPackageCache.getInstance()
				.copyPackageInfos();
		for (String key : map.keySet()) {
			PackageInfo pkgInfo = map.get(key);
			sb.append(pkgInfo.packageName).append(",");
		}

		String str = sb.toString();
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("localapp", str);

		com.mobile.indiapp.service.StatisticsManager.getInstance().report("10004", null, null, params);
	}

	/**
	 * 是否印度尼西亚
	 */
	public static boolean isIndonesia(Context ctx) {
		return getCountryCode(ctx).equalsIgnoreCase("id");
	}

	public static boolean isRussia(Context ctx) {
		if (ctx == null) {
			return false;
		}
		return getCountryCode(ctx).equalsIgnoreCase("ru");
	}

	/**
	 * Uses the deprecated PowerManager.isScreenOn, which reports whether the screen is lit rather
	 * than whether the device is interactive.
	 */
	public static boolean isScreenOff(Context ctx) {
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		return !powerManager.isScreenOn();
	}

	public static void dismissKeyguard(Activity activity) {
		// The window flag only takes effect when the window is shown, and it only dismisses a
		// keyguard that has no secure lock.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	public static void wakeScreen(Context ctx) {
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"bright");
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time. Releasing right away lets the
		// normal screen timeout take over instead of holding the lock.
		wakeLock.acquire();
		wakeLock.release();
	}

	public static void playNotificationAlert(Context ctx) {
		try {
			AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
			// In normal ringer mode, the default notification sound plays. In vibrate mode, the
			// vibrator runs the pattern once. Silent mode does nothing, and any failure is
			// ignored.
			if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				// SOUND
				Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(NineAppsApplication.getAppContext(), notificationUri);
				r.play();
			} else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				// VIBRATE
				Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
				// 振动时间数组，奇数表示振动时间，偶数表示停止时间，-1不重复，0循环振动
				long[] patter = {100, 10, 100, 1000};
				vibrator.vibrate(patter, -1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the download task keyed by package name and returns its file path only when
	 * isStateFive holds. Otherwise, or for an empty name or missing map, it returns null.
	 */
	public static String getDownloadFilePath(String packageName) {
		android.support.v4.util.ArrayMap<String, DownloadTaskInfo> taskMap = com.mobile.indiapp.download.core.DownloadManager
				.getInstance().getTaskMap();
		if (taskMap != null && !TextUtils.isEmpty(packageName)) {
			DownloadTaskInfo taskInfo = taskMap.get(packageName);
			if (taskInfo != null && taskInfo.isStateFive()) {
				return taskInfo.getFilePath();
			}
		}
		return null;
	}

	public static void startUninstallWatcher() {
		try {
			// The watcher is started only below API 17 and only on ABIs that are not arm64-v8 or
			// x86. Every other case returns before any process is touched.
			if (Build.VERSION.SDK_INT >= 17) {
				return;
			}

			// arm64 或 x86 设备不监听卸载
			String abi = AndroidUtils.getCpuAbi();
			if (TextUtils.isEmpty(abi) || abi.contains("arm64-v8") || abi.contains("x86")) {
				return;
			}

			// 退出旧的进程
			int oldPid = AppPreferences.getInt(NineAppsApplication.getAppContext(), "key_uninstall_pid", 0);
			if (oldPid > 0) {
				UninstallSelf.killPid(oldPid);
			}

			// The base directory passed to the native watcher is the app's data directory, built
			// from the package name.
			String dir_base = "data/data/" + NineAppsApplication.getAppContext().getPackageName();

			String host = NineAppsApplication.getServerHost();
			if (host.startsWith("http://")) {
				host = host.replaceFirst("http://", "");
			}

			String url_ext = "/client.log?t=uninstall&p=";
			String params = AndroidUtils.buildLogParams(NineAppsApplication.getAppContext(), "20002");
			url_ext += params;

			UninstallSelf.init(dir_base, host, 80, url_ext, "", Build.VERSION.SDK_INT);

			int pid = UninstallSelf.getPid();

			// The new watcher pid is stored so the next call can kill it.
			AppPreferences.putInt(NineAppsApplication.getAppContext(), "key_uninstall_pid", pid);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String[] getUninstallUrlArgs() {
		String host = NineAppsApplication.getServerHost();
		if (TextUtils.isEmpty(host)) {
			host = "";
		} else {
			host = host.replaceFirst("http://", "");
		}

		String url_ext = "/client.log?t=uninstall&p=";
		String params = AndroidUtils.buildEncodedLogParams(NineAppsApplication.getAppContext(), "10010");
		url_ext += params;
		url_ext += "\\`f=94_2_0_0_0";

		return new String[] { host, url_ext };
	}

	/**
	 * Fields are separated by a single backtick. Only osver, ua and lang are URL-encoded; values
	 * such as imei or sid are appended raw. The string ends with an empty "time=" field.
	 */
	private static String buildLogParams(Context ctx, String logType) {
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append("logtype=").append(logType);
		paramsBuilder.append("`").append("platformId=").append("1");
		paramsBuilder.append("`").append("app=").append(ChannelInfo.getBid());
		paramsBuilder.append("`").append("ch_code=").append(ChannelUtil.getChannelCode(ctx));
		paramsBuilder.append("`").append("ver=").append(AndroidUtils.getVersionName(ctx));
		paramsBuilder.append("`").append("versionCode=").append(AndroidUtils.getVersionCode(NineAppsApplication.getAppContext()));
		paramsBuilder.append("`").append("imei=").append(AndroidUtils.getImei(ctx));
		paramsBuilder.append("`").append("imsi=").append(AndroidUtils.getImsi(ctx));
		paramsBuilder.append("`").append("sid=").append(AndroidUtils.getUid(ctx));

		paramsBuilder.append("`").append("localid=").append(getPackageName(ctx));

		// If UTF-8 were reported unsupported, "0" is written as the value so the field is never
		// left out.
		paramsBuilder.append("`").append("osver=");
		try {
			paramsBuilder.append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			paramsBuilder.append("0");
		}

		paramsBuilder.append("`").append("net=").append(com.mobile.indiapp.manager.NetworkHelper.getInstance().getNetworkType());

		paramsBuilder.append("`").append("ua=");
		try {
			paramsBuilder.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			paramsBuilder.append("0");
		}

		paramsBuilder.append("`").append("lang=");
		try {
			paramsBuilder.append(URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			paramsBuilder.append("0");
		}
		paramsBuilder.append("`").append("time=");

		return paramsBuilder.toString();
	}

	/**
	 * Covers the same first nine fields as buildLogParams, but every separator is a backslash
	 * followed by a backtick. The osver, net, ua, lang and time fields are left out.
	 */
	private static String buildEncodedLogParams(Context ctx, String logType) {
		StringBuilder paramsBuilder = new StringBuilder();
		paramsBuilder.append("logtype=").append(logType);
		paramsBuilder.append("\\`").append("platformId=").append("1");
		paramsBuilder.append("\\`").append("app=").append(ChannelInfo.getBid());
		paramsBuilder.append("\\`").append("ch_code=").append(ChannelUtil.getChannelCode(ctx));
		paramsBuilder.append("\\`").append("ver=").append(AndroidUtils.getVersionName(ctx));
		paramsBuilder.append("\\`").append("versionCode=").append(AndroidUtils.getVersionCode(NineAppsApplication.getAppContext()));
		paramsBuilder.append("\\`").append("imei=").append(AndroidUtils.getImei(ctx));
		paramsBuilder.append("\\`").append("imsi=").append(AndroidUtils.getImsi(ctx));
		paramsBuilder.append("\\`").append("sid=").append(AndroidUtils.getUid(ctx));
		return paramsBuilder.toString();
	}

	/**
	 * Returns null when the archive cannot be parsed. The file size comes from File.length, which
	 * is 0 for a missing file.
	 */
	public static ApkInfo getApkInfo(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApkInfo apkInfo = new ApkInfo();
			ApplicationInfo appInfo = info.applicationInfo;

			// set package name
			apkInfo.packageName = appInfo.packageName;
			// These assignments come after packageName is read but before the label and icon are
			// loaded, which both need the archive path to resolve resources.
			appInfo.sourceDir = filePath;
			appInfo.publicSourceDir = filePath;
			// set app name
			apkInfo.appName = pm.getApplicationLabel(info.applicationInfo).toString();
			// set version
			apkInfo.versionName = info.versionName;
			// app size
			File file = new File(filePath);
			apkInfo.size = file.length();

			// Only OutOfMemoryError while loading the icon is handled; the system default app icon
			// is used in its place.
			try {
				Drawable d = appInfo.loadIcon(pm);
				apkInfo.appIcon = d;
			} catch (OutOfMemoryError e) {
				LogUtils.logError("ApkIconLoader", e.toString());
				apkInfo.appIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			}
			return apkInfo;
		} else {
			return null;
		}
	}

	public static void chmodFile(String file) {
		// Mode 644 gives everyone read access and only the owner write access. Failures are
		// ignored and the process is not waited for.
		String[] cmd = { "chmod", "644", file };
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			// just ignore the exception
		}
	}

	/**
	 * API 19 and later ask ActivityManager. Older releases count as low-RAM only below API 11.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean isLowRamDevice(Context ctx) {
		boolean isLowRamDevice = false;
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				isLowRamDevice = am.isLowRamDevice();
			} catch (NoSuchMethodError e) {
				isLowRamDevice = false;
			}
		} else {
			isLowRamDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
		}

		return isLowRamDevice;
	}

	public static String buildRequestHeader(Context ctx, String logs) {
		// A TreeMap keeps the keys sorted, so the header string always has the same field order,
		// starting app, buildType, ch, ch_code, cid, and so on.
		TreeMap<String, String> header = new TreeMap<String, String>();
		header.put("app", ChannelInfo.getBid());
		header.put("ch", ChannelInfo.getChannel());
		header.put("ch_code", ChannelUtil.getChannelCode(ctx));
		header.put("imei", AndroidUtils.getImei(ctx));
		header.put("imsi", AndroidUtils.getImsi(ctx));
		header.put("sid", AndroidUtils.getUid(ctx));
		header.put("mac", AndroidUtils.getMacAddress(ctx));
		header.put("ver", AndroidUtils.getVersionName(ctx));
		header.put("vercode", String.valueOf(AndroidUtils.getVersionCode(ctx)));
		header.put("lang", Locale.getDefault().getLanguage());
		header.put("ua", Build.MODEL);
		header.put("osver", Build.VERSION.RELEASE);
		header.put("net", com.mobile.indiapp.manager.NetworkHelper.getInstance().getNetworkType());
		header.put("scr", DisplayUtils.getScreenSize(ctx));
		header.put("sitetype", "050");
		header.put("flavor", "gp");
		header.put("buildType", "release");
		// lowDevice is "0" when isLowRamDevice returns true and "1" otherwise.
		header.put("lowDevice", AndroidUtils.isLowRamDevice(ctx) ? "0" : "1");
		header.put("cid", ctx.getPackageName());

		// Joins entries as key=value with a backtick between them and none before the first. A
		// null value such as a missing IMEI is appended as the text "null".
		StringBuilder headerBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : header.entrySet()) {
			if (headerBuilder.length() > 0) {
				headerBuilder.append("`");
			}
			headerBuilder.append(entry.getKey()).append("=").append(entry.getValue());
		}

		// The body is a JSON object {"header": <joined string>, "logs": <logs>}. A JSONException
		// returns "" instead of a partial body.
		JSONObject logsJSON = new JSONObject();
		try {
			logsJSON.put("header", headerBuilder.toString());
			logsJSON.put("logs", logs);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}

		String requestBody = logsJSON.toString();

		LogUtils.logDebug(requestBody);
		return requestBody;
	}

	@SuppressWarnings("deprecation")
	public static String getTopAppPackage(Context ctx) {
		if (ctx == null) {
			return null;
		}
		String currentRunningPackage = "";
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Walks up to 100 recent tasks in the order returned. Each task whose base intent resolves
		// becomes the current answer, and the walk stops at the first one that is a non-system
		// installed app other than this one.
		List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(100, 0);
		PackageManager pManager = ctx.getPackageManager();
		for (ActivityManager.RecentTaskInfo ti : recentTasks) {
			ResolveInfo ri = pManager.resolveActivity(ti.baseIntent, 0);
			if (ri == null) {
				continue;
			}
			currentRunningPackage = ri.activityInfo.packageName;
			// The installed package list is fetched again for every resolvable task, so the cost
			// grows with both the task count and the package count.
			List<PackageInfo> packageInfoList = pManager.getInstalledPackages(0);
			boolean found = false;

			for (int i = 0; i < packageInfoList.size(); i++) {
				PackageInfo info1 = packageInfoList.get(i);
				if ((info1.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
					continue;
				}
				if (info1.applicationInfo.packageName.equals(currentRunningPackage)
						&& !getPackageName(ctx).equals(currentRunningPackage)) {
					found = true;

					break;
				}
			}
			if (found) {
				break;
			}
		}
		// If no task matched, the value is the last package that resolved, or "" when none
		// resolved.
		LogUtils.logDebug("AndroidUtils", currentRunningPackage);
		return currentRunningPackage;
	}

	/**
	 * Returns -1 for an empty name or a package that is not installed.
	 */
	public static int getVersionCodeOf(Context context, String packageName) {
		int vc = -1;
		if (!TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = null;
			try {
				info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				if (info != null) {
					vc = info.versionCode;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return vc;
	}

	public static void runInBackground(Context context, String path) {
		BackgroundThread.execute(new PackageCacheTask(path, context));
	}

	/**
	 * The first call stores the current time as the activation time. The flag is "1" while the
	 * elapsed whole hours are at most the interval. For example, with the default interval of 24,
	 * 24.9 hours gives 24 and stays "1", while 30 hours gives "0".
	 */
	public static String getNewUserFlag() {
		String flag = "1";
		long now = System.currentTimeMillis();
		long activateTime = AppPreferences.getLong(NineAppsApplication.getAppContext(), "KEY_APP_ACTIVATE_TIME", 0L);
		if (activateTime == 0L) {
			AppPreferences.putLong(NineAppsApplication.getAppContext(), "KEY_APP_ACTIVATE_TIME", now);
			activateTime = now;
		}
		int interval = AppPreferences.getInt(NineAppsApplication.getAppContext(), "KEY_NEW_USER_INTERVAL", 24);
		// 激活时间超过 interval 小时则不再是新用户
		return (now - activateTime) / 3600000L > interval ? "0" : flag;
	}

	/**
	 * Returns null for a null or empty list; otherwise each element is equally likely.
	 */
	public static Object randomItem(List<?> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		Random random = new Random();
		int i = random.nextInt(list.size());
		return list.get(i);
	}

	/**
	 * A null list is ignored; otherwise AppListTask is handed to NineAppsApplication.runTask.
	 */
	public static void cacheApps(List<AppDetails> appList) {
		if (appList != null) {
			NineAppsApplication.runTask(new AppListTask(appList));
		}
	}

	/**
	 * 从首页数据中提取 AppDetails 列表
	 */
	public static List<AppDetails> extractHomeApps(HomeData homeData) {
		// Flattens the apps of every item's special, in item order. It returns null when homeData
		// or its items are null, and an empty list when no item has apps.
		if (homeData == null || homeData.items == null) {
			return null;
		}
		List<HomeDataItem> items = homeData.items;
		List<AppDetails> appList = new ArrayList<>();
		for (int i = 0, bound = items.size(); i < bound; i++) {
			HomeDataItem item = items.get(i);
			AppSpecial special = item.special;
			if (special != null) {
				List<AppDetails> apps = special.getApps();
				if (!ListUtil.isNullOrEmpty(apps)) {
					appList.addAll(apps);
				}
			}
		}
		return appList;
	}

	public static boolean hasAppUpdate(String packageName) {
		ConcurrentHashMap<String, AppUpdateBean> updateApps = com.mobile.indiapp.manager.UpdateManager
				.getInstance().getUpdateApps();
		return updateApps.get(packageName) != null;
	}

	/**
	 * When DeviceConfig.isAbi64() is true, this uses the first entry of Build.SUPPORTED_ABIS.
	 * Otherwise it uses the legacy Build.CPU_ABI.
	 */
	public static String getCpuAbi() {
		return DeviceConfig.isAbi64() ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
	}

	/**
	 * Context.getDir creates the directory if needed and prefixes its name with "app_" inside the
	 * app's private data.
	 */
	public static String getJniLibsDir(Context context) {
		return context.getDir("jniLibs", Context.MODE_PRIVATE).getAbsolutePath();
	}

	/**
	 * 将 nativeLibraryDir 中的 .so copy 出来供使用
	 *
	 * @param libName
	 *            .so文件名称
	 */
	public static boolean copyNativeLib(Context context, String libName) {
		// Copies <nativeLibraryDir>/<libName> into the private jniLibs directory. It returns false
		// when the source does not exist, otherwise whatever IOUtils.copyFile reports.
		String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;

		File nativeLibFile = new File(nativeLibraryDir + File.separator + libName);
		if (nativeLibFile != null && nativeLibFile.exists()) {
			return IOUtils.copyFile(nativeLibFile.getAbsolutePath(), getJniLibsDir(context) + File.separator + libName);
		} else {
			return false;
		}

	}

	/**
	 * Checks with getPackageInfo instead of the package-context approach used by
	 * isPackageAvailable. A null context, empty name or any exception gives false.
	 */
	public static boolean isPackageInstalled(Context ctx, String pkgName) {
		if (ctx == null || TextUtils.isEmpty(pkgName)) {
			return false;
		}
		boolean installed = false;
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(pkgName, 0);
			installed = null != packageInfo;
		} catch (Exception e) {
			/* NOT FOUND */
		}
		return installed;
	}

	/**
	 * Never returns null: a null exception or null message gives "".
	 */
	public static String getExceptionMessage(Exception e) {
		String msg = "";
		if (e != null && e.getMessage() != null) {
			msg = e.getMessage();
		}
		return msg;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	static public HomeData loadHomeData(Context ctx) {

		// The asset name uses the upper-cased country code, so "in" becomes home_app_data_IN.json.
		// If that asset cannot be opened, the IN file is used.
		String filename = String.format("home_app_data_%1$s.json", AndroidUtils.getCountryCode(ctx).toUpperCase());

		InputStream is = null;
		try {
			try {
				is = ctx.getAssets().open(filename);
			} catch (IOException e) {
				// just ignore
			}
			if (is == null) {
				// 'IN' as backup
				String filename_backup = String.format("home_app_data_%1$s.json", "IN");
				is = ctx.getAssets().open(filename_backup);
			}
			if (is != null) {
				Gson gson = new Gson();
				String jsonData = new String(IOUtils.readBytes(is));
				JsonParser parser = new JsonParser();
				JsonObject je = parser.parse(jsonData).getAsJsonObject();
				// Only the "data" object of the asset JSON is mapped to HomeData. Any parse or IO
				// failure is logged and returns null.
				JsonElement dataElement = je.getAsJsonObject("data");
				return gson.fromJson(dataElement, HomeData.class);
			}
		} catch (Exception e) {
			LogUtils.logError("AndroidUtils", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * The value is written under "key_utd_id".
	 */
	public static void saveUtdId(Context ctx) {
		// The device-id SDK is not part of the build; the app's own uid stands in for its id.
		String utdId = getUid(ctx);
		AppPreferences.putString(ctx, "key_utd_id", utdId);
	}

	/**
	 * Report type "10010" with event code "121_1_0_0_0" and the package name; reportEvent121_0
	 * differs only in its event code.
	 */
	public static void reportEvent121_1(String packageName) {
		com.mobile.indiapp.service.StatisticsManager.getInstance().report("10010",
		// eventCode
				"121_1_0_0_0",
				// packageName
				packageName);

	}

	public static void reportEvent121_0(String packageName) {
		com.mobile.indiapp.service.StatisticsManager.getInstance().report("10010",
		// eventCode
				"121_0_0_0_0",
				// packageName
				packageName);

	}


	/**
	 * Each alias simply delegates to the method it calls, with no added behaviour.
	 */
	public static String getPackageName2(Context context) { return getPackageName(context); }
	public static String getSelfPackageName(Context context) { return getPackageName(context); }
	public static String isNewUser() { return getNewUserFlag(); }
	public static boolean hasMarketApp(Context context) { return isGooglePlayInstalled(context); }
	public static void openMarketUrl(Context context, String url) { openInMarket(context, url); }
	public static void openHttpUrl(Context context, String url) { openLink(context, url); }
	public static void makeWorldReadable(String file) { chmodFile(file); }

	/**
	 * The user app installed or updated most recently (other than this one), which
	 * recommendations are based on; null when there is none.
	 */
	public static String getRecommendPackageName(Context context) {
		String result = null;
		long latest = -1;
		android.support.v4.util.ArrayMap<String, PackageInfo> map = com.mobile.indiapp.manager.InstalledPackageCache
				.getInstance().copyPackageInfos();
		for (PackageInfo info : map.values()) {
			// Keeps the entry with the largest lastUpdateTime. Starting at -1 lets any real time
			// qualify, and ties keep the first entry seen in the map's iteration order.
			if (info != null && !isSelfPackage(context, info.packageName) && info.lastUpdateTime > latest) {
				latest = info.lastUpdateTime;
				result = info.packageName;
			}
		}
		return result;
	}

	/**
	 * Narrower than 360dp.
	 */
	public static boolean isSmallScreen(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width in dp is pixels divided by density, computed in float. For example, 720/2.0 = 360
		// is not small, while 480/1.5 = 320 is.
		return dm.widthPixels / dm.density < 360;
	}

	/**
	 * Below hdpi (240 dpi).
	 */
	public static boolean isLowDensity(Context context) {
		// DENSITY_HIGH is 240, so ldpi and mdpi screens count as low density.
		return context.getResources().getDisplayMetrics().densityDpi < android.util.DisplayMetrics.DENSITY_HIGH;
	}

	/**
	 * Music sizes come in MB from the Indonesian catalogue, in bytes elsewhere.
	 */
	public static boolean isSizeInMb(Context context) {
		return isIndonesia(context);
	}

	public static void keepScreenOn(Activity activity) {
		// The flag keeps the screen on only while this activity's window is visible.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Records when a lock-screen message was last shown.
	 */
	public static void markScreenMessageShown(Context context) {
		// Stores the current epoch milliseconds under "key_screen_message_show_time".
		AppPreferences.putLong(context, "key_screen_message_show_time", System.currentTimeMillis());
	}

	/**
	 * Lights the screen for a lock-screen message whose content has just been drawn.
	 */
	public static void updateScreenMessageState(Context context) {
		// Only wakes the screen through wakeScreen; no state is stored here.
		wakeScreen(context);
	}
}
