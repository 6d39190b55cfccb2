/*
 * Shows a pull-to-refresh header whose visible height follows the finger. onMove resizes only the
 * inner container and switches between state 0 and 1 around the 56 dp threshold. releaseAction
 * either holds that height in state 2 or collapses the header. refreshComplete passes through
 * state 3 and returns to 0 with the header closed. Because the outer view uses bottom gravity, the
 * content stays pinned to the bottom edge as the container grows.
 */
package com.mobile.indiapp.widget.xrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obogeap.mogen.R;

/**
 * Pull-to-refresh header at the top of an XRecyclerView. It grows with the drag; released past
 * its full height it starts a refresh and stays open until refreshComplete.
 * States: 0 pull, 1 release to refresh, 2 refreshing, 3 done.
 */
public class ArrowRefreshHeader extends LinearLayout {
    private final LinearLayout container;
    private final TextView statusView;
    private final ProgressBar progressBar;
    /**
     * Full header height in pixels: the drag needed for release-to-refresh and the height held
     * while refreshing.
     */
    private final int measuredHeight;
    private int state = 0;

    public ArrowRefreshHeader(Context context) {
        super(context);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.BOTTOM);
        measuredHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                getResources().getDisplayMetrics());

        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(HORIZONTAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        statusView = new TextView(context);
        statusView.setText(R.string.xrecycler_pull_to_refresh);
        container.addView(progressBar);
        container.addView(statusView);
        // The container starts at height 0, so the header is hidden until the first downward drag.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setProgressStyle(int style) {
        // One look for every style: a small system spinner.
    }

    public int getState() {
        return state;
    }

    private void setState(int state) {
        // Repeated states return early, so the text is not reset on every move event.
        if (this.state == state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == 2 ? VISIBLE : GONE);
        if (state == 0) {
            statusView.setText(R.string.xrecycler_pull_to_refresh);
        } else if (state == 1) {
            statusView.setText(R.string.xrecycler_release_to_refresh);
        } else if (state == 2) {
            statusView.setText(R.string.xrecycler_refreshing);
        } else {
            statusView.setText(R.string.xrecycler_refresh_done);
        }
    }

    public int getVisiableHeight() {
        return container.getLayoutParams().height;
    }

    private void setVisiableHeight(int height) {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Clamped at 0, so an upward drag larger than the open height closes the header instead of
        // going negative.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public void onMove(float delta) {
        // Upward moves on a closed header are ignored, so ordinary list scrolling leaves it alone.
        if (getVisiableHeight() > 0 || delta > 0) {
            setVisiableHeight(getVisiableHeight() + (int) delta);
            // While refreshing (2) or done (3), a drag still resizes the header but no longer
            // changes the text. With a 168-pixel threshold, 170 pixels gives state 1 and 150
            // pixels gives state 0.
            if (state <= 1) {
                setState(getVisiableHeight() > measuredHeight ? 1 : 0);
            }
        }
    }

    /**
     * Called when the finger lifts: true when this release starts a refresh.
     */
    public boolean releaseAction() {
        boolean refreshing = false;
        if (getVisiableHeight() > measuredHeight && state < 2) {
            setState(2);
            refreshing = true;
        }
        // State 2 keeps the header open at full height, whether this release started the refresh
        // or one was already running; any other state closes it.
        setVisiableHeight(state == 2 ? measuredHeight : 0);
        return refreshing;
    }

    public void refreshComplete() {
        // Going through state 3 shows the done text just before state 0 restores the pull text.
        setState(3);
        setVisiableHeight(0);
        setState(0);
    }
}
