package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.bean.CheckableFile;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.util.MediaActions;

import java.io.File;

/**
 * Outside select mode a tap on a file row opens the file (the row carries it as its tag): a
 * wallpaper in the wallpaper detail screen, any other file in the app the system picks for its
 * type, which plays music, videos and ringtones.
 */
class ItemClickListener implements View.OnClickListener {
    /**
     * Page id of the wallpaper page of the file manager.
     */
    private static final int PAGE_WALLPAPER = 2;

    /**
     * Page id of the sticker page: a sticker opens in the sticker detail, found by its download task.
     */
    private static final int PAGE_STICKER = 7;

    final CheckableFileAdapter adapter;

    ItemClickListener(CheckableFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CheckableFile checkableFile = (CheckableFile) v.getTag();
        if (checkableFile == null || checkableFile.getFile() == null) {
            return;
        }
        File file = checkableFile.getFile();
        if (adapter.pageId == PAGE_WALLPAPER) {
            MediaActions.openWallpaperDetail(adapter.context, file.getAbsolutePath(), file.getName());
        } else if (adapter.pageId == PAGE_STICKER && findTask(file) != null) {
            MediaActions.openStickerDetail(adapter.context, findTask(file));
        } else {
            MediaActions.openFile(adapter.context, file.getAbsolutePath());
        }
    }

    private static DownloadTaskInfo findTask(File file) {
        for (DownloadTaskInfo info : DownloadController.getInstance().getDownloadManager().getTaskMap().values()) {
            if (file.getAbsolutePath().equals(info.getFilePath())) {
                return info;
            }
        }
        return null;
    }
}
