/*
 * Shows an app's icon and name under a scanning overlay and starts the scan animation on request.
 * Child views are looked up in onFinishInflate, so the view must be inflated from a layout that
 * contains them before setAppInfo or startScan is used. startScan makes the view visible and posts
 * ScanStartRunnable on handler after 200 ms. Detaching from the window removes every pending
 * callback and message from that handler.
 */
package com.mobile.indiapp.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

public class ScannerAppView extends RelativeLayout {

    ImageView frontView;
    private ImageView iconView;
    private TextView nameView;
    int scanStep;
    int scanSize;
    TextView scannerText;
    int scanLineCount = 2;
    Handler handler = new ScannerHandler(this, "ScannerAppViewHandler");
    int scanOffset = 0;

    public ScannerAppView(Context context) {
        super(context);
    }

    public ScannerAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScannerAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScannerAppView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // Read from a dimension resource in pixels and truncated to an int.
        scanSize = (int) (getContext().getResources().getDimension(R.dimen.installer_scan_size));
        frontView = (ImageView) findViewById(R.id.scanner_app_front);
        iconView = (ImageView) findViewById(R.id.scanner_app_icon);
        nameView = (TextView) findViewById(R.id.scanner_app_name);
        scannerText = (TextView) findViewById(R.id.scanner_text);
    }

    /**
     * 开始扫描动画
     */
    public void startScan() {
        setVisibility(View.VISIBLE);
        // The start runs later on handler, so detaching within the 200 ms cancels it before it
        // begins.
        handler.postDelayed(new ScanStartRunnable(this), 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes all callbacks and messages, not just the start runnable.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ScanListener {
        void onScanFinished();
    }

    ScanListener listener;
    ValueAnimator scanAnimator;

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * 设置包信息
     *
     * @param icon app图标
     * @param app  app名称.
     */
    public void setAppInfo(Drawable icon, String app) {
        // iconView and nameView stay null until inflation finishes, so calls made before then
        // fail.
        iconView.setImageDrawable(icon);
        nameView.setText(app);
    }

}
