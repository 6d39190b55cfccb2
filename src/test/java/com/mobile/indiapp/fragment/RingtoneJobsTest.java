/*
 * Follows a ringtone from the Discover hub's ringtone tab through download, preview and use as the
 * phone's ringtone. MediaStoreProvider, registered under the media store authority, records the
 * file paths the app inserts, so the final check can read back which file the default ringtone URI
 * points at. The test reaches the tab with MediaTabs.open and reuses DiscoverHubTest's view-search
 * helpers throughout.
 */
package com.mobile.indiapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import com.mobile.indiapp.widget.RingtoneCategoreView;
import com.mobile.indiapp.activity.DiscoverRingtoneCategoryListActivity;
import android.view.ViewGroup;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.DownloadManagerActivity;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.service.MusicService;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RingtoneJobsTest {

    /** The phone's media store: keeps the rows the app inserts, answers queries by file path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * A row's id is its position in this list plus one; insertion order fixes the ids, and no
         * path is ever removed.
         */
        private final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // Returns the URI with the new row count appended, so the first insert yields id 1 and
            // the second id 2.
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
            for (int i = 0; i < paths.size(); i++) {
                // With no selection args every row is returned; otherwise only rows whose path
                // equals the first arg, so after inserting a and then b, a query for b gives the
                // single row (2, b).
                if (args == null || args[0].equals(paths.get(i))) rows.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return rows;
        }
        /**
         * Updates report one changed row and deletes report none; neither touches the stored
         * paths.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void homeShowsNewestRingtonesWhichDownloadAndBecomeThePhonesRingtone() {
        // The provider is registered before the tab opens, so any media store access the app makes
        // goes to it.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        View home = MediaTabs.open("RINGTONE").getView();
        View topList = home.findViewById(R.id.topRecyclerView);
        // a first visit shows the newest ringtones on top
        List<Map<String, Object>> newest = StandIn.server().ringtones.stream()
                .sorted(Comparator.comparing(r -> -(Integer) r.get("id"))).collect(Collectors.toList());
        assertTrue(StandIn.waitUntil(() -> !DiscoverHubTest.texts(topList, R.id.tv_song_name).isEmpty()));
        List<String> shown = DiscoverHubTest.texts(topList, R.id.tv_song_name);
        // The names shown must be a prefix of that order: as many as are on screen, in the same
        // sequence.
        assertEquals(newest.subList(0, shown.size()).stream().map(r -> r.get("name")).collect(Collectors.toList()), shown);

        // a category tile opens that category's ringtones
        View party = tile(home.findViewById(R.id.include_ringtone_category), "Party ringtones");
        party.performClick();
        View categoryList = MediaTabs.follow(DiscoverRingtoneCategoryListActivity.class).findViewById(R.id.recycler_view);
        // Every name the Party category screen shows must be among the ringtones whose categoryId
        // is 3; not all of them need be on screen.
        List<Object> inCategory = StandIn.server().ringtones.stream().filter(r -> Integer.valueOf(3).equals(r.get("categoryId")))
                .map(r -> r.get("name")).collect(Collectors.toList());
        assertTrue(StandIn.waitUntil(() -> !DiscoverHubTest.texts(categoryList, R.id.tv_song_name).isEmpty()));
        assertTrue(inCategory.containsAll(DiscoverHubTest.texts(categoryList, R.id.tv_song_name)));

        // The first download button in the top list belongs to the newest ringtone, whose
        // publishId is watched below.
        DiscoverHubTest.find(topList, R.id.iv_download_button).get(0).performClick();
        String id = (String) newest.get(0).get("publishId");
        assertTrue(StandIn.waitUntil(() -> DownloadManager.getInstance().getTaskInfo(id) != null
                && DownloadManager.getInstance().getTaskInfo(id).getState() == 5));
        File file = new File(DownloadManager.getInstance().getTaskInfo(id).getLocalPath());
        // The downloaded file must lie directly in the download folder for type 3 and must not be
        // empty.
        assertEquals(DownloadFileUtils.getDownloadDirByType(3), file.getParent());
        assertTrue(file.length() > 0);
        // its preview now plays the downloaded file
        DiscoverHubTest.find(topList, R.id.fl_play).get(0).performClick();
        Intent play;
        // Other services may have been started first, so the queue is drained until the
        // MusicService intent comes up; its play action must carry the downloaded file's path.
        do {
            play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MusicService.class.getName().equals(play.getComponent().getClassName()));
        assertEquals("com.mobile.indiapp.action.PLAY", play.getAction());
        assertEquals(file.getAbsolutePath(), play.getStringExtra("playPath"));

        DownloadManagerActivity manager = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Several rows may show a more button, so only the one tagged with this task's publishId
        // is tapped.
        for (View more : DiscoverHubTest.find(manager.getWindow().getDecorView(), R.id.download_more_button)) {
            if (id.equals(more.getTag())) more.performClick();
        }
        // The popup's llset entry opens a dialog, and that dialog's OK button sets the ringtone.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.set_ringtone_alert_ok).performClick();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(manager, RingtoneManager.TYPE_RINGTONE);
        Cursor row = media.query(ringtone, null, null, null, null);
        // The default ringtone URI ends with the row id, and ids are positions plus one, so
        // position id − 1 holds the row; the query passes null args, so it returns every row and
        // the positions line up.
        assertTrue(row.moveToPosition((int) ContentUris.parseId(ringtone) - 1));
        assertEquals(file.getAbsolutePath(), row.getString(1));
        row.close();
    }

    private static View tile(View v, String name) {
        // Searches depth first for the first RingtoneCategoreView whose texts include the name; it
        // returns null if none does, and the click on the result then throws.
        if (v instanceof RingtoneCategoreView && ToolsScreens.texts(v, new ArrayList<>()).contains(name)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }
}
