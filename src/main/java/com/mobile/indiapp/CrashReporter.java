/*
 * Sets up a crash-reporting SDK for the app and gets its native crash library in place and loaded.
 * A single lazily built instance creates the shared CrashApi with fixed options and version data,
 * then marks the main process, the new-install state and the report headers. The public methods
 * forward lifecycle events to that CrashApi, and the ICrashClient callbacks turn SDK crash counts
 * into app stats. loadCrashSo loads the library from the native library directory. Otherwise it
 * copies the library from a finished download or a local file, or starts a fetch.
 */
package com.mobile.indiapp;

import android.content.Context;
import android.os.Bundle;

import com.mobile.indiapp.bean.upgrade.ComponentRet;
import com.mobile.indiapp.bean.upgrade.UpgRet;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.UpgradePlatformRequest;
import com.mobile.indiapp.stat.StatReporter;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ChannelInfo;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.Logger;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;
import java.io.IOException;

public class CrashReporter implements BaseRequestWrapper.ResponseListener, ICrashClient {

	private static CrashReporter sInstance = null;
	/**
	 * Created only in the constructor and used by every instance method; each forwarder checks
	 * isDisabled first because it is never created when disabled.
	 */
	private static CrashApi sCrashApi = null;

	private static boolean sForeground = false;

	private Context mContext;

	private CrashReporter() {
		this.mContext = NineAppsApplication.getAppContext();
		if (isDisabled()) {
			return;
		}

		CustomInfo customInfo = buildCustomInfo();
		VersionInfo versionInfo = buildVersionInfo();
		boolean dataReportSwitch = true;
		boolean dumpSwitch = true;
		boolean enableJni = true;
		String dumpServer = "http://crash-upload.example:8012/upload";
		sCrashApi = CrashApi.createInstance(mContext, customInfo, versionInfo,
				this, dumpServer, dataReportSwitch, dumpSwitch, enableJni);

		// Must come after createInstance, since initialize calls sCrashApi with no disabled check.
		initialize(isFirstLaunch());
	}

	/**
	 * The second null test inside the class lock stops two threads that both saw null from each
	 * building an instance.
	 */
	public static CrashReporter getInstance() {

		if (sInstance == null) {
			synchronized (CrashReporter.class) {
				if (sInstance == null) {
					sInstance = new CrashReporter();
				}
			}
		}

		return sInstance;
	}

	public static void init() {
		BackgroundThread.post(new CrashInitTask());
	}

	public void markNewInstall() {
		if (isDisabled()) {
			return;
		}

		sCrashApi.setNewInstall();
	}

	public void setForeground(boolean foreground) {
		// Recorded before the disabled check, so the flag is kept even when no CrashApi exists.
		sForeground = foreground;
		if (isDisabled()) {
			return;
		}

		sCrashApi.setForeground(foreground);
	}

	public void onExit() {
		if (isDisabled()) {
			return;
		}
		sCrashApi.onExit();
	}

	public void registerThread(String threadName) {
		if (isDisabled()) {
			return;
		}
		sCrashApi.registerThread(17, threadName);
	}

	public void uploadCrashLogs() {
		if (isDisabled()) {
			return;
		}

		sCrashApi.uploadCrashLogs();
	}

	public void reportCrashStats(boolean isFg) {
		if (isDisabled()) {
			return;
		}

		sCrashApi.reportCrashStats(isFg);
	}

	private boolean isDisabled() {
		return false;
	}

	public int getLastExitType() {
		return isDisabled() ? 1 : sCrashApi.getLastExitType();
	}

	private static CustomInfo buildCustomInfo() {
		CustomInfo customInfo = new CustomInfo();
		customInfo.mCrashLogPrefix = "nineapps";
		customInfo.mUnexpOnlyAnr = true;
		customInfo.mUploadUcebuCrashLog = true;
		customInfo.mCopyCrashLogToSdcard = false;
		customInfo.mZipLog = true;
		customInfo.mOverrideLibcMalloc = false;
		customInfo.mDebugCrashSDK = true;
		return customInfo;
	}

	private static VersionInfo buildVersionInfo() {
		VersionInfo versionInfo = new VersionInfo();
		versionInfo.mVersion = AndroidUtils
				.getVersionName(NineAppsApplication.getAppContext());
		versionInfo.mSubVersion = "release";
		versionInfo.mBuildSeq = "160701183000";
		return versionInfo;
	}

	public void onLogGenerated(File logFile, String callbackInfo) {
		Logger.log("CrashDataManager:onLogGenerated");
		com.wa.base.wa.WaEntry.upload(8);
	}

	public void onCrashRestarting(boolean isMainThread) {
		Logger.log("onCrashRestarting, isJava: " + isMainThread);
	}

	/**
	 * Reports sum under a named stat for each recognized count value and returns true. Any other
	 * count, such as 5, 6 or 9, returns false.
	 */
	public boolean onAddCrashStats(String statId, int count, int sum) {
		if (count == 1) {
			StatReporter.reportCrash("allCrash", sum);
		} else if (count == 2) {
			StatReporter.reportCrash("foreground", sum);
		} else if (count == 3) {
			StatReporter.reportCrash("javaFg", sum);
		} else if (count == 4) {
			StatReporter.reportCrash("javaBg", sum);
		} else if (count == 7) {
			StatReporter.reportCrash("nativeFg", sum);
		} else if (count == 8) {
			StatReporter.reportCrash("nativeBg", sum);
		} else if (count == 11) {
			StatReporter.reportCrash("unexpFg", sum);
		} else if (count == 12) {
			StatReporter.reportCrash("unexpBg", sum);
		} else if (count == 10) {
			StatReporter.reportCrash("unexpAnr", sum);
		} else {
			return false;
		}

		return true;
	}

	public String onGetCallbackInfo(String key) {
		Logger.log("CrashDataManager:onGetCallbackInfo");
		return null;
	}

	/**
	 * Returns true when a NewInstall marker exists in the data dir, which is then deleted, or when
	 * no HasStarted marker exists yet, which is then created. On a fresh data dir this gives true
	 * once, then false on later launches once HasStarted exists.
	 */
	private static boolean isFirstLaunch() {
		boolean result = false;
		String path = NineAppsApplication.getAppContext().getApplicationInfo().dataDir
				+ "/NewInstall";
		File file = new File(path);
		if (file.exists()) {
			file.delete();
			result = true;
		}

		path = NineAppsApplication.getAppContext().getApplicationInfo().dataDir
				+ "/HasStarted";
		file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}

	public void initialize(boolean isFirstLaunch) {
		sCrashApi.setMainProcess();

		if (isFirstLaunch) {
			sCrashApi.setNewInstall();
		}

		sCrashApi.addHeaderInfo("imei",
				AndroidUtils.getImei(NineAppsApplication.getAppContext()));
		sCrashApi.addHeaderInfo("country",
				AndroidUtils.getCountryCode(NineAppsApplication.getAppContext()));
		sCrashApi.addHeaderInfo("bid", ChannelInfo.getBid());

	}

	public void loadCrashSo() {
		// Notifies the SDK and registers the thread only when tryLoadLibrary reports a direct
		// load.
		if (!isDisabled() && tryLoadLibrary(getCrashSoPath(mContext))) {
			sCrashApi.crashSoLoaded();
			registerThread((String) null);
		}

	}

	public static String getCrashSoPath(Context context) {
		return AndroidUtils.getJniLibsDir(context) + File.separator
				+ getCrashSoFileName();
	}

	public static String getCrashSoFileName() {
		return "libcrash_1.5.0.0.so";
	}

	/**
	 * Returns true only when the file already exists and System.load succeeds. Every other branch
	 * returns false. After a successful copy it calls loadCrashSo again, which does the load and
	 * notification itself. Otherwise it resumes, restarts or requests the download for a later
	 * attempt.
	 */
	private boolean tryLoadLibrary(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
				System.load(path);
				return true;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}
		} else {
			DownloadTaskInfo taskInfo = DownloadManager.getInstance()
					.getTaskInfo(getCrashSoName());
			if (taskInfo != null) {
				// A task that meets isStateFive but whose file is gone is restarted; any other
				// existing task is resumed.
				if (taskInfo.isStateFive()) {
					if (FileUtils.exists(taskInfo.getFilePath())) {
						if (FileUtils.copyFile(taskInfo.getFilePath(),
								getCrashSoPath(NineAppsApplication.getAppContext()))) {
							loadCrashSo();
						}
					} else {
						DownloadController.getInstance().getDownloadHandler().restartDownload(taskInfo);
					}
				} else {
					DownloadController.getInstance().getDownloadHandler().resumeDownload(taskInfo);
				}
			} else {
				DownloadTaskInfo buildCrashSoTask = buildCrashSoTask();
				// Tries the file path of a freshly built task description before asking the
				// network.
				if (FileUtils.copyFile(buildCrashSoTask.getFilePath(),
						getCrashSoPath(NineAppsApplication.getAppContext()))) {
					CrashReporter.getInstance().loadCrashSo();
				} else {
					// No copy could be made, so the upgrade platform is asked; its answer reaches
					// onUpgradeResult through onResponseSuccess.
					BaseRequestWrapper wrapper = UpgradePlatformRequest
							.createRequest(
									UpgradePlatformRequest.checkCrashSoUpgrade(),
									this);
					wrapper.sendRequest();
				}
			}
		}

		return false;
	}

	private static String getCrashSoName() {
		return "libcrash_1.5.0.0";
	}

	@Override
	public void onResponseSuccess(Object arg0, Object arg1, boolean arg2) {
		onUpgradeResult((UpgRet) arg0, arg1, arg2);
	}

	@Override
	public void onResponseFailure(Exception arg0, Object arg1) {

	}

	private DownloadTaskInfo buildCrashSoTask() {
		DownloadTaskInfo info = new DownloadTaskInfo();
		info.setUniqueId(getCrashSoName());
		info.setDownloadUrl("http://download.example/u1/libcrasharmeabiv7a_V1.5.0.0_1_Build160318104656.so");
		info.setServerMd5("a90cff3d15d6077f92c12631977ac419");
		info.setVersionName("1.5.0.0");
		info.setIconPath("libcrash");
		info.setSourceType(9);
		info.setActionType(4);
		info.setSilenceDownload(true);
		return info;
	}

	/**
	 * Uses the same fixed fields as buildCrashSoTask, but the URL, MD5 and expected size come from
	 * the server's component entry. The shared unique id lets tryLoadLibrary find this task later
	 * through getTaskInfo.
	 */
	private DownloadTaskInfo buildTaskFromComponent(ComponentRet data) {
		DownloadTaskInfo info = new DownloadTaskInfo();
		info.setUniqueId(getCrashSoName());
		info.setDownloadUrl(data.getUrl());
		info.setServerMd5(data.getMd5());
		info.setPreDownloadSize(Long.valueOf(data.getSize()));
		info.setVersionName("1.5.0.0");
		info.setIconPath("libcrash");
		info.setSourceType(9);
		info.setActionType(4);
		info.setSilenceDownload(true);
		return info;
	}

	public boolean generateCustomLog(String content, String filePrefix, boolean mAddLogcat) {
		boolean result = false;

		if (isDisabled()) {
			return false;
		}

		// The flags request header, footer and optional logcat in the log, with upload held back
		// rather than sent at once.
		StringBuffer buffer = new StringBuffer().append(content);
		Bundle bundle = new Bundle();
		bundle.putBoolean("mAddHeader", true);

		bundle.putBoolean("mAddFooter", true);
		bundle.putBoolean("mAddLogcat", mAddLogcat);
		bundle.putBoolean("mUploadNow", false);
		result = sCrashApi.generateCustomLog(buffer, filePrefix, bundle);
		return result;
	}

	public void onUpgradeResult(UpgRet ret, Object tag, boolean cache) {
		// Only responses tagged with an UpgradePlatformRequest are handled, and only the first
		// component entry starts a download.
		if (tag instanceof UpgradePlatformRequest) {
			if (ret != null && ret.getComp_ret().size() > 0) {
				ComponentRet componentRet = ret.getComp_ret().get(0);
				componentRet.getResp_type();
				DownloadTaskInfo task = buildTaskFromComponent(componentRet);
				DownloadController.getInstance().getDownloadHandler().startDownload(task);
			}
		}

	}
}
