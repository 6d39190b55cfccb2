/*
 * Holds app-wide constants: the "1"/"0" flag strings, a build tag, drawable resource ids for six
 * colored app icons, video event names, and the storage keys for the event-log switch, its switch
 * time, the process ID and the process start time.
 */
package com.mobile.indiapp.common;

import com.obogeap.mogen.R;

/**
 * 常量类
 */
public class AppConstants {
    /**
     * loggerEnabled copies this value when the class initializes, so reassigning enabledFlag later
     * does not change it.
     */
    public static String enabledFlag = "1";
    public static String disabledFlag = "0";

    public static int buildTag = 1052689;

    public static final int[] greenBlueYellowIcons = { R.drawable.app_green_icon, R.drawable.app_blue_icon, R.drawable.app_yellow_icon };
    public static final int[] redCyanPurpleIcons = { R.drawable.app_red_icon, R.drawable.app_cyan_icon, R.drawable.app_purple_icon };
    /**
     * The two three-icon arrays joined in order, so indices 0-2 match greenBlueYellowIcons and 3-5
     * match redCyanPurpleIcons.
     */
    public static final int[] allIcons = { R.drawable.app_green_icon, R.drawable.app_blue_icon, R.drawable.app_yellow_icon,
            R.drawable.app_red_icon, R.drawable.app_cyan_icon, R.drawable.app_purple_icon };

    // 视频播放事件
    public static String videoPlayEvent  = "video_play_F";
    // 视频下载事件
    public static String videoDownloadEvent = "video_dF";
    // 视频item点击事件
    public static String videoItemClickEvent = "video_itemclick_F";

    // 事件日志开关
    public static String loggerEnabled = enabledFlag;
    // 事件日志开关的存储Key
    public static String loggerSwitchKey = "logger_switch";
    // 事件日志开关时间的存储Key
    public static String loggerSwitchTimeKey = "logger_switch_time";
    // 进程ID的存储Key
    public static String pidKey = "pid";
    // 进程启动时间的存储Key
    public static String processStartTimeKey = "process_start_time";


}
