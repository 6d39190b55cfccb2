/*
 * Shows the time left until a set publish time as zero-padded days, hours, minutes and seconds,
 * refreshed once a second on the view's own message queue. setPublishTime arms it, start schedules
 * the first tick, and each tick reposts itself until the time has passed. The listener is then
 * notified once. Losing window focus, becoming GONE or being detached stops it, and regaining
 * focus starts it again unless it already finished.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class CountdownView extends FrameLayout {

    public static final String TAG = CountdownView.class.getSimpleName();

    public interface CountdownListener {
        void onCountdownFinished();
    }

    private final long mTickInterval = 1000;

    private long mPublishTime = 0;

    /**
     * Every tick checks this first, so a tick already queued does nothing after stop.
     */
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Set once the deadline passes, and it blocks start until setPublishTime clears it.
     */
    private boolean finished = false;

    private TextView daysView;
    private TextView hoursView;
    private TextView minutesView;
    private TextView secondsView;

    private CountdownListener countdownListener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.countdown_layout, this, true);
        daysView = (TextView) view.findViewById(R.id.days);
        hoursView = (TextView) view.findViewById(R.id.hours);
        minutesView = (TextView) view.findViewById(R.id.minutes);
        secondsView = (TextView) view.findViewById(R.id.seconds);
    }

    /**
     * 倒计时控件显示时间
     */
    final void tick() {
        if (!running.get()) {
            return;
        }

        long currentTs = System.currentTimeMillis();
        // Whole seconds left, clamped to 0 once past. Example: 90061 s gives 1 day, 1 hour, 1
        // minute and 1 second, shown as 01 01 01 01.
        long tsDiff = (mPublishTime - currentTs) / 1000;
        tsDiff = Math.max(tsDiff, 0);

        long secs = tsDiff % 60;
        long mins = tsDiff % 3600 / 60;
        long hours = tsDiff % 86400 / 3600;
        long days = tsDiff / 86400;

        String daysStr = pad(days);
        String hoursStr = pad(hours);
        String minutesStr = pad(mins);
        String secondsStr = pad(secs);

        daysView.setText(daysStr);
        hoursView.setText(hoursStr);
        minutesView.setText(minutesStr);
        secondsView.setText(secondsStr);

        // The comparison is strict, so when the deadline equals now the view shows all zeros and
        // ticks once more before finishing.
        if (mPublishTime < currentTs) {
            running.set(false);
            finished = true;
            if (countdownListener != null) {
                countdownListener.onCountdownFinished();
            }
        } else {
            postDelayed(tickRunnable, mTickInterval);
        }
    }

    private String pad(long number) {
        // Pads only up to two digits: 5 becomes "05", while 123 days stays "123".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is cleared, so a view attached again later needs setCountdownListener
        // again.
        running.set(false);
        countdownListener = null;
        removeCallbacks(tickRunnable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops the countdown. INVISIBLE keeps ticking, and making the view visible
        // again does not restart it.
        if (visibility == GONE) {
            stop();
        }
    }

    public void setPublishTime(long publishTime) {
        mPublishTime = publishTime;
        finished = false;
    }

    public void start() {
        if (mPublishTime > 0 && !finished) {
            running.set(true);
            // Removing pending ticks first keeps repeated start calls, such as from focus changes,
            // from running two tick chains. The first tick comes after half an interval, 500 ms.
            removeCallbacks(tickRunnable);
            postDelayed(tickRunnable, mTickInterval / 2);
        }
    }

    public void stop() {
        running.set(false);
        removeCallbacks(tickRunnable);
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }
}
