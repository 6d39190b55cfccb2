/*
 * Holds one download task's state and moves it between three forms: plain fields, a Bundle of
 * extra values, and the extra string stored with the task. serializeExtras flattens the Bundle
 * into key-->value sections joined by <> and keeps the result in extra; parseExtrasString reads
 * such a string back. The key arrays decide which keys and types take part. The class also travels
 * as a Parcelable, keeps speed samples for an average and a maximum, and offers many alias
 * accessors that map onto the same few fields.
 */
package com.mobile.indiapp.download.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @類部 该类主要是下载任务的基本属性与动作
 * 
 */
public class DownloadTaskInfo implements Parcelable, Comparable {

	/**
	 * Each array lists the Bundle keys of one type that serializeExtras writes and
	 * parseExtrasString reads, and fixes how each value is parsed; a key missing from every array
	 * is neither saved nor restored.
	 */
	private final static String[] stringKeys = { "package_name", "version_name", "sticker_shareUrl", "sticker_updatetime", "sticker_share_home_Url", "app_type", "file_md5", "seg_info", "header_info", "server_md5", "download_version", "origin_download_url" };
	private final static String[] intKeys = { "version_code", "action_type", "source_type", "msg_id", "retry_count" };
	private final static String[] longKeys = { "public_id", "pre_download_size" };
	private final static String[] booleanKeys = { "wifi_only", "free_download", "free_business", "silence_download", "chunked_download", "auto_download", "unzip_data_package" };
	private final static String[] doubleKeys = { "download_speed" };

	/**
	 * Written by setNumericId and setId, and carried through the Parcel.
	 */
	long numericId;
	String uniqueId; // 唯一标识
	String downloadUrl; // 下载URL
	String savePath; // 存储路径
	int fileSize; // 文件大小
	int downloadedSize; // 已下载文件大小
	String filePath; // 文件下载完成后本地路径
	String name; // 显示名称
	String tempPath; // 下载中的临时文件路径
	String iconPath;
	int sourceType; // 下载来源
	int state; // 下载状态
	long createTime; // 创建时间
	int percent; // 下载百分比
	boolean bpSupport; // whether the server answers byte ranges
	String extra; // 扩展属性的序列化字符串

	int priority = 0;
	Bundle bundle = new Bundle();// store the value in serializeExtras

	/**
	 * Only positive samples enter through addSpeedSample; the list is parcelled but is not part of
	 * the extras string.
	 */
	ArrayList<Double> speedSamples = new ArrayList<Double>();

	public static final Creator<DownloadTaskInfo> CREATOR = new DownloadTaskInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order here must match the Parcel constructor read for read; adding a field means
		// adding it at the same position in both.
		dest.writeLong(numericId);
		dest.writeString(uniqueId);
		dest.writeString(downloadUrl);
		dest.writeString(savePath);
		dest.writeInt(fileSize);
		dest.writeInt(downloadedSize);
		dest.writeString(filePath);
		dest.writeString(name);
		dest.writeString(tempPath);
		dest.writeString(iconPath);
		dest.writeInt(sourceType);
		dest.writeInt(state);
		dest.writeLong(createTime);
		dest.writeInt(percent);
		dest.writeByte((byte) (bpSupport ? 1 : 0));
		dest.writeString(extra);
		dest.writeInt(priority);
		dest.writeBundle(bundle);
		dest.writeList(speedSamples);
	}

	protected DownloadTaskInfo(Parcel in) {
		numericId = in.readLong();
		uniqueId = in.readString();
		downloadUrl = in.readString();
		savePath = in.readString();
		fileSize = in.readInt();
		downloadedSize = in.readInt();
		filePath = in.readString();
		name = in.readString();
		tempPath = in.readString();
		iconPath = in.readString();
		sourceType = in.readInt();
		state = in.readInt();
		createTime = in.readLong();
		percent = in.readInt();
		bpSupport = in.readByte() != 0;
		extra = in.readString();
		priority = in.readInt();
		bundle = in.readBundle();
		// A new list is created before readList because readList appends into the list it is
		// given.
		speedSamples = new ArrayList<Double>();
		in.readList(speedSamples, Double.class.getClassLoader());
	}

	public DownloadTaskInfo() {
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getSavePath() {
		return savePath;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getName() {
		return name;
	}

	public String getIconPath() {
		return iconPath;
	}

	public int getSourceType() {
		return sourceType;
	}

	public int getState() {
		return state;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getPercent() {
		return percent;
	}

	public boolean isPaused() {
		// isPaused and setPaused read and write bpSupport, the same field as isBpSupport and
		// setBpSupport.
		return bpSupport;
	}

	public void setNumericId(long numericId) {
		this.numericId = numericId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setPaused(boolean paused) {
		this.bpSupport = paused;
	}

	public void setExtra(String extraStr) {
		this.extra = extraStr;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isRunning() {
		// States 1 and 2 count as running; isRunningState applies the same test to a given code.
		boolean running;
		switch (getState()) {
		case 1:
		case 2:
			running = true;
			break;
		default:
			running = false;
		}
		return running;
	}

	public boolean isRunningState(int state) {
		boolean running;
		switch (state) {
		case 1:
		case 2:
			running = true;
			break;
		default:
			running = false;
		}
		return running;
	}

	public boolean isStateFive() {
		return getState() == 5;
	}

	public boolean isStateFiveCode(int state) {
		return state == 5;
	}

	public boolean isStateSix() {
		return getState() == 6;
	}

	public boolean isStateSixCode(int state) {
		return state == 6;
	}

	public boolean isStateThree() {
		return getState() == 3;
	}

	public boolean isStateThreeCode(int state) {
		return state == 3;
	}

	public boolean isStateFour() {
		return getState() == 4;
	}

	public void deleteFiles(boolean deleteFilePath) {
		// getTempPath must be non-null, as must getFilePath when deleteFilePath is true, since new
		// File throws NullPointerException for a null path. The temp file is removed on every
		// call, the final file only on request.
		File file = new File(getTempPath());
		if (file.exists()) {
			file.delete();
		}

		if (deleteFilePath) {
			file = new File(getFilePath());
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public String getPackageName() {
		return bundle.getString("package_name");
	}

	public void setPackageName(String name) {
		bundle.putString("package_name", name);
	}

	public String getVersionName() {
		return bundle.getString("version_name");
	}

	public void setVersionName(String versionName) {
		bundle.putString("version_name", versionName);
	}

	public int getVersionCode() {
		// Bundle getters without a default return 0, 0L, 0.0, false or null when the key is
		// absent, so an unset version_code reads as 0.
		return bundle.getInt("version_code");
	}

	public void setVersionCode(int versionCode) {
		bundle.putInt("version_code", versionCode);
	}

	public double getDownloadSpeed() {
		return bundle.getDouble("download_speed");
	}

	public void setDownloadSpeed(double downloadSpeed) {
		bundle.putDouble("download_speed", downloadSpeed);
	}

	public boolean isWifiOnly() {
		return bundle.getBoolean("wifi_only", false);
	}

	public void setActionType(int actionType) {
		bundle.putInt("action_type", actionType);
	}

	public int getActionType() {
		return bundle.getInt("action_type");
	}

	public long getPublicId() {
		return bundle.getLong("public_id");
	}

	public void setPublicId(long publicId) {
		bundle.putLong("public_id", publicId);
	}

	public int getMsgId() {
		return bundle.getInt("msg_id");
	}

	public void setMsgId(int msgId) {
		bundle.putInt("msg_id", msgId);
	}

	public void setFreeDownload(boolean freeDownload) {
		bundle.putBoolean("free_download", freeDownload);
	}

	public void setFreeBusiness(boolean freeBusiness) {
		bundle.putBoolean("free_business", freeBusiness);
	}

	public boolean isSilenceDownload() {
		return bundle.getBoolean("silence_download", false);
	}

	public void setSilenceDownload(boolean silenceDownload) {
		bundle.putBoolean("silence_download", silenceDownload);
	}

	public void setAppType(String appType) {
		bundle.putString("app_type", appType);
	}

	public String getAppType() {
		return bundle.getString("app_type");
	}

	public boolean isChunkedDownload() {
		return bundle.getBoolean("chunked_download");
	}

	public void setChunkedDownload(boolean chunkedDownload) {
		bundle.putBoolean("chunked_download", chunkedDownload);
	}

	public void setFileMd5(String md5) {
		bundle.putString("file_md5", md5);
	}

	public boolean isAutoDownload() {
		return bundle.getBoolean("auto_download", false);
	}

	public String getFileMd5() {
		return bundle.getString("file_md5");
	}

	public String getServerMd5() {
		return bundle.getString("server_md5");
	}

	public void setServerMd5(String md5) {
		bundle.putString("server_md5", md5);
	}

	public void setDownloadVersion(String downloadVersion) {
		bundle.putString("download_version", downloadVersion);
	}

	public String getDownloadVersion() {
		return bundle.getString("download_version");
	}

	public void setSegInfo(String segInfo) {
		bundle.putString("seg_info", segInfo);
	}

	public String getSegInfo() {
		return bundle.getString("seg_info");
	}

	public void setHeaderInfo(String headerInfo) {
		bundle.putString("header_info", headerInfo);
	}

	public String getHeaderInfo() {
		return bundle.getString("header_info");
	}

	public void setOriginDownloadUrl(String originDownloadUrl) {
		bundle.putString("origin_download_url", originDownloadUrl);
	}

	public String getOriginDownloadUrl() {
		return bundle.getString("origin_download_url");
	}

	public void setStickerShareUrl(String stickerShareUrl) {
		bundle.putString("sticker_shareUrl", stickerShareUrl);
	}

	public String getStickerShareUrl() {
		return bundle.getString("sticker_shareUrl");
	}

	public void setStickerShareHomeUrl(String stickerShareHomeUrl) {
		bundle.putString("sticker_share_home_Url", stickerShareHomeUrl);
	}

	public String getStickerShareHomeUrl() {
		return bundle.getString("sticker_share_home_Url");
	}

	public void setStickerUpdateTime(String stickerUpdateTime) {
		bundle.putString("sticker_updatetime", stickerUpdateTime);
	}

	public String getStickerUpdateTime() {
		return bundle.getString("sticker_updatetime");
	}

	public void setPreDownloadSize(Long PreDownloadSize) {
		// putLong unboxes the Long, so a null argument throws NullPointerException.
		bundle.putLong("pre_download_size", PreDownloadSize);
	}

	public Long getPreDownloadSize() {
		return bundle.getLong("pre_download_size");
	}

	public void setUnzipDataPackage(boolean unzip) {
		bundle.putBoolean("unzip_data_package", unzip);
	}

	public boolean isUnzipDataPackage() {
		return bundle.getBoolean("unzip_data_package", false);
	}

	public void parseExtrasString(String s) {
		// A null or empty string leaves the Bundle unchanged. Otherwise the text is split into
		// sections on <> and each section on -->, and only sections with exactly two parts are
		// kept, so a value that contains --> or is empty is dropped. For
		// "version_code-->3<>wifi_only-->true" the Bundle gets int version_code 3 and boolean
		// wifi_only true.
		if (!TextUtils.isEmpty(s)) {
			Map<String, String> map = new HashMap<String, String>();
			String[] sections = s.split("<>");
			for (String section : sections) {
				String[] keyValue = section.split("-->");
				if (keyValue.length == 2) {
					// A key that appears twice keeps its last value; keys not in any array are
					// collected here but then ignored.
					map.put(keyValue[0], keyValue[1]);
				}
			}

			for (String k : stringKeys) {
				String v = map.get(k);
				if (v != null) {
					bundle.putString(k, v);
				}
			}
			for (String k : intKeys) {
				String v = map.get(k);
				if (v != null) {
					// Int, long and double values must be valid numbers; otherwise valueOf throws
					// NumberFormatException, and keys already copied stay in the Bundle.
					bundle.putInt(k, Integer.valueOf(v));
				}
			}
			for (String k : longKeys) {
				String v = map.get(k);
				if (v != null) {
					bundle.putLong(k, Long.valueOf(v));
				}
			}
			for (String k : booleanKeys) {
				String v = map.get(k);
				if (v != null) {
					// Boolean.valueOf yields true only for "true" in any letter case, so any other
					// text stores false.
					bundle.putBoolean(k, Boolean.valueOf(v));
				}
			}
			for (String k : doubleKeys) {
				String v = map.get(k);
				if (v != null) {
					bundle.putDouble(k, Double.valueOf(v));
				}
			}
		}
	}

	public String serializeExtras() {
		// String keys are written only when non-empty, while every int, long, boolean and double
		// key is always written, with 0, 0.0 or false when unset. With only package_name set to
		// a.b and version_code 3, the result starts
		// package_name-->a.b<>version_code-->3<>action_type-->0 and ends download_speed-->0.0.
		StringBuilder s = new StringBuilder();

		for (String k : stringKeys) {
			String v = bundle.getString(k);
			if (!TextUtils.isEmpty(v)) {
				if (s.length() > 0) {
					// <> is added only between sections, so the string never starts or ends with a
					// separator.
					s.append("<>");
				}
				s.append(k).append("-->").append(v);
			}
		}
		for (String k : intKeys) {
			int v = bundle.getInt(k);
			if (s.length() > 0) {
				s.append("<>");
			}
			s.append(k).append("-->").append(v);
		}
		for (String k : longKeys) {
			long v = bundle.getLong(k);
			if (s.length() > 0) {
				s.append("<>");
			}
			s.append(k).append("-->").append(v);
		}
		for (String k : booleanKeys) {
			boolean v = bundle.getBoolean(k);
			if (s.length() > 0) {
				s.append("<>");
			}
			s.append(k).append("-->").append(v);
		}
		for (String k : doubleKeys) {
			double v = bundle.getDouble(k);
			if (s.length() > 0) {
				s.append("<>");
			}
			s.append(k).append("-->").append(v);
		}
		String value = s.toString();
		// The result is also stored in extra, so getExtendMap returns it afterwards.
		this.setExtra(value);
		return value;
	}

	public void addSpeedSample(double s) {
		if (s > 0) {
			speedSamples.add(s);
		}
	}

	public double getAverageSpeed() {
		double total = 0;
		int len = speedSamples.size();
		for (int i = 0; i < len; i++) {
			total += speedSamples.get(i);
		}
		// Mean of the samples, or 0 when there are none. Samples 2.0 and 4.0 give 3.0 here and 4.0
		// from getMaxSpeed, which starts from 0 because no stored sample is below it.
		return len == 0 ? 0 : total / len;
	}

	public double getMaxSpeed() {
		double max = 0;
		int len = speedSamples.size();
		for (int i = 0; i < len; i++) {
			max = speedSamples.get(i) > max ? speedSamples.get(i) : max;
		}
		return max;
	}

	// 以下为调用方使用的其他名称
	public String getResId() {
		// getResId, getUniqueKey, getTaskId, getId and getPublishId all return uniqueId, and
		// setResId(String), setUniqueKey and setPublishId all write it.
		return uniqueId;
	}

	public void setResId(String resId) {
		this.uniqueId = resId;
	}

	public void setResId(long resId) {
		// The long overload of setResId writes public_id in the Bundle, not uniqueId like the
		// String overload.
		setPublicId(resId);
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueId = uniqueKey;
	}

	public String getUniqueKey() {
		return uniqueId;
	}

	public String getTaskId() {
		return uniqueId;
	}

	public String getId() {
		return uniqueId;
	}

	public String getPublishId() {
		return uniqueId;
	}

	public void setPublishId(String publishId) {
		this.uniqueId = publishId;
	}

	public void setId(long id) {
		// setId writes numericId, while getId returns uniqueId.
		this.numericId = id;
	}

	public String getUrl() {
		return downloadUrl;
	}

	public void setUrl(String url) {
		this.downloadUrl = url;
	}

	public void setOriginalUrl(String url) {
		setOriginDownloadUrl(url);
	}

	public String getLocalPath() {
		// getLocalPath, setLocalPath and setStoragePath all use filePath, the path the creators
		// take from DownloadFileUtils.getFilePath.
		return filePath;
	}

	public void setLocalPath(String localPath) {
		this.filePath = localPath;
	}

	public void setStoragePath(String storagePath) {
		this.filePath = storagePath;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public String getTargetFilePath() {
		// getTargetFilePath returns tempPath, not filePath.
		return tempPath;
	}

	public String getShowName() {
		return name;
	}

	public void setShowName(String showName) {
		this.name = showName;
	}

	public String getTitle() {
		return name;
	}

	public String getIconUrl() {
		// getIconUrl and setIconUrl use the savePath field.
		return savePath;
	}

	public void setIconUrl(String iconUrl) {
		this.savePath = iconUrl;
	}

	public int getDownloadSize() {
		return downloadedSize;
	}

	public void setDownloadSize(int downloadSize) {
		this.downloadedSize = downloadSize;
	}

	public int getTotalSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		// The long overload casts to int, so values above Integer.MAX_VALUE wrap; for example,
		// 2147483648 becomes -2147483648.
		this.fileSize = (int) fileSize;
	}

	public int getResType() {
		return sourceType;
	}

	public void setResType(int resType) {
		this.sourceType = resType;
	}

	public int getResourceType() {
		return sourceType;
	}

	public int getType() {
		return sourceType;
	}

	public long getTime() {
		return createTime;
	}

	public void setTime(long time) {
		this.createTime = time;
	}

	public int getErrCode() {
		// getErrCode and setErrCode share the percent field with getPercent and setPercent.
		return percent;
	}

	public void setErrCode(int errCode) {
		this.percent = errCode;
	}

	public boolean isBpSupport() {
		return bpSupport;
	}

	public void setBpSupport(boolean bpSupport) {
		this.bpSupport = bpSupport;
	}

	public String getExtendMap() {
		return extra;
	}

	public void setExtendMap(String extendMap) {
		this.extra = extendMap;
	}

	public void loadExtendMap(String s) {
		parseExtrasString(s);
	}

	public int getStatus() {
		return state;
	}

	public void setAction(int action) {
		setActionType(action);
	}

	public void setFromType(int fromType) {
		// setFromType writes the source_type Bundle key, which is separate from the sourceType
		// field read by getSourceType and isUpdateTask.
		bundle.putInt("source_type", fromType);
	}

	public void setDownloadType(int downloadType) {
		// download_type is in none of the key arrays, so serializeExtras does not write it and
		// parseExtrasString does not restore it.
		bundle.putInt("download_type", downloadType);
	}

	public void setFreeTraffic(boolean freeTraffic) {
		setFreeDownload(freeTraffic);
	}

	public void setPackTypeFlag(boolean packType) {
		setFreeBusiness(packType);
	}

	public void setShareUrl(String shareUrl) {
		setStickerShareUrl(shareUrl);
	}

	public void setShareHomeUrl(String shareHomeUrl) {
		setStickerShareHomeUrl(shareHomeUrl);
	}

	public void setUpdateTime(String updateTime) {
		setStickerUpdateTime(updateTime);
	}

	public double getSpeed() {
		return getDownloadSpeed();
	}

	public int getMessageId() {
		return getMsgId();
	}

	public void setSegmentInfo(String segInfo) {
		setSegInfo(segInfo);
	}

	public String getServerFileMd5() {
		return getServerMd5();
	}

	public boolean isAutoUpdate() {
		return isAutoDownload();
	}

	// 增量更新任务
	public boolean isUpdateTask() {
		// Source type 1 is the one StateUpdateRunnable passes to IncrementalUpdateTask after state
		// 4.
		return sourceType == 1;
	}

	// 用户可见的任务（非静默下载）
	public boolean isSelected() {
		return !isSilenceDownload();
	}

	public boolean isCompleted() {
		return isStateFive();
	}

	public boolean isFileExists() {
		// A null filePath gives false without touching the disk.
		return filePath != null && new File(filePath).exists();
	}

	// 已创建但尚未进入队列
	public boolean needsRequeue() {
		// State 0 is what both task creators set before inserting a new task.
		return state == 0;
	}

	public boolean isCompleteStatus(int state) {
		return isStateFiveCode(state);
	}

	public boolean isDoneStatus(int state) {
		return isStateFiveCode(state);
	}

	public boolean isFinishedStatus(int state) {
		return isStateFiveCode(state);
	}

	public boolean isPausedStatus(int state) {
		return isStateThreeCode(state);
	}

	public boolean isResumedStatus(int state) {
		return isRunningState(state);
	}

	public boolean isErrorStatus(int state) {
		return isStateSixCode(state);
	}

	// 排队、下载中、暂停、校验中以外的状态
	public boolean isInactiveState(int state) {
		// True for 0 and for 5, 6, 7 or anything above 4; false for 1 through 4.
		return state < 1 || state > 4;
	}

	// 完成或删除时任务在列表中的分组会变化
	public boolean needsListRefresh(int state) {
		return state == 5 || state == 7;
	}

	/**
	 * Last state and size seen by isProgressUnchanged; starting at -1 makes the first call return
	 * false unless both state and downloadedSize are -1.
	 */
	int notifiedState = -1;
	int notifiedSize = -1;

	// 与上次通知时的状态和已下载大小相同
	public boolean isProgressUnchanged(int state) {
		// Comparing also records the values, so a second call with the same state and an unchanged
		// downloadedSize returns true even when the first call returned false.
		boolean unchanged = state == notifiedState && downloadedSize == notifiedSize;
		notifiedState = state;
		notifiedSize = downloadedSize;
		return unchanged;
	}

	@Override
	public int compareTo(Object another) {
		return compareByPriority((DownloadTaskInfo) another);
	}

	public int compareByPriority(DownloadTaskInfo another) {
		// Higher priority sorts first: this task at 1 against another at 5 gives 4, which places
		// this task after the other. The plain subtraction assumes priorities whose difference
		// fits in an int.
		int ret = another.getPriority() - priority;
		return ret;

	}

}
