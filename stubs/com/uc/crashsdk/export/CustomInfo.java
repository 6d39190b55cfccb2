/*
 * Stand-in for the UC crash SDK's options holder (com.uc.crashsdk.export.CustomInfo).
 */
package com.uc.crashsdk.export;

public class CustomInfo {
    public String mCrashLogPrefix;
    public boolean mUnexpOnlyAnr;
    public boolean mUploadUcebuCrashLog;
    public boolean mCopyCrashLogToSdcard;
    public boolean mZipLog;
    public boolean mOverrideLibcMalloc;
    public boolean mDebugCrashSDK;
}
