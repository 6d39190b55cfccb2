/*
 * A music play row that inflates its layout into itself and has ButterKnife fill its nine
 * annotated fields through the generated binder. Getters then expose those child views so callers
 * can set text, progress and click handling. The fields are package-private so the binder can
 * assign them.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MusicPlayView extends FrameLayout {

    /**
     * Each id must exist in discover_music_play_item_layout, because the binder requires every
     * view.
     */
    @Bind(R.id.fl_play)
    MusicPlayImageView musicPlayImageView;
    @Bind(R.id.tv_index)
    TextView tvIndex;
    @Bind(R.id.tv_song_name)
    TextView tvSongName;
    @Bind(R.id.tv_line)
    TextView tvLine;
    @Bind(R.id.tv_singer_name)
    TextView tvSingerName;
    @Bind(R.id.tv_time)
    TextView tvPlayTime;
    @Bind(R.id.iv_download_button)
    ImageView ivDownloadButton;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.circle_progress)
    CircleProgress circleProgress;

    /**
     * Only the XML constructor exists, so this row is created by layout inflation.
     */
    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.discover_music_play_item_layout, this, true);
        // Binding must follow inflation, because the views it looks up exist only after inflate()
        // returns.
        ButterKnife.bind(this, rootView);
    }

    public TextView getTvLine() {
        return tvLine;
    }

    public MusicPlayImageView getMusicPlayImageView() {
        return musicPlayImageView;
    }

    public TextView getTvIndex() {
        return tvIndex;
    }

    public TextView getTvSongName() {
        return tvSongName;
    }

    public TextView getTvSingerName() {
        return tvSingerName;
    }

    public TextView getTvPlayTime() {
        return tvPlayTime;
    }

    public ImageView getIvDownloadButton() {
        return ivDownloadButton;
    }

    public CircleProgress getCircleProgress() {
        return circleProgress;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
