/*
 * Fills each download folder with files, opens the file manager from the tools tab and checks that
 * each of its five pages lists its own folder's files, then deletes two ticked files. TYPES, BOXES
 * and the class order in pages() line up by index, so entry i of each describes the same page.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.mobile.indiapp.activity.FileManagerActivity;
import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.StandIn;
import com.obogeap.mogen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /** Page order of the file manager, the download type each page lists, and its row checkbox. */
    private static final int[] TYPES = {4, 5, 7, 2, 3};
    /**
     * Each page has its own row checkbox id; the first and last pages share one.
     */
    private static final int[] BOXES = {R.id.cb_file_manager_item_choose, R.id.cb_file_manager_video_item_choose,
            R.id.cb_file_manager_sticker_item_choose, R.id.cb_file_manager_wallpaper_item_choose, R.id.cb_file_manager_item_choose};

    @Before
    public void setUp() {
        // ToolsScreens state is reset before the server starts, and external storage is marked as
        // mounted before any file is written below.
        ToolsScreens.reset();
        StandIn.start(); // the screens behind also load, from the stand-in server
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @org.junit.After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void eachPageListsItsDownloadsAndSelectedOnesAreDeleted() throws IOException {
        List<File> files = new ArrayList<>();
        for (int page = 0; page < TYPES.length; page++) {
            File dir = new File(DownloadFileUtils.getDownloadDirByType(TYPES[page]));
            dir.mkdirs();
            // Page p gets p % 2 + 1 files of 100 × (p + 1) bytes: one file on pages 0, 2 and 4,
            // two on pages 1 and 3, and the sizes differ from page to page.
            for (int i = 0; i <= page % 2; i++) {
                File f = new File(dir, "file" + page + "_" + i + ".bin");
                Files.write(f.toPath(), new byte[100 * (page + 1)]);
                files.add(f);
            }
        }
        MainActivity main = ToolsScreens.openToolsTab();
        RecyclerView grid = main.findViewById(R.id.view_tools_home_tool_grid);
        // Position 1 of the tools grid starts FileManagerActivity, which follow then builds.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        FileManagerActivity screen = ToolsScreens.follow(main, FileManagerActivity.class);

        List<RecyclerView> pages = pages(screen);
        for (int page = 0; page < TYPES.length; page++) {
            // The rows on a page must equal the files written to its folder, so a page that lists
            // another folder's files fails here.
            assertEquals("page " + page, page % 2 + 1, rows(pages.get(page), BOXES[page]).size());
            if (page != 2 && page != 3) { // sticker and wallpaper rows show only the picture
                assertTrue(ToolsScreens.texts(pages.get(page), new ArrayList<>()).toString().contains("file" + page + "_0"));
            }
        }

        // delete mode on, tick the first music file and the first wallpaper, delete them
        screen.findViewById(R.id.right_button).performClick();
        // Idling before ticking lets the switch to delete mode reach the rows.
        ToolsScreens.idle();
        ((CheckBox) rows(pages.get(0), BOXES[0]).get(0)).setChecked(true);
        ((CheckBox) rows(pages.get(3), BOXES[3]).get(0)).setChecked(true);
        screen.findViewById(R.id.button_tools_file_manager_delete_all).performClick();
        ToolsScreens.idle();
        // Only the two ticked files may be gone from disk: the first file of page 0 and the first
        // of page 3.
        int gone = 0;
        for (File f : files) {
            if (!f.exists()) gone++;
        }
        assertEquals(2, gone);
        // Page 0 had one file and is now empty, page 3 drops from two rows to one, and untouched
        // page 1 still shows both of its files.
        assertEquals(0, rows(pages.get(0), BOXES[0]).size());
        assertEquals(1, rows(pages.get(3), BOXES[3]).size());
        assertEquals(2, rows(pages.get(1), BOXES[1]).size());
    }

    static List<RecyclerView> pages(FileManagerActivity screen) {
        List<RecyclerView> lists = new ArrayList<>();
        // The page fragments are children of the fragment in the root layout, not of the activity,
        // so they are found through its child fragment manager.
        Fragment manager = screen.getSupportFragmentManager().findFragmentById(R.id.linearLayout_file_manager_root_layout);
        Class<?>[] order = {FileManagerMusicFragment.class, FileManagerVideoFragment.class, FileManagerStickerFragment.class,
                FileManagerWallpaperFragment.class, FileManagerRingtoneFragment.class};
        // The outer loop over classes fixes the list order to match TYPES and BOXES, whatever
        // order the child fragment manager returns; a missing page leaves the list shorter, and a
        // later get then throws.
        for (Class<?> type : order) {
            for (Fragment page : manager.getChildFragmentManager().getFragments()) {
                if (page.getClass() == type) {
                    lists.add((RecyclerView) page.getView().findViewById(R.id.recyclerview_setting_file_manager_common));
                }
            }
        }
        return lists;
    }

    /** The row checkboxes the laid-out list shows. */
    private static List<View> rows(RecyclerView list, int box) {
        // The list is laid out first, so rows for data just loaded exist as children; only rows on
        // screen are counted.
        ToolsScreens.layout(list);
        List<View> boxes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View b = list.getChildAt(i).findViewById(box);
            if (b != null) boxes.add(b);
        }
        return boxes;
    }
}
