package com.mobile.indiapp.adapter;

import android.view.View;

import com.mobile.indiapp.bean.CheckableFile;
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
        } else {
            MediaActions.openFile(adapter.context, file.getAbsolutePath());
        }
    }
}
