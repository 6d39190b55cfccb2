package com.mobile.indiapp.manager;

import com.mobile.indiapp.bean.PushMessage2;

/**
 * Fills the manager's cache from the database, off the main thread.
 */
class PushLoadTask implements Runnable {

    final PushMessageManager owner;

    PushLoadTask(PushMessageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (PushMessage2 message : owner.pushDatabase.queryAll()) {
            // Puts by id over existing entries and removes nothing, unlike PushSyncTask.
            owner.pushMessages.put(message.getId(), message);
        }
    }
}
