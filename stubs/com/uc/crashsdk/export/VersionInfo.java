/*
 * Stand-in for the UC crash SDK's version holder (com.uc.crashsdk.export.VersionInfo).
 */
package com.uc.crashsdk.export;

public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildSeq;
}
