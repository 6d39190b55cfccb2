package com.mobile.indiapp.widget;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.ShareUtil;

/**
 * Looks up the sticker's finished download off the main thread, then opens the sharing screen with
 * that file (or only the picture URL when it is not downloaded) and the sticker's link.
 */
class ShareRunnable implements Runnable {
    final StickerImageView view;

    ShareRunnable(StickerImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo(view.sticker.getPublishId());
        final String localPath = task != null && task.isStateFive() ? task.getFilePath() : null;
        final String logF = StickerImageView.buildStatUrl(view.fromWhere, view.categoryId, view.specialId)
                .replace("{optype}", "2");
        NineAppsApplication.post(new Runnable() {
            @Override
            public void run() {
                ShareUtil.startSharingWithImages(view.context, localPath, view.sticker.getPictureUrl(),
                        view.sticker.getShareUrl(), logF);
            }
        });
    }
}
