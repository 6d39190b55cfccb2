/*
 * Parcelable record of one app as the store shows it: identity, version, download addresses,
 * ratings, texts, screenshot lists and rating levels. Most values are kept as strings even when
 * they are numbers, such as versionCode and size, and fileSize is the only long. Two static
 * helpers build a detail path from a package name and test the recommend flag. writeToParcel and
 * the Parcel constructor must keep the same field order and types, since a Parcel carries no field
 * names.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDetails implements Parcelable {
    private String publishId;
    private String title;
    private String icon;
    private String packageName;
    private String versionName;
    /**
     * Kept as text, so callers that compare versions must parse it first.
     */
    private String versionCode;
    /**
     * Size as text, separate from the numeric fileSize below.
     */
    private String size;
    /**
     * Byte count with a getter but no setter. In this class only the Parcel constructor assigns
     * it.
     */
    private long fileSize;
    /**
     * Passed along as given and not checked against any file here.
     */
    private String fileMd5;
    /**
     * AppUpdateBean.getAppDetailsByUpdateBean fills this with either a full or an incremental
     * address.
     */
    private String downloadAddress;
    /**
     * A second address with only a getter, separate from downloadAddress.
     */
    private String apkDownloadUrl;
    private String googlePlay;
    private String gpUrl355;
    private String downloadCount;
    private int rateScore;
    private int ratingNum;
    /**
     * An int rather than a boolean, parcelled with writeInt.
     */
    private int hadRated;
    private String type;
    private int packType;
    /**
     * Parcelled as one byte, 1 for true.
     */
    private boolean freeTraffic;
    private String description;
    private String category;
    private String price;
    private String shareUrl;
    private String updatetime;
    private String requirements;
    private String screenshots;
    private String bigScreenshots;
    private String extraFile;
    private String extraFileId;
    private String extraFileSize;
    /**
     * Read through getaWordDetail, whose name keeps the field's lower-case a.
     */
    private String aWordDetail;
    private String replacePackage;
    private String dataSource;
    /**
     * Text flag. Only the exact string "1" marks a recommended app in isRecommendApp.
     */
    private String recommendFlag;
    /**
     * Rating levels, parcelled as a typed array. The array may be null and stays null after a
     * round trip.
     */
    private AppLevel[] level;

    public AppDetails() {
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getGooglePlay() {
        return googlePlay;
    }

    public String getGpUrl355() {
        return gpUrl355;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public int getRateScore() {
        return rateScore;
    }

    public void setRateScore(int rateScore) {
        this.rateScore = rateScore;
    }

    public int getRatingNum() {
        return ratingNum;
    }

    public void setRatingNum(int ratingNum) {
        this.ratingNum = ratingNum;
    }

    public int getHadRated() {
        return hadRated;
    }

    public String getType() {
        return type;
    }

    public int getPackType() {
        return packType;
    }

    public boolean isFreeTraffic() {
        return freeTraffic;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getPrice() {
        return price;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRequirements() {
        return requirements;
    }

    public String getScreenshots() {
        return screenshots;
    }

    public String getBigScreenshots() {
        return bigScreenshots;
    }

    public String getExtraFile() {
        return extraFile;
    }

    public String getExtraFileId() {
        return extraFileId;
    }

    public String getExtraFileSize() {
        return extraFileSize;
    }

    public String getaWordDetail() {
        return aWordDetail;
    }

    public String getReplacePackage() {
        return replacePackage;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public AppLevel[] getLevel() {
        return level;
    }

    /**
     * Sets the type field that getType returns, although this setter's name differs from the
     * getter's.
     */
    public void setAppType(String type) {
        this.type = type;
    }

    /**
     * The detail path of an app looked up by its package name.
     */
    public static String getSouceDateByPageName(String packageName) {
        // Plain concatenation with no check or escaping. For example "com.example.app" gives
        // "/appdownload/com.example.app.json", and null gives "/appdownload/null.json".
        return "/appdownload/" + packageName + ".json";
    }

    /**
     * True for an app the server placed in a list as a recommendation.
     */
    public static boolean isRecommendApp(AppDetails appDetails) {
        // Returns false for a null app. Putting the "1" literal first also makes a null flag
        // return false instead of throwing.
        return appDetails != null && "1".equals(appDetails.recommendFlag);
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the Parcel layout. Each write must match the read at the
        // same step in the Parcel constructor.
        dest.writeString(this.publishId);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeString(this.versionCode);
        dest.writeString(this.size);
        // The only long, written between size and fileMd5. The reader calls readLong at the same
        // step.
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileMd5);
        dest.writeString(this.downloadAddress);
        dest.writeString(this.apkDownloadUrl);
        dest.writeString(this.googlePlay);
        dest.writeString(this.gpUrl355);
        dest.writeString(this.downloadCount);
        dest.writeInt(this.rateScore);
        dest.writeInt(this.ratingNum);
        dest.writeInt(this.hadRated);
        dest.writeString(this.type);
        dest.writeInt(this.packType);
        // The boolean goes out as a single byte, 1 or 0.
        dest.writeByte(this.freeTraffic ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeString(this.category);
        dest.writeString(this.price);
        dest.writeString(this.shareUrl);
        dest.writeString(this.updatetime);
        dest.writeString(this.requirements);
        dest.writeString(this.screenshots);
        dest.writeString(this.bigScreenshots);
        dest.writeString(this.extraFile);
        dest.writeString(this.extraFileId);
        dest.writeString(this.extraFileSize);
        dest.writeString(this.aWordDetail);
        dest.writeString(this.replacePackage);
        dest.writeString(this.dataSource);
        dest.writeString(this.recommendFlag);
        // Written last, with the flags passed on to each AppLevel's own writeToParcel.
        dest.writeTypedArray(this.level, flags);
    }

    /**
     * Reads fields in the exact order and types that writeToParcel wrote them. A mismatch at any
     * step corrupts every field after it.
     */
    protected AppDetails(Parcel in) {
        this.publishId = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.size = in.readString();
        this.fileSize = in.readLong();
        this.fileMd5 = in.readString();
        this.downloadAddress = in.readString();
        this.apkDownloadUrl = in.readString();
        this.googlePlay = in.readString();
        this.gpUrl355 = in.readString();
        this.downloadCount = in.readString();
        this.rateScore = in.readInt();
        this.ratingNum = in.readInt();
        this.hadRated = in.readInt();
        this.type = in.readString();
        this.packType = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.freeTraffic = in.readByte() != 0;
        this.description = in.readString();
        this.category = in.readString();
        this.price = in.readString();
        this.shareUrl = in.readString();
        this.updatetime = in.readString();
        this.requirements = in.readString();
        this.screenshots = in.readString();
        this.bigScreenshots = in.readString();
        this.extraFile = in.readString();
        this.extraFileId = in.readString();
        this.extraFileSize = in.readString();
        this.aWordDetail = in.readString();
        this.replacePackage = in.readString();
        this.dataSource = in.readString();
        this.recommendFlag = in.readString();
        // Rebuilds the level array with AppLevel's creator, giving null if null was written.
        this.level = in.createTypedArray(AppLevel.CREATOR);
    }

    /**
     * Lets the platform rebuild AppDetails from a Parcel. AppSpecial also uses it when it reads
     * its typed list of apps.
     */
    public static final Creator<AppDetails> CREATOR = new Creator<AppDetails>() {
        @Override
        public AppDetails createFromParcel(Parcel source) {
            return new AppDetails(source);
        }

        @Override
        public AppDetails[] newArray(int size) {
            return new AppDetails[size];
        }
    };
}
