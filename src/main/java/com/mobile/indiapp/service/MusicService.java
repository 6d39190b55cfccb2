/*
 * Plays audio through one MediaPlayer, either a single path or a list of MusicInfoBean tracks, in
 * response to action strings that callers and the notification's own buttons send to
 * onStartCommand. Each state change writes the static playState and currentPlayTag and posts them
 * through EventBusManager, so other screens can follow playback. For a list, playCurrentTrack
 * prefers a local copy of the track, builds or refreshes the foreground notification and prepares
 * asynchronously. onPrepared then starts playback and queues handler message 1, and onCompletion
 * moves on through the list. updateNotification creates the notification object that the show,
 * load and Glide target code later edit in place.
 */
package com.mobile.indiapp.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.bean.MusicInfoBean;
import com.mobile.indiapp.download.DownloadFileUtils;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.manager.EventBusManager;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.LogUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.obogeap.mogen.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("NewApi")
public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "MusicService";

    /**
     * Tag of the item now loaded, posted with every state change; it is cleared to null after each
     * stop, error or completion. It is public and static, so it can be read without an instance of
     * the service.
     */
    public static String currentPlayTag = null;
    // 1 preparing, 2 playing, 3 paused, 4 stopped, 5 error
    public static int playState = 1;
    public static int lastErrorCode = 0;

    /**
     * Created in onCreate, then released and nulled in onDestroy. It is reset before every new
     * data source because setDataSource is only valid while the player is idle.
     */
    MediaPlayer mediaPlayer = null;
    WifiManager.WifiLock wifiLock = null;
    /**
     * Stays null until updateNotification first runs for a playlist track. After that the same
     * object is edited in place and re-posted with startForeground(1, ...).
     */
    Notification notification;


    /**
     * Replaced wholesale on each playlist PLAY; playlistIndex points into it and stays -1 until a
     * startIndex arrives.
     */
    ArrayList<MusicInfoBean> playlist = new ArrayList<MusicInfoBean>();
    int playlistIndex = -1;
    // 1 plays from the playlist, 2 plays a single path
    int playType = -1;
    /**
     * Message 1 is sent when playback starts or resumes and removed on pause; onDestroy clears all
     * messages and callbacks.
     */
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        // LocalBinder declares no members, so a bound client gets no handle to this service's
        // methods through it.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setLooping(false);

        // PARTIAL_WAKE_LOCK keeps the CPU running during playback while the screen is off; the
        // platform requires the WAKE_LOCK permission for this.
        mediaPlayer.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);

        handler = new MusicProgressHandler(this, "MusicServiceHandler");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (action != null && action.equals("com.mobile.indiapp.action.PLAY")) {

                String playTag = intent.getStringExtra("playTag");
                playType = intent.getIntExtra("playType", -1);

                // Stops whatever is loaded first: playing, preparing (1) or paused (3). State 4 is
                // posted with the old tag before the tag is cleared, so listeners learn which item
                // stopped. playState starts at 1, so even the first PLAY takes this branch, and it
                // only resets an idle player.
                if (mediaPlayer.isPlaying() || playState == 1 || playState == 3) {
                    mediaPlayer.reset();

                    playState = 4;
                    EventBusManager.getInstance().postMusicState(currentPlayTag,
                            playState,
                            0,
                            0,
                            0);
                    currentPlayTag = null;
                }

                // List mode copies the parcelled list into playlist, and startIndex must name an
                // entry in it.
                if (playType == 1) {
                    playlist.clear();
                    ArrayList<MusicInfoBean> arrayList = intent.getParcelableArrayListExtra("musicInfolists");
                    if (arrayList != null) {
                        playlist.addAll(arrayList);
                    }
                    playlistIndex = intent.getIntExtra("startIndex", -1);

                    playCurrentTrack();
                } else if (playType == 2) {
                    String playPath = intent.getStringExtra("playPath");

                    // The tag is set before playUrl so the preparing state it posts carries it.
                    // stopForeground removes any list notification, since single-path playback
                    // builds none.
                    currentPlayTag = playTag;
                    playUrl(playPath);

                    stopForeground(true);
                }
            } else if (action != null && action.equals("com.mobile.indiapp.action.STOP")) {
                // Unlike CLOSE, STOP leaves the service running, so a later PLAY or RESUME can
                // reuse it.
                mediaPlayer.reset();

                playState = 4;
                EventBusManager.getInstance().postMusicState(currentPlayTag,
                        playState,
                        0,
                        0,
                        0);
                currentPlayTag = null;

                stopForeground(true);
            } else if (action != null && action.equals("com.mobile.indiapp.action.PREVIOUS")) {
                LogUtils.debug(TAG, "ACTION_PREVIOUS");

                playPrevious();
            } else if (action != null && action.equals("com.mobile.indiapp.action.NEXT")) {
                LogUtils.debug(TAG, "ACTION_NEXT");

                playNext();
            } else if (action != null && action.equals("com.mobile.indiapp.action.RESUME")) {
                LogUtils.debug(TAG, "ACTION_RESUME");
                // A stopped list player has no data source to resume, so the current track is
                // restarted from its beginning instead; this covers the end of a list, where
                // onCompletion leaves state 4.
                if (playState == 4 && playType == 1) {
                    playCurrentTrack();
                    return super.onStartCommand(intent, flags, startId);
                }
                // Resumes a paused player: the notification swaps to the pause button, and message
                // 1 is sent at once rather than after the 500 ms delay used by onPrepared.
                showPlayingNotification();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.start();
                playState = 2;
                EventBusManager.getInstance().postMusicState(currentPlayTag,
                        playState,
                        0,
                        0,
                        0);
                handler.sendEmptyMessage(1);
            } else if (action != null && action.equals("com.mobile.indiapp.action.PAUSE")) {
                LogUtils.debug(TAG, "ACTION_PAUSE");
                // A source of "ACTIVITY" stops showPausedNotification from reporting its
                // statistics event; removing message 1 halts progress updates while paused.
                String reportSource = intent.getStringExtra("source");
                showPausedNotification(reportSource);
                mediaPlayer.pause();
                playState = 3;
                EventBusManager.getInstance().postMusicState(currentPlayTag,
                        playState,
                        0,
                        0,
                        0);
                handler.removeMessages(1);
            } else if (action != null && action.equals(
                    "com.mobile.indiapp.action.CLOSE")) {
                LogUtils.debug(TAG, "ACTION_CLOSE");

                closePlayer();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void playUrl(String playPath) {
        boolean isnetInfo = false;
        if (playPath.toLowerCase().contains("http://")
                || playPath.toLowerCase().contains("https://")) {
            isnetInfo = true;
        }

        if (!NetworkUtils.isNetworkAvailable(MusicService.this)
                && isnetInfo) {
            currentPlayTag = null;
            Toast.makeText(
                    MusicService.this,
                    getResources().getString(
                            R.string.notification_music_network_toast),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            mediaPlayer.reset();

            mediaPlayer.setDataSource(playPath);
            playState = 1;
            EventBusManager.getInstance().postMusicState(currentPlayTag,
                    playState,
                    0,
                    0,
                    0);
            mediaPlayer.prepareAsync();



        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without effect when the list is empty or the index is past its end.
     */
    public void playCurrentTrack() {
        if (playlist.isEmpty() || playlistIndex >= playlist.size())
            return;

        MusicInfoBean musicInfoBean = playlist.get(playlistIndex);
        if (musicInfoBean == null)
            return;

        currentPlayTag = musicInfoBean.getPlayTag();
        LogUtils.debug(TAG, currentPlayTag);

        // prefer a local copy of the track over streaming it
        File lacalFile = null;
        // A download URL beginning with "/" is taken as a file path. Otherwise it tries the
        // download manager's task for the publish id and then the path a type-4 download task
        // would use. The local file is used only if it exists; otherwise the download URL is
        // streamed.
        if (musicInfoBean.getDownloadUrl().startsWith("/")) {
            lacalFile = new File(musicInfoBean.getDownloadUrl());
        } else {
            DownloadTaskInfo info = DownloadManager.getInstance().getTaskInfo(musicInfoBean.getPublishId());
            if (null != info && !TextUtils.isEmpty(info.getLocalPath())) {
                lacalFile = new File(info.getLocalPath());
            } else {
                String filePath = DownloadFileUtils.getFilePath(DownloadHelper.createTaskInfo(4, musicInfoBean, 0));
                if (!TextUtils.isEmpty(filePath)) {
                    lacalFile = new File(filePath);
                }
            }
        }

        String playedPath = musicInfoBean.getDownloadUrl();
        if ((lacalFile != null && lacalFile.exists())) {
            playedPath = lacalFile.getAbsolutePath();
        }

        // Playback goes ahead when a local file exists or any network is up. For example,
        // "/sdcard/m.mp3" plays offline if present, while a missing local copy with no network
        // shows a toast after currentPlayTag has already been set.
        if ((lacalFile != null && lacalFile.exists()) || NetworkUtils.isNetworkAvailable(MusicService.this)) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playedPath);
                playState = 1;
                EventBusManager.getInstance().postMusicState(currentPlayTag,
                        playState,
                        0,
                        0,
                        0);
                updateNotification(playlist.get(playlistIndex));
                // The notification is built and posted in the foreground before the asynchronous
                // prepare, so the service is promoted while the track loads.
                startForeground(1, notification);

                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();

                // On failure the player is reset and state 4 is posted, but the playState field
                // keeps the 1 written above.
                mediaPlayer.reset();

                EventBusManager.getInstance().postMusicState(currentPlayTag,
                        4,
                        0,
                        0,
                        0);
                currentPlayTag = null;
            }
        } else {
            Toast.makeText(MusicService.this,
                    getResources().getString(R.string.notification_music_network_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void playPrevious() {
        // Moves back only when an earlier track exists. At index 0 nothing happens; at index 2 the
        // current track is stopped and index 1 plays.
        if (playlistIndex - 1 >= 0) {
            playlistIndex--;
            mediaPlayer.reset();

            playState = 4;
            EventBusManager.getInstance().postMusicState(currentPlayTag,
                    playState,
                    0,
                    0,
                    0);
            currentPlayTag = null;

            playCurrentTrack();

            StatisticsManager.getInstance().reportEvent(
                    "10001", "30_5_3_0_0", (String) null, null);
        }
    }

    /**
     * Stops and removes the notification, then stopSelf ends the service; onDestroy then releases
     * the player.
     */
    public void closePlayer() {
        mediaPlayer.reset();

        playState = 4;
        EventBusManager.getInstance().postMusicState(currentPlayTag,
                playState,
                0,
                0,
                0);
        currentPlayTag = null;

        stopForeground(true);

        stopSelf();

        StatisticsManager.getInstance().reportEvent(
                "10001", "30_5_5_0_0", (String) null, null);
    }

    public void playNext() {
        // Moves on only when a later track exists. With 3 tracks, index 2 does nothing, and index
        // 1 plays index 2.
        if (playlistIndex < playlist.size() - 1) {
            playlistIndex++;
            mediaPlayer.reset();

            playState = 4;
            EventBusManager.getInstance().postMusicState(currentPlayTag,
                    playState,
                    0,
                    0,
                    0);
            currentPlayTag = null;

            playCurrentTrack();

            StatisticsManager.getInstance().reportEvent(
                    "10001", "30_5_4_0_0", (String) null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the player is nulled here and release must not run twice.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        releaseWifiLock();

        currentPlayTag = null;

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        LogUtils.debug(TAG, "onPrepared");

        // Handles both play modes, since playUrl and playCurrentTrack both end in prepareAsync.
        // The first progress message follows after 500 ms.
        mediaPlayer.start();

        playState = 2;
        EventBusManager.getInstance().postMusicState(currentPlayTag,
                playState,
                0,
                0,
                0);

        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {

        LogUtils.debug(TAG, "onError" + " what:" + what + " extra:" + extra);

        // The what and extra codes travel in the last two fields of the posted state, and the tag
        // is cleared after posting.
        playState = 5;
        lastErrorCode = 0;

        mediaPlayer.reset();
        EventBusManager.getInstance().postMusicState(currentPlayTag,
                playState,
                0,
                what,
                extra);
        currentPlayTag = null;

        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        LogUtils.debug(TAG, "percent:" + percent);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtils.debug(TAG, "onCompletion");

        // In single-path mode it only stops and clears the tag.
        if (playType == 2) {
            mediaPlayer.reset();

            playState = 4;
            lastErrorCode = 0;
            EventBusManager.getInstance().postMusicState(currentPlayTag,
                    playState,
                    0,
                    0,
                    0);
            currentPlayTag = null;
        } else if (playType == 1) {
            mediaPlayer.reset();

            playState = 4;
            lastErrorCode = 0;
            EventBusManager.getInstance().postMusicState(currentPlayTag,
                    playState,
                    0,
                    0,
                    0);
            currentPlayTag = null;

            // Advances automatically while a later track exists. After the last track the
            // notification flips back to the play button and stays in the foreground, so RESUME
            // can restart that track.
            if (playlistIndex < playlist.size() - 1) {
                playlistIndex++;
                playCurrentTrack();
            } else {
                if (AndroidUtils2.isJellyBeanOrLater()) {
                    notification.bigContentView.setViewVisibility(R.id.img_pause, View.GONE);
                    notification.bigContentView.setViewVisibility(R.id.img_play, View.VISIBLE);
                }
                notification.contentView.setViewVisibility(R.id.img_pause, View.GONE);
                notification.contentView.setViewVisibility(R.id.img_play, View.VISIBLE);

                startForeground(1, notification);
            }

        }
    }

    // Service Stub
    public class LocalBinder extends Binder {

    }

    private final IBinder binder = new LocalBinder();

    /**
     * The null check and reset to null make repeated calls harmless.
     */
    public void releaseWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }


    /**
     * Builds the notification once, then on every call refreshes the title, the artist, the
     * enabled state of previous/next, and the button shown.
     */
    public void updateNotification(MusicInfoBean musicInfoBean) {


        String rootTitle = musicInfoBean.getName();
        String artist = musicInfoBean.getArtist();

        if (notification == null) {

            // Every action PendingIntent uses request code 0. Their intents differ by action, so
            // the platform keeps them as separate PendingIntents instead of merging them.
            Intent pre = new Intent("com.mobile.indiapp.action.PREVIOUS");
            pre.setClass(this, MusicService.class);
            PendingIntent pPIntent = PendingIntent.getService(this, 0, pre,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent next = new Intent("com.mobile.indiapp.action.NEXT");
            next.setClass(this, MusicService.class);
            PendingIntent pNIntent = PendingIntent.getService(this, 0, next,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent pause = new Intent("com.mobile.indiapp.action.PAUSE");
            pause.setClass(this, MusicService.class);
            PendingIntent pPauseIntent = PendingIntent.getService(this, 0, pause,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent resume = new Intent("com.mobile.indiapp.action.RESUME");
            resume.setClass(this, MusicService.class);
            PendingIntent pResumeIntent = PendingIntent.getService(this, 0, resume,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent close = new Intent("com.mobile.indiapp.action.CLOSE");
            close.setClass(this, MusicService.class);
            PendingIntent pCloseIntent = PendingIntent.getService(this, 0, close,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Priority 2 is the platform's maximum notification priority.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher).setContentTitle(rootTitle).setContentText(artist).setOngoing(false).setPriority(2).setTicker(rootTitle);

            if (AndroidUtils2.isJellyBeanOrLater()) {
                RemoteViews remoteLargeViews = new RemoteViews(getPackageName(),
                        R.layout.notification_music_layout);


                // The expanded view is assigned after build, replacing the layout the
                // BigPictureStyle would otherwise give.
                builder.setStyle(new NotificationCompat.BigPictureStyle());
                notification = builder.build();
                notification.bigContentView = remoteLargeViews;


                remoteLargeViews.setTextViewText(R.id.title, rootTitle);
                remoteLargeViews.setTextViewText(R.id.summary, artist);


                remoteLargeViews.setOnClickPendingIntent(R.id.img_before, pPIntent);
                remoteLargeViews.setOnClickPendingIntent(R.id.img_next, pNIntent);
                remoteLargeViews.setOnClickPendingIntent(R.id.img_play, pResumeIntent);
                remoteLargeViews.setOnClickPendingIntent(R.id.img_pause, pPauseIntent);
                remoteLargeViews.setOnClickPendingIntent(R.id.img_close, pCloseIntent);

            }

            // Below Jelly Bean nothing has been built yet, so the notification comes straight from
            // the builder.
            if (notification == null) {
                notification = builder.build();
            }

            Intent resultIntent = new Intent(this, MainActivity.class);
            // Reported only when the notification is first created, not on each track change.
            StatisticsManager.getInstance().reportEvent("10010", "30_5_1_0_0",
                    (String) null, null);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            RemoteViews mContent = new RemoteViews(getPackageName(),
                    R.layout.notification_music_small_layout);

            mContent.setOnClickPendingIntent(R.id.img_before, pPIntent);
            mContent.setOnClickPendingIntent(R.id.img_next, pNIntent);
            mContent.setOnClickPendingIntent(R.id.img_play, pResumeIntent);
            mContent.setOnClickPendingIntent(R.id.img_pause, pPauseIntent);
            mContent.setOnClickPendingIntent(R.id.img_close, pCloseIntent);

            notification.contentView = mContent;
            notification.contentIntent = resultPendingIntent;

        }


        if (AndroidUtils2.isJellyBeanOrLater()) {

            notification.bigContentView.setTextViewText(R.id.title, rootTitle);
            notification.bigContentView.setTextViewText(R.id.summary, artist);

            // Previous is disabled at index 0 and next at the last index. For example, with 3
            // tracks at index 2, previous is enabled and next disabled.
            if (playlistIndex == 0) {
                notification.bigContentView.setBoolean(R.id.img_before, "setEnabled", false);
            } else {
                notification.bigContentView.setBoolean(R.id.img_before, "setEnabled", true);
            }
            if (playlistIndex < playlist.size() - 1) {
                notification.bigContentView.setBoolean(R.id.img_next, "setEnabled", true);
            } else {
                notification.bigContentView.setBoolean(R.id.img_next, "setEnabled", false);
            }
        }

        notification.contentView.setTextViewText(R.id.title, rootTitle);
        notification.contentView.setTextViewText(R.id.summary, artist);


        if (playlistIndex == 0) {
            notification.contentView.setBoolean(R.id.img_before, "setEnabled", false);
        } else {
            notification.contentView.setBoolean(R.id.img_before, "setEnabled", true);
        }
        if (playlistIndex < playlist.size() - 1) {
            notification.contentView.setBoolean(R.id.img_next, "setEnabled", true);
        } else {
            notification.contentView.setBoolean(R.id.img_next, "setEnabled", false);
        }

        if (AndroidUtils2.isJellyBeanOrLater()) {
            notification.bigContentView.setViewVisibility(R.id.img_pause, View.VISIBLE);
            notification.bigContentView.setViewVisibility(R.id.img_play, View.GONE);
        }
        // A freshly loaded track always shows the pause button.
        notification.contentView.setViewVisibility(R.id.img_pause, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.img_play, View.GONE);


        // Below Ice Cream Sandwich every button is hidden, and tapping the notification sends STOP
        // instead of opening MainActivity. This runs on every call and overwrites contentIntent
        // each time.
        if (!AndroidUtils2.isIceCreamSandwichOrLater()) {
            notification.contentView.setViewVisibility(R.id.img_before, View.GONE);
            notification.contentView.setViewVisibility(R.id.img_next, View.GONE);
            notification.contentView.setViewVisibility(R.id.img_play, View.GONE);
            notification.contentView.setViewVisibility(R.id.img_pause, View.GONE);
            notification.contentView.setViewVisibility(R.id.img_close, View.GONE);

            Intent close = new Intent("com.mobile.indiapp.action.STOP");
            close.setClass(this, MusicService.class);
            PendingIntent pCloseIntent = PendingIntent.getService(this, 0, close,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pCloseIntent;

        }

        loadAlbumArt(musicInfoBean.getPicture());
    }

    public void showPlayingNotification() {

        // Any exception is swallowed, so when no notification has been built yet (single-path
        // playback) nothing is shown.
        try {
            if (AndroidUtils2.isJellyBeanOrLater()) {
                notification.bigContentView.setViewVisibility(R.id.img_pause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.img_play, View.GONE);
            }

            notification.contentView.setViewVisibility(R.id.img_pause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.img_play, View.GONE);

            startForeground(1, notification);
        } catch (Exception e) {
            // ignored
        }
    }

    public void showPausedNotification(String reportSource) {

        try {
            if (AndroidUtils2.isJellyBeanOrLater()) {
                notification.bigContentView.setViewVisibility(R.id.img_pause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.img_play, View.VISIBLE);
            }

            notification.contentView.setViewVisibility(R.id.img_pause, View.GONE);
            notification.contentView.setViewVisibility(R.id.img_play, View.VISIBLE);

            startForeground(1, notification);

            // Reports the pause unless the source is exactly "ACTIVITY"; a null or empty source
            // still reports.
            if (TextUtils.isEmpty(reportSource) || !reportSource.equals("ACTIVITY")) {
                StatisticsManager.getInstance().reportEvent(
                        "10001", "30_5_2_0_0", (String) null, null);
            }

        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Posts a placeholder image at once, then Glide loads the picture asynchronously and
     * NotificationArtTarget swaps it in when ready. Unlike the show methods, this has no try block
     * around the notification.
     */
    public void loadAlbumArt(String picture) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_tab_music);

        if (AndroidUtils2.isJellyBeanOrLater()) {
            notification.bigContentView.setImageViewBitmap(R.id.special_bitmap, bitmap);
        }
        notification.contentView.setImageViewBitmap(R.id.special_bitmap, bitmap);

        startForeground(1, notification);


        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(picture)
                .into(new NotificationArtTarget(this));

    }
}
