package com.mobile.indiapp.manager;

import com.mobile.indiapp.bean.PushMessage2;

import java.util.List;

/**
 * Brings the cache in line with the database when no new messages came: drops expired messages
 * from both, reloads the rest and rebuilds the alarms.
 */
class PushSyncTask implements Runnable {

    final PushMessageManager owner;

    PushSyncTask(PushMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Expired rows are deleted first, so the reload and the alarms skip them.
        owner.pushDatabase.deleteExpired(System.currentTimeMillis());
        List<PushMessage2> messages = owner.pushDatabase.queryAll();
        // Cleared before refilling, so entries no longer in the database drop out of the cache.
        owner.pushMessages.clear();
        for (PushMessage2 message : messages) {
            owner.pushMessages.put(message.getId(), message);
        }
        owner.createPushAlarms();
    }
}
