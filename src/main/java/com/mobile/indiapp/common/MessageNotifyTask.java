package com.mobile.indiapp.common;

import com.mobile.indiapp.manager.PushMessageManager;

/**
 * Runs once a push message's picture has downloaded: the message is scheduled again, so that one
 * that waited for its picture is shown now.
 */
class MessageNotifyTask implements Runnable {
    final DownloadEventHandler handler;
    final int msgId;

    MessageNotifyTask(DownloadEventHandler handler, int msgId) {
        this.handler = handler;
        this.msgId = msgId;
    }

    @Override
    public void run() {
        // A message removed while its picture downloaded is skipped; otherwise createPushAlarms
        // runs again.
        if (PushMessageManager.getInstance().getMessageById(msgId) != null) {
            PushMessageManager.getInstance().createPushAlarms();
        }
    }
}
