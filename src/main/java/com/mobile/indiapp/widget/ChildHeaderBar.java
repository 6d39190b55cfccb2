/*
 * A header bar for child pages, built on HeaderBar. It supplies its layout id, binds the inflated
 * views in onViewCreated and routes taps either to back navigation or to three optional
 * right-button listeners. The setters change the title, icons, visibility, icon tint and
 * background. Most of them check the bound view for null, so they do nothing before onViewCreated
 * has run. mContext, mNavigationListener and setBarColor come from HeaderBar.
 */
package com.mobile.indiapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obogeap.mogen.R;

public class ChildHeaderBar extends HeaderBar {

    /**
     * All of these are null until onViewCreated binds them.
     */
    @Bind(R.id.navigation_button) ImageView mNavigationButton;
    @Bind(R.id.title_textview) TextView mTitleTextview;
    @Bind(R.id.right_button1) ImageView mRightButton1;
    @Bind(R.id.right_button2) ImageView mRightButton2;
    @Bind(R.id.layout_root) RelativeLayout layoutRoot;
    @Bind(R.id.right_button) Button rightButton;
    @Bind(R.id.detail_header_download_num_view) DownloadTextView mDownloadTextView;

    /**
     * Each listener may stay null, in which case onClick ignores taps on that button.
     */
    private OnRightButton1ClickListener rightButton1Listener;
    private OnRightButton2ClickListener rightButton2Listener;
    private OnRightButtonClickListener rightButtonListener;

    public ChildHeaderBar(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_child_header_bar_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The ids are looked up in the inflated view passed in, which is also the source the
        // binder receives.
        ButterKnife.bind(this, view);
    }

    public void onDestroy() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.navigation_button, R.id.right_button2, R.id.right_button1,R.id.right_button})
    public void onClick(View v) {
        // For the back button, a navigation listener takes precedence. Without one, an Activity
        // context gets onBackPressed, and any other context gets nothing. Note that the callback
        // names do not follow the button numbers: right_button2 calls onClick5, right_button1
        // calls onClick3, and right_button calls onClick4.
        switch (v.getId()) {
            case R.id.navigation_button:
                if (mNavigationListener != null) mNavigationListener.onBackClick(v);
                else if (mContext != null && mContext instanceof Activity) {
                    Activity activity = ((Activity) mContext);
                    activity.onBackPressed();
                }
                break;
            case R.id.right_button2:
                if (rightButton2Listener != null) rightButton2Listener.onClick5(v);
                break;
            case R.id.right_button1:
                if (rightButton1Listener != null) rightButton1Listener.onClick3(v);
                break;
            case R.id.right_button:
                if (rightButtonListener != null) rightButtonListener.onClick4(v);
                break;
        }
    }

    public interface OnRightButton1ClickListener {
        public void onClick3(View v);
    }
    public interface OnRightButton2ClickListener {
        public void onClick5(View v);
    }
    public interface OnRightButtonClickListener {
        public void onClick4(View v);
    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // The base class is always given the title; the text view is updated only once it is
        // bound.
        if (mTitleTextview != null) mTitleTextview.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleTextview != null) mTitleTextview.setText(title);
    }

    public void setNavigationIcon(Drawable drawable) {
        if (mNavigationButton != null) {
            mNavigationButton.setImageDrawable(drawable);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleTextview != null) {
            mTitleTextview.setTextColor(color);
        }
    }

    public void hideDownloadNotice() {
        if (mDownloadTextView != null) {
            mDownloadTextView.setDownloadCountNotice(false);
        }
    }

    public void setNavigationIconRes(int drawableId) {
        // Unlike the direct setters, this loads through mContext before any null check on the
        // view, so it needs a valid context even when the button is unbound.
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setNavigationIcon(drawable);
    }

    public void setRightButton1Visible(boolean visible) {
        if (mRightButton1 != null) {
            mRightButton1.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightButtonVisible(boolean visible) {
        if (rightButton != null) {
            rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightButton2Visible(boolean visible) {
        if (mRightButton2 != null) {
            mRightButton2.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightButton1Icon(Drawable drawable) {
        if (mRightButton1 != null) {
            mRightButton1.setImageDrawable(drawable);
        }
    }

    public void setRightButton1IconRes(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setRightButton1Icon(drawable);
    }

    public void setRightButtonText(String text){

        if(rightButton!=null){
            rightButton.setText(text);
        }
    }

    public void setRightButton2Icon(Drawable drawable) {
        if (mRightButton2 != null) {
            mRightButton2.setImageDrawable(drawable);
        }
    }

    public void setRightButton2IconRes(int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setRightButton2Icon(drawable);
    }

    public void setRightButton1Listener(OnRightButton1ClickListener rightButton1Listener) {
        this.rightButton1Listener = rightButton1Listener;
    }

    public void setRightButtonListener(ChildHeaderBar.OnRightButtonClickListener rightButtonListener){
        this.rightButtonListener = rightButtonListener;
    }

    public void setRightButton2Listener(OnRightButton2ClickListener rightButton2Listener) {
        this.rightButton2Listener = rightButton2Listener;
    }

    public void resetIcons() {
        // The icons are reset only when all three views are bound, back to the white selectors.
        // Any color filter set by setIconsAlpha stays on.
        if (mNavigationButton != null && mRightButton1 != null && mRightButton2 != null) {

            mNavigationButton.setImageResource(R.drawable.common_actionbar_ic_return_white_selector);
            mRightButton1.setImageResource(R.drawable.common_actionbar_ic_download_white_selector);
            mRightButton2.setImageResource(R.drawable.common_actionbar_ic_search_white_selector);

        }
    }

    public void setIconsAlpha(float alpha) {
        if (mNavigationButton != null && mRightButton1 != null && mRightButton2 != null) {

            // The alpha is scaled by 0.6 before being applied to black, so an alpha of 1 passes
            // 0.6 and an alpha of 0.5 passes 0.3. SRC_ATOP tints only the icons' opaque pixels.
            int color = ColorUtil.applyAlpha(0.6f * alpha, Color.BLACK);

            mNavigationButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mRightButton1.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mRightButton2.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        }
    }

    public RelativeLayout getLayoutRoot() {
        return layoutRoot;
    }

    public int getBarHeight() {
        // This returns 0 when the root is unbound, and also before layout, when its height is
        // still 0.
        return layoutRoot != null ? layoutRoot.getHeight() : 0;
    }

    /**
     * The drawable fills the bar behind its buttons, e.g. a shadow that fades in while a page
     * scrolls under the bar.
     */
    public void setShadowDrawable(Drawable drawable) {
        if (layoutRoot != null) layoutRoot.setBackgroundDrawable(drawable);
    }

    /**
     * Style 0 is the clear bar laid over a page's header picture; any other style is the plain
     * white bar.
     */
    public void setBarStyle(int style) {
        setBarColor(style == 0 ? Color.TRANSPARENT : Color.WHITE);
    }
}
