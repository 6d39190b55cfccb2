/*
 * Drives the music screen end to end: the most-played album from the server's album list, its song
 * list, and the player. Every song URL is registered with ShadowMediaPlayer as 60 seconds long.
 * The test then plays, pauses, resumes and skips songs from the rows and from the notification,
 * lets the last song end, replays it, closes the player and downloads a song. runService plays the
 * system's part and delivers each queued start to one MusicService controller, which is created on
 * the first start and reused after that. tapNotification inflates the foreground notification's
 * layout and clicks one of its buttons, then delivers the start that click causes.
 */
package com.mobile.indiapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.indiapp.StandIn;
import com.mobile.indiapp.activity.DiscoverMusicListActivity;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.fragment.MediaTabs;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MusicPlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the first MusicService start; later starts go to the same instance, as they
     * would to a running service.
     */
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Runs the MusicService starts the app asked for, as the system would. */
    private void runService() {
        // Drains every queued start. Intents for other services are taken off the queue and
        // dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (MusicService.class.getName().equals(i.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(MusicService.class, i).create();
                }
                // Every delivery passes flags 0 and start id 1.
                service.withIntent(i).startCommand(0, 1);
            }
        }
        // Runs what the service posted, so row statuses and the notification are up to date before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a button of the player's notification. */
    private void tapNotification(int id) {
        // Needs a started service that is in the foreground; applying the notification's content
        // view into a FrameLayout builds real views whose buttons can be clicked.
        View shown = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        shown.findViewById(id).performClick();
        runService();
    }

    private String status(View row) {
        return MediaTabs.text(row, R.id.tv_play_status);
    }

    private String playing() {
        // The data source the shadow player last received, which identifies the song being played.
        return shadowOf(service.get().mediaPlayer).getDataSource().toString();
    }

    @Test
    public void homeAlbumSongPlaysPausesResumesSkipsClosesAndDownloads() {
        View home = MediaTabs.open("MUSIC").getView();
        // Collections.max keeps the first album with the highest "plays", which is the album the
        // home card must show. A "plays" value that is not an Integer throws ClassCastException.
        Map<String, Object> album = Collections.max(StandIn.server().albums, Comparator.comparing(a -> (Integer) a.get("plays")));
        List<Map<String, Object>> songs = (List<Map<String, Object>>) album.get("musics");
        for (Map<String, Object> song : songs) {
            // MediaInfo(60000, 0) gives each song a 60-second length with no preparation delay, so
            // the song completes once the looper passes 60 seconds.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource((String) song.get("downloadUrl")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        assertTrue(StandIn.waitUntil(() -> home.findViewById(R.id.music_album1).getVisibility() == View.VISIBLE));
        assertEquals(album.get("name"), MediaTabs.text(home.findViewById(R.id.music_album1), R.id.tv_song));
        home.findViewById(R.id.music_album1).performClick();
        DiscoverMusicListActivity screen = MediaTabs.follow(DiscoverMusicListActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Waits until a row with a play button is bound for every song.
        assertTrue(StandIn.waitUntil(() -> MediaTabs.rows(list, R.id.fl_play).size() == songs.size()));
        List<View> rows = MediaTabs.rows(list, R.id.fl_play);
        assertEquals(songs.get(0).get("name"), MediaTabs.text(rows.get(0), R.id.tv_song_name));
        View first = rows.get(0);
        View second = rows.get(1);
        View last = rows.get(rows.size() - 1);
        // The row shows the play label while its song is not playing and the stop label while it
        // plays.
        String play = app.getString(R.string.entertainment_music_status_play);
        String stop = app.getString(R.string.entertainment_music_status_stop);

        first.findViewById(R.id.fl_play).performClick();
        runService();
        assertEquals(DataSource.toDataSource((String) songs.get(0).get("downloadUrl")).toString(), playing());
        assertEquals(stop, status(first));
        // A second click on the playing row pauses it, which the asserts show as the play label
        // with playState 3; the third click resumes it.
        first.findViewById(R.id.fl_play).performClick();
        runService();
        assertEquals(play, status(first));
        assertEquals(3, MusicService.playState);
        first.findViewById(R.id.fl_play).performClick();
        runService();
        assertEquals(stop, status(first));

        // Next moves playback from the first row to the second.
        tapNotification(R.id.img_next);
        assertEquals(play, status(first));
        assertEquals(stop, status(second));
        last.findViewById(R.id.fl_play).performClick();
        runService();
        // Next on the last song keeps the last song playing rather than wrapping to the first.
        tapNotification(R.id.img_next);
        assertEquals(stop, status(last));
        assertEquals(DataSource.toDataSource((String) songs.get(songs.size() - 1).get("downloadUrl")).toString(), playing());
        // the last song ends; the notification's play button plays it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(4, MusicService.playState);
        // Changes how the shadow player handles calls made in a state it does not accept, ahead of
        // the replay from the completed state.
        shadowOf(service.get().mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        tapNotification(R.id.img_play);
        assertEquals(2, MusicService.playState);

        // Close stops the service by itself and resets the last row to the play label.
        tapNotification(R.id.img_close);
        assertEquals(play, status(last));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        first.findViewById(R.id.iv_download_button).performClick();
        String id = (String) songs.get(0).get("publishId");
        // Waits until the download task exists and reaches state 5.
        assertTrue(StandIn.waitUntil(() -> DownloadManager.getInstance().getTaskInfo(id) != null
                && DownloadManager.getInstance().getTaskInfo(id).getState() == 5));
        File file = new File(DownloadManager.getInstance().getTaskInfo(id).getLocalPath());
        // The file must sit in the download directory for type 4, and its length must equal the
        // server's "size".
        assertEquals(DownloadFileUtils.getDownloadDirByType(4), file.getParent());
        assertEquals(((Number) songs.get(0).get("size")).longValue(), file.length());
        // the row finds its finished download and offers no second one
        assertTrue(StandIn.waitUntil(() -> !MediaTabs.rows(list, R.id.fl_play).get(0).findViewById(R.id.iv_download_button).isEnabled()));
    }
}
