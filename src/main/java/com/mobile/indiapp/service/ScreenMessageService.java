/*
 * An IntentService that handles each intent on its worker thread, one at a time, and may open
 * ScreenMessageActivity for a push message. After a 200 ms pause it checks three conditions: the
 * screen is off, the activity is not showing, and the stored close count is below 5. It then takes
 * the message from the intent, or asks PushMessageManager for position "4". It launches only a
 * message not yet shown whose position is "4".
 */
package com.mobile.indiapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.mobile.indiapp.activity.ScreenMessageActivity;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.LogUtils;

public class ScreenMessageService extends IntentService {

    PushMessage2 pushMessage = null;

    public ScreenMessageService() {
        super("ScreenMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The catch below also absorbs the InterruptedException this sleep can throw, as well
            // as any other failure, which is only printed.
            Thread.sleep(200);
            int screenCloseCount = AppPreferences.getInt(NineAppsApplication.getAppContext(),
                    "key_screen_close_count");
            boolean isScreenOff = AndroidUtils.isScreenOff(NineAppsApplication.getAppContext());
            boolean isShowing = ScreenMessageActivity.isShowing;
            LogUtils.info("PushMessage", "ScreenMessageService" + " -> onHandleIntent" + " -> times " + screenCloseCount +
                    ", isShowing " + isShowing + ", isScreenOff " + isScreenOff);
            // A close count of 5 or more blocks every launch; for example, at a count of 5 nothing
            // is shown even with the screen off.
            if (isScreenOff && !isShowing && screenCloseCount < 5) {
                pushMessage = intent.getParcelableExtra(PushMessage2.class.getSimpleName());
                if (pushMessage == null) {
                    pushMessage = PushMessageManager.getInstance().findMessageForPosition("4");
                }
                LogUtils.info("PushMessage", "ScreenMessageService" + " -> onHandleIntent" + " -> mPushMessage " + pushMessage);
                // A message found in the intent must also carry position "4", so parcelled
                // messages for other positions are ignored.
                if (pushMessage != null && pushMessage.getIsScreenShowed() == 0 && "4".equals(pushMessage.getPosition())) {
                    ScreenMessageActivity.start(NineAppsApplication.getAppContext(), pushMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
