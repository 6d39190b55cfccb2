/*
 * Holds two lists: apps with updates and apps offered as replacements.
 */
package com.mobile.indiapp.bean;

import java.util.List;

public class UpdateData {
    public List<AppUpdateBean> updateApps;
    public List<AppDetails> replaceApps;
}
