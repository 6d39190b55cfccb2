package com.mobile.indiapp.manager;

import com.mobile.indiapp.bean.PushMessage2;

/**
 * Stores one message in the database and, when that worked, in the cache.
 */
class PushSaveTask implements Runnable {

    final PushMessageManager owner;
    final PushMessage2 message;

    PushSaveTask(PushMessageManager owner, PushMessage2 message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // Only a save result of 0 adds the message to the cache, so the cache holds only stored
        // messages.
        if (message != null && owner.pushDatabase.save(message) == 0) {
            owner.pushMessages.put(message.getId(), message);
        }
    }
}
