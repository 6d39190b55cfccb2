/*
 * A banner carousel that pages a ViewPager through DiscoverBanner items and moves forward one page
 * every scrollDelay milliseconds. setBanners builds the adapter, binds the indicator and posts the
 * first delayed message 768. BannerHandler receives that message and calls autoScrollNext, which
 * moves to the next page and posts the message again, so the cycle repeats. Attaching to a window
 * restarts the cycle, and detaching removes every pending message. The pager and indicator are
 * found in onFinishInflate, so setBanners must come after inflation.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mobile.indiapp.adapter.BannerPagerAdapter;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.listener.BannerClickListener;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class DiscoverBannerView extends RelativeLayout  {

    private  BannerPagerAdapter adapter;
    private List<DiscoverBanner> banners;

    private ViewPager pager;
    private ViewPagerIndicator indicator;

    /**
     * The handler holds this view only through a weak reference, so pending messages do not keep a
     * dropped view alive.
     */
    BannerHandler handler = new BannerHandler(this);
    private int pageType;

    /**
     * Delay in milliseconds, 8000 by default; a change takes effect the next time message 768 is
     * posted.
     */
    int scrollDelay = 8 * 1000;
     BannerClickListener itemClickListener;

    public void setBannerViewItemClickListener(BannerClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DiscoverBannerView(Context context) {
        super(context);
    }

    public DiscoverBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DiscoverBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        pager = (ViewPager) findViewById(R.id.common_banner_viewpaper);
        indicator = (ViewPagerIndicator) findViewById(R.id.common_banner_indicator_view);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
        if (adapter != null) {
            // This keeps a current adapter in step; an adapter created later by setBanners also
            // receives pageType.
            adapter.setPageType(pageType);
        }
    }

    public void setScrollDelay(int delay) {
        scrollDelay = delay;
    }

    public void setBanners(List<DiscoverBanner> data, com.bumptech.glide.RequestManager imageLoader) {
        // Null or empty data is ignored, and the previous banners and scrolling stay as they were.
        if (data != null && !data.isEmpty()) {
            // Each path that posts 768 removes it first, so at most one message 768 is pending at
            // a time.
            handler.removeMessages(768);
            banners = data;
            adapter = new BannerPagerAdapter(getContext(), banners, imageLoader);
            adapter.setBannerListener(new BannerPageListener(this));
            adapter.setPageType(pageType);
            pager.setAdapter(adapter);
            pager.setOffscreenPageLimit(1);
            indicator.bindViewPager(pager, data.size());
            pager.setOnTouchListener(new BannerTouchListener(this));

            handler.sendEmptyMessageDelayed(768, scrollDelay);
            // The view's own background is removed once banners are shown.
            setBackgroundDrawable(null);
        }
    }

    private void autoScrollNext() {
        if (getContext() == null || pager == null)
            return;

        // The next index is current plus one with no wrap here, and setCurrentItem is given true
        // so the move is animated.
        int nextItem = pager.getCurrentItem() + 1;
        pager.setCurrentItem(nextItem, true);
        handler.removeMessages(768);
        handler.sendEmptyMessageDelayed(768, scrollDelay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void startAutoScroll() {
        // There is nothing to scroll before banners are set, so no message is posted.
        if (banners != null && !banners.isEmpty()) {
            handler.removeMessages(768);
            handler.sendEmptyMessageDelayed(768, scrollDelay);
        }
    }

    public void stopAutoScroll() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    static class BannerHandler extends NamedHandler {

        private final WeakReference<DiscoverBannerView> viewRef;

        public BannerHandler(DiscoverBannerView view) {
            super("DiscoverBannerViewMyHandler");
            viewRef = new WeakReference<DiscoverBannerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiscoverBannerView view = viewRef.get();
            // If the view has been collected, the message is dropped and the scrolling stops.
            if (view != null)
                view.autoScrollNext();
        }
    }
}
