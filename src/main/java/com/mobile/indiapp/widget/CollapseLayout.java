/*
 * A home-screen header that shrinks from an expanded height to a collapsed height as a progress
 * value goes from 0 to 1. It slides the banner up and passes the progress to the tab layout and
 * its background drawable. onFinishInflate finds the tab layout and banner and reads both heights,
 * so the other methods rely on inflation having finished. The banner methods forward data and
 * auto-scroll to the banner only when it was found.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.bean.HeadAgility;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

import java.util.List;

public class CollapseLayout extends FrameLayout {

    /**
     * 头部背景层
     */
    private HeaderBackgroundDrawable headerDrawable;

    private HomeTabLayout tabLayout;
    private DiscoverBannerView bannerView;

    private float expandHeight;
    private float collapseHeight;
    /**
     * 过度高度
     */
    private float intervalHeight;
    private RequestManager requestManager;


    public CollapseLayout(Context context) {
        super(context);
    }

    public CollapseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabLayout = (HomeTabLayout) findViewById(R.id.tab_layout);
        expandHeight = getResources().getDimension(R.dimen.home_header_height);
        bannerView=(DiscoverBannerView)findViewById(R.id.include_banner);
        collapseHeight=getResources().getDimension(R.dimen.home_header_collapse_height);
        // For example, an expanded height of 200 and a collapsed height of 56 give 144 pixels to
        // collapse.
        intervalHeight=expandHeight-collapseHeight;


        // A single drawable serves as the tab layout's background and receives the same progress
        // as the tabs.
        headerDrawable = new HeaderBackgroundDrawable(Color.WHITE);


        tabLayout.setBackgroundDrawable(headerDrawable);
    }


    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
        tabLayout.setRequestManager(requestManager);
    }

    public void setHeadAgilitys(List<HeadAgility> headAgilitys) {
        if (headAgilitys != null && !headAgilitys.isEmpty()) {
            tabLayout.setHeadAgilitys(headAgilitys);
        }
    }

    /**
     * Progress is not clamped here. With the heights above, 0.5 sets the height to 128 and shifts
     * the banner up by 72. Changing layoutParams alone does not resize the view, hence
     * requestLayout. The parent must supply FrameLayout.LayoutParams, or the cast fails.
     */
    public void setCollapseProgress(float progress) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();

        layoutParams.height = (int) (expandHeight - intervalHeight * progress);

        requestLayout();

        ViewHelper.setTranslationY(bannerView, -(intervalHeight * progress));



        headerDrawable.setProgress(progress);
        tabLayout.setScrollProgress(progress);
    }

    public void expand() {
        // The runnable is posted to run after the current UI-thread work rather than immediately.
        post(new ExpandRunnable(this));
    }

    public void collapse() {
        post(new CollapseRunnable(this));
    }

    //设置banner数据
    public void seteBannerData(List<DiscoverBanner> banners){
        // The page type is set before the banners are passed in. The requestManager given to
        // setRequestManager is forwarded here, and it is null if that method was never called.
        if(bannerView!=null){
            bannerView.setPageType(1);
            bannerView.setBanners(banners, requestManager);
        }
    }

    public void setBannerVisiable(int visiable){
        if(bannerView!=null){
            bannerView.setVisibility(visiable);
        }
    }

    public void startBannerScroll(){
        if(bannerView!=null){
            bannerView.startAutoScroll();
        }
    }

    public void stopBannerScroll(){
        if(bannerView!=null){
            bannerView.stopAutoScroll();
        }
    }

    /**
     * The pixel distance between the expanded and collapsed heights, fixed in onFinishInflate.
     */
    public float getIntervalHeight(){return  intervalHeight;}

    public float getCollapseHeight(){return collapseHeight;}
    public float getExpandHeight(){return expandHeight;}
}
