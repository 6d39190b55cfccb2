/*
 * Runnable that finds a local file for a sticker's picture and hands its path to the UI thread. It
 * first reuses a completed download task looked up by the sticker's publish id. Otherwise it
 * fetches the picture through Glide's download cache, blocking on the result, and copies the
 * cached file beside itself with a .png suffix. Only a non-empty path to an existing file is
 * posted, wrapped in a StickerPictureResultTask.
 */
package com.mobile.indiapp.fragment;

import android.text.TextUtils;

import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

class StickerPictureLoader implements Runnable {
    final DiscoverStickerDetailFragment fragment;
    final Sticker sticker;
    final String text;
    final String target;

    StickerPictureLoader(DiscoverStickerDetailFragment fragment, Sticker sticker, String text, String target) {
        super();
        this.fragment = fragment;
        this.sticker = sticker;
        this.text = text;
        this.target = target;
    }

    @Override
    public void run() {
        DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(this.sticker.getPublishId());
        String path = null;
        if(taskInfo != null && taskInfo.isCompleted()) {
            path = taskInfo.getLocalPath();
        }
        else {
            // get() below blocks until Glide finishes, so this runnable belongs on a background
            // thread.
            com.bumptech.glide.request.FutureTarget<File> futureTarget = com.bumptech.glide.Glide.with(NineAppsApplication.getAppContext())
                    .download(this.sticker.getPictureUrl()).submit();
            try {
                File file = futureTarget.get();
                // The cached picture is copied to a file with a .png extension
                if(file == null || !FileUtils.copyFile(file.getPath(), file.getPath() + ".png")) {
                }
                else {
                    path = file.getPath() + ".png";
                }
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
            catch(ExecutionException e) {
                e.printStackTrace();
            }
        }

        if(!TextUtils.isEmpty(path)) {
            File pictureFile = new File(path);
            if(pictureFile.exists()) {
                NineAppsApplication.post(new StickerPictureResultTask(this, path));
            }
        }
    }
}
