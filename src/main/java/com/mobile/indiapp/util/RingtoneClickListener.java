/*
 * Handles the confirm click of a dialog that applies one media file as ringtone, notification
 * sound and/or alarm. Each checked box applies the file for its RingtoneManager type and posts an
 * event whose location is statsFormat with its type filled in. A toast then reports whether
 * anything was chosen.
 */
package com.mobile.indiapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

final class RingtoneClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final CheckBox ringtoneBox;
    final Activity activity;
    final String mediaPath;
    final String mediaTitle;
    /**
     * Must contain "{type}", which becomes 1 for ringtone, 3 for notification and 2 for alarm.
     */
    final String statsFormat;
    final CheckBox notificationBox;
    final CheckBox alarmBox;

    RingtoneClickListener(AlertDialog dialog, CheckBox ringtoneBox, Activity activity, String mediaPath, String mediaTitle, String stats, CheckBox notificationBox, CheckBox alarmBox) {
        this.dialog = dialog;
        this.ringtoneBox = ringtoneBox;
        this.activity = activity;
        this.mediaPath = mediaPath;
        this.mediaTitle = mediaTitle;
        this.statsFormat = stats;
        this.notificationBox = notificationBox;
        this.alarmBox = alarmBox;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the checks, so it goes away even when no box is ticked.
        this.dialog.dismiss();
        // Gathers one digit per applied type, 0, 1 or 2. It only decides which toast shows; "02"
        // means ringtone and alarm.
        String setType = "";
        if(this.ringtoneBox.isChecked()) {
            MediaActions.setRingtoneForType(activity, mediaPath, mediaTitle, RingtoneManager.TYPE_RINGTONE);
            setType = setType + "0";
            StatisticsManager.getInstance().postEvent("10001", this.statsFormat.replace("{type}", "1"), null);
        }
        if(this.notificationBox.isChecked()) {
            MediaActions.setRingtoneForType(activity, mediaPath, mediaTitle, RingtoneManager.TYPE_NOTIFICATION);
            setType = setType + "1";
            StatisticsManager.getInstance().postEvent("10001", this.statsFormat.replace("{type}", "3"), null);
        }
        if(this.alarmBox.isChecked()) {
            MediaActions.setRingtoneForType(activity, mediaPath, mediaTitle, RingtoneManager.TYPE_ALARM);
            setType = setType + "2";
            StatisticsManager.getInstance().postEvent("10001", this.statsFormat.replace("{type}", "2"), null);
        }

        if(TextUtils.isEmpty(setType)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.set_ringtone_not_choose), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.set_ringtone_ok), Toast.LENGTH_SHORT).show();
        }
    }
}
