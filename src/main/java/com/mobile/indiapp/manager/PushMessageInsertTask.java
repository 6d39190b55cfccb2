/*
 * Runs on BackgroundThread to store a batch of new push messages. Only when the database insert
 * returns code 0 does it copy each message into the manager's in-memory map and request app
 * details for type "4" messages. It then always rebuilds the alarms.
 */
package com.mobile.indiapp.manager;

import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.util.Logger;

import java.util.List;

class PushMessageInsertTask implements Runnable {

    final PushMessageManager owner;
    final List messages;

    PushMessageInsertTask(PushMessageManager owner, List messages) {
        this.owner = owner;
        this.messages = messages;
    }

    @Override
    public void run() {
        int resCode = owner.pushDatabase.batchInsert(messages);

        Logger.d(PushMessageManager.TAG, "PushMessageManager -> onResponseSuccess -> batchInsertPushMessage resCode : " + resCode);

        // A nonzero code skips the map update, but createPushAlarms still runs over whatever the
        // map already holds.
        if (resCode == 0) {
            for (int i = 0, size = messages.size(); i < size; i++) {
                PushMessage2 msg = (PushMessage2) messages.get(i);
                if (msg.getType().equalsIgnoreCase("4")) {
                    owner.fetchAppDetails(msg);
                }
                owner.pushMessages.put(msg.getId(), msg);
            }
        }

        owner.createPushAlarms();
    }
}
