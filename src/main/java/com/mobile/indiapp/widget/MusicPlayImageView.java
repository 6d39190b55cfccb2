/*
 * A play button image that shows one of three drawables from stateResIds: 0 for play, 1 for
 * loading, 2 for pause. showLoading() also starts a rotation through ViewUtils; showPausing() and
 * showPlayState() clear it if present. An optional progress bar is set to the given value when
 * paused and reset to 0 on loading and on play.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mobile.indiapp.util.ViewUtils;
import com.obogeap.mogen.R;

public class MusicPlayImageView extends ImageView {

    public MusicPlayImageView(Context context) {
        super(context);
    }

    public MusicPlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    ProgressBar progressBar;

    /**
     * Field initializers run in order, so this value is already set when stateResIds is built; a
     * later change takes effect only through setPlayButtonDefaultResId(), which rebuilds the
     * array.
     */
    int defaultResId = R.drawable.button_music_play;
    //左视图播放暂停按钮对应的3种显示的状态
    int[] stateResIds = {defaultResId, //初始值：播放和暂停状态
            R.drawable.music_loading,//点击播放时，开始加载的状态
            R.drawable.button_music_pause};//播放中间状态

    /**
     * 显示暂停状态，还有progress值
     *
     * @param progress
     */
    public void showPausing(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (getAnimation() != null) {
            clearAnimation();
        }
        // Index 2 is the pause drawable.
        setImageResource(stateResIds[2]);
    }


    public void showLoading() {
        setImageResource(stateResIds[1]);
        ViewUtils.startRotateAnimation(this);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * 显示播放状态
     */
    public void showPlayState() {
        setImageResource(stateResIds[0]);

        if (getAnimation() != null) {
            clearAnimation();
        }

        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * 初始化图标
     */
    public void showDefaultIcon() {
        // Changes only the image; any running rotation and the progress value stay as they are.
        setImageResource(stateResIds[0]);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setPlayButtonDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
        stateResIds = new int[]{this.defaultResId, //初始值：播放和暂停状态
                R.drawable.music_loading,//点击播放时，开始加载的状态
                R.drawable.button_music_pause};//播放中间状态
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After reattachment, progress updates are dropped until setProgressBar() is called again.
        progressBar = null;
    }
}
