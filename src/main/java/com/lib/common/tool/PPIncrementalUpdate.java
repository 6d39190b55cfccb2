/*
 * Wraps two native libraries used for patch-based APK updates. The static block loads both when
 * the class is first used. If the system loader cannot find one, it copies that library into the
 * app's native library directory and loads it from there by absolute path, reporting each failure
 * and retry to stats. merge and generate are synchronized on the class, so only one of the two
 * private native calls runs at a time.
 */
package com.lib.common.tool;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.stat.SoUpdateStats;
import com.mobile.indiapp.util.AndroidUtils;

import java.io.File;

/**
 * 增量更新文件
 *
 */
public class PPIncrementalUpdate {

	public static final String FULL_NAME_PPAPKPATCHSO = "libppapkpatchso.so";
	public static final String NAME_PPAPKPATCHSO = "ppapkpatchso";

	public static final String FULL_NAME_INCREMENTALUPDATE = "libIncrementalUpdate.so";
	public static final String NAME_INCREMENTALUPDATE = "IncrementalUpdate";

	static {
		try {
			System.loadLibrary(NAME_PPAPKPATCHSO);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			String errorMessage = e.getMessage();
			SoUpdateStats.reportSoUpdateFailure(NAME_PPAPKPATCHSO, errorMessage);
			// Only a not-found error leads to the copy-and-retry; any other link error is reported
			// and left as is.
			if (errorMessage.contains("couldn't find")) {
				boolean copyState = AndroidUtils.copyNativeLib(NineAppsApplication.getAppContext() , FULL_NAME_PPAPKPATCHSO);
				if (copyState) {
					// The retry loads by absolute path from the directory the copy wrote to,
					// instead of by library name.
					String soFullPath = AndroidUtils.getJniLibsDir(NineAppsApplication.getAppContext())+ File.separator +
							FULL_NAME_PPAPKPATCHSO;
					try {
						System.load(soFullPath);
						SoUpdateStats.reportSoUpdateSuccessAgain(soFullPath);
					} catch (UnsatisfiedLinkError exception) {
						exception.printStackTrace();
						SoUpdateStats.reportSoUpdateFailureAgain(soFullPath, exception.getMessage());
					}
				}
			}
		}


		try {
			System.loadLibrary(NAME_INCREMENTALUPDATE);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			String errorMessage = e.getMessage();

			SoUpdateStats.reportSoUpdateFailure(NAME_INCREMENTALUPDATE , errorMessage);
			if (errorMessage.contains("couldn't find")) {
				boolean copyState = AndroidUtils.copyNativeLib(NineAppsApplication.getAppContext() , FULL_NAME_INCREMENTALUPDATE);
				if (copyState) {
					String soFullPath = AndroidUtils.getJniLibsDir(NineAppsApplication.getAppContext())+ File.separator +
							FULL_NAME_INCREMENTALUPDATE;
					try {
						System.load(soFullPath);
						SoUpdateStats.reportSoUpdateSuccessAgain(soFullPath);
					} catch (UnsatisfiedLinkError exception) {
						exception.printStackTrace();
						SoUpdateStats.reportSoUpdateFailureAgain(soFullPath, exception.getMessage());
					}
				}
			}

		}
	}

	/**
	 * Missing paths and directories are left alone, and the result of delete is not checked.
	 */
	public static void deletePatchFile(String path) {
		File file = new File(path);
		if (file.exists() && !file.isDirectory()) {
			file.delete();
		}
	}

	/**
	 * Returns 0 for a missing file, the same value as for an empty one.
	 */
	private static long getApkSize(String path) {
		long size = 0;
		File file = new File(path);
		if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	public static synchronized String merge(String oldApk, String patchPkg,
			String newApk) {
		return mergeApkPatch(oldApk, patchPkg, newApk);
	}

	public static synchronized ZffRffBean generate(String oldFile,
			String newFile, String patchFile) {
		// A newFile with a leading or trailing '|' or two bars in a row, such as "a||b", gets a
		// default bean whose result stays -1, so isSuccess is false. "a|b" passes on to the native
		// call.
		if (newFile != null
				&& (newFile.startsWith("|") || newFile.endsWith("|") || newFile
						.contains("||"))) {
			return new ZffRffBean();
		}
		return getFileFeature(oldFile, newFile, patchFile);
	}

	public static class ZffRffBean {
		public int result = -1;
		public String zff;
		public String rff;

		public boolean isSuccess() {
			return result == 0;
		}
	}

	public static class MergeResult {
		int errorCode;
		int subError;
		String message;

		public String getMessage() {
			return message;
		}

		public int getSubError() {
			return subError;
		}

		public int getErrorCode() {
			return errorCode;
		}

		/**
		 * Returns the same field as getErrorCode under a second name; getSubResultCode likewise
		 * mirrors getSubError.
		 */
		public int getResultCode() {
			return errorCode;
		}

		public int getSubResultCode() {
			return subError;
		}

		@Override
		public String toString() {
			return "MergeResult{" + "err=" + errorCode + ", suberr="
					+ subError + ", msg='" + message + '\'' + '}';
		}
	}

	/**
	 * Result of a merge as read from mergeApkPatch's JSON; code 0 means success.
	 */
	public static class Result extends MergeResult {
		public int getCode() {
			return errorCode;
		}
	}

	private native static String mergeApkPatch(String ppNewApkPath,
			String patchPath, String targetApkPath);

	private native static ZffRffBean getFileFeature(String oldApkPath,
			String newApkPath, String patchPath);

}
