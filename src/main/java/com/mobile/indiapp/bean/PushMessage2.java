/*
 * Carries one push message: display texts and images, target, splash, share and new-version
 * content strings, app data such as file size, rate and version, begin and end dates, and display
 * date, minute and count integers. Almost every field has only a getter; showTime and
 * isScreenShowed are the only two with setters, so they are the only values outside code can
 * change afterwards. convertToAppDetails turns the message into an AppDetails, toString prints a
 * short summary, and the Parcel methods copy all twenty-eight fields in one fixed order.
 */
package com.mobile.indiapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage2 implements Parcelable {
    private int id;
    private String title;
    private String type;
    private String position;
    private String summary;
    private String pictureUrl;
    private String bigPicUrl;
    private String targetContent;
    private String splashContent;
    private String shareContent;
    private String newVersionContent;
    private int specialType;
    private int source;
    private String fileSize;
    private String rate;
    private String gpVersionCode;
    private String gpVersionName;
    /**
     * beginDate and endDate are longs, while beginDisplayDate and endDisplayDate are ints. Each
     * pair must keep its own writeLong or writeInt call, and the matching read, in the Parcel
     * methods.
     */
    private long beginDate;
    private long endDate;
    private int beginDisplayDate;
    private int endDisplayDate;
    private int displayMinute;
    private int displayTimes;
    private long showTime;
    private String tagState;
    /**
     * isScreenShowed is an int rather than a boolean, and it is set through setIsScreenShowed;
     * nothing here restricts which values it may take.
     */
    private int isScreenShowed;
    private long updateTime;
    private int skipTime;

    public PushMessage2() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPosition() {
        return position;
    }

    public String getSummary() {
        return summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public String getTargetContent() {
        return targetContent;
    }

    public String getSplashContent() {
        return splashContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getNewVersionContent() {
        return newVersionContent;
    }

    public int getSpecialType() {
        return specialType;
    }

    public int getSource() {
        return source;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getRate() {
        return rate;
    }

    public String getGpVersionCode() {
        return gpVersionCode;
    }

    public String getGpVersionName() {
        return gpVersionName;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getBeginDisplayDate() {
        return beginDisplayDate;
    }

    public int getEndDisplayDate() {
        return endDisplayDate;
    }

    public int getDisplayMinute() {
        return displayMinute;
    }

    public int getDisplayTimes() {
        return displayTimes;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getTagState() {
        return tagState;
    }

    public int getIsScreenShowed() {
        return isScreenShowed;
    }

    public void setIsScreenShowed(int isScreenShowed) {
        this.isScreenShowed = isScreenShowed;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    /**
     * The app the message points at: its package is the target content, its download address
     * the new-version content.
     */
    public AppDetails convertToAppDetails() {
        AppDetails appDetails = new AppDetails();
        // id is an int but AppDetails takes a string publish id, hence String.valueOf; for
        // example, id 42 becomes "42".
        appDetails.setPublishId(String.valueOf(id));
        appDetails.setPackageName(targetContent);
        appDetails.setTitle(title);
        appDetails.setIcon(pictureUrl);
        appDetails.setDownloadAddress(newVersionContent);
        // fileSize is passed through as the string it arrived as, with no parsing. Fields such as
        // rate, the versions and summary are not copied, so the AppDetails carries only these six
        // values.
        appDetails.setSize(fileSize);
        return appDetails;
    }

    @Override
    public String toString() {
        // Prints id, type, position, title, targetContent and the two dates; the other twenty-one
        // fields are left out.
        return "PushMessage2{id=" + id + ", type=" + type + ", position=" + position + ", title=" + title
                + ", targetContent=" + targetContent + ", beginDate=" + beginDate + ", endDate=" + endDate + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A long mixed sequence of ints, strings and longs, each of which must be written and read
        // with matching calls at matching positions. For example, showTime is a long written
        // between displayTimes, an int, and tagState, a string. Reading showTime with readInt in
        // the constructor would misalign tagState and every field after it.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.type);
        dest.writeString(this.position);
        dest.writeString(this.summary);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.bigPicUrl);
        dest.writeString(this.targetContent);
        dest.writeString(this.splashContent);
        dest.writeString(this.shareContent);
        dest.writeString(this.newVersionContent);
        dest.writeInt(this.specialType);
        dest.writeInt(this.source);
        dest.writeString(this.fileSize);
        dest.writeString(this.rate);
        dest.writeString(this.gpVersionCode);
        dest.writeString(this.gpVersionName);
        dest.writeLong(this.beginDate);
        dest.writeLong(this.endDate);
        dest.writeInt(this.beginDisplayDate);
        dest.writeInt(this.endDisplayDate);
        dest.writeInt(this.displayMinute);
        dest.writeInt(this.displayTimes);
        dest.writeLong(this.showTime);
        dest.writeString(this.tagState);
        dest.writeInt(this.isScreenShowed);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.skipTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding a field means putting its write and
     * its read at the same position in both methods, since a Parcel holds no field names.
     */
    protected PushMessage2(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.type = in.readString();
        this.position = in.readString();
        this.summary = in.readString();
        this.pictureUrl = in.readString();
        this.bigPicUrl = in.readString();
        this.targetContent = in.readString();
        this.splashContent = in.readString();
        this.shareContent = in.readString();
        this.newVersionContent = in.readString();
        this.specialType = in.readInt();
        this.source = in.readInt();
        this.fileSize = in.readString();
        this.rate = in.readString();
        this.gpVersionCode = in.readString();
        this.gpVersionName = in.readString();
        this.beginDate = in.readLong();
        this.endDate = in.readLong();
        this.beginDisplayDate = in.readInt();
        this.endDisplayDate = in.readInt();
        this.displayMinute = in.readInt();
        this.displayTimes = in.readInt();
        this.showTime = in.readLong();
        this.tagState = in.readString();
        this.isScreenShowed = in.readInt();
        this.updateTime = in.readLong();
        this.skipTime = in.readInt();
    }

    /**
     * The Parcelable mechanism finds this static CREATOR field by name to rebuild messages,
     * including arrays through newArray.
     */
    public static final Creator<PushMessage2> CREATOR = new Creator<PushMessage2>() {
        @Override
        public PushMessage2 createFromParcel(Parcel source) {
            return new PushMessage2(source);
        }

        @Override
        public PushMessage2[] newArray(int size) {
            return new PushMessage2[size];
        }
    };
}
