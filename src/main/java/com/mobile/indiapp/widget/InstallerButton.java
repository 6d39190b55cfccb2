/*
 * A frame layout whose single caption reads open or install, depending on whether the bound app's
 * package is on the device. A tap either launches that app or installs the apk file at the bound
 * path. bind() stores the details and the path, then calls updateState(), which asks
 * AndroidUtils.isPackageAvailable and passes state 3 or 4 to setButtonUI(); onClick() dispatches
 * on that stored state. While attached to a window the button is registered with
 * InstalledPackageCache, and its add and remove callbacks recompute the state only for the bound
 * package. Before bind() the state is 0, so taps do nothing.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

import java.io.File;

/**
 * 安装按钮
 */

public class InstallerButton extends FrameLayout implements View.OnClickListener,PackageChangeListener2{
    protected TextView descView;
    protected AppDetails appDetails;
    private  String apkPath;
    protected AppUpdateBean updateBean = null;
    protected Context context;
    protected View rootView;
    /**
     * 3 means the package is installed and a tap opens it; 4 means it is not and a tap installs
     * the apk. Only setButtonUI() writes this field.
     */
    protected int buttonState;

    public InstallerButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InstallerButton(Context context, AttributeSet   set) {
        super(context, set);
        this.context = context;
        initView();
    }

    public InstallerButton(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * initialize view
     */
    protected void initView() {
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        // Because attachToRoot is true, inflate returns this view itself, so rootView is the
        // button and descView is one of its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.button_installer, this,true);
        descView = (TextView) rootView.findViewById(R.id.desc);
        this.setOnClickListener(this);

    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration in onDetachedFromWindow(), so package
        // callbacks reach the button only while it is on screen.
        InstalledPackageCache.getInstance().registerListener(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        InstalledPackageCache.getInstance().unregisterListener(this);
    }


    @Override
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();

        // Any state other than 3 or 4, including the initial 0, ignores the tap.
        switch (buttonState) {
            case 3: // installed
                openApp();
                break;
            case 4: // downloaded
                installApk();
                break;
            default:
                break;
        }
    }

    public void bind(AppDetails appDetails, String apkPath){
        // A null argument keeps the previous binding and state unchanged.
        if (appDetails == null) {
            return;
        }
        this.appDetails = appDetails;
        // The path may be null or empty; installApk() then does nothing.
        this.apkPath = apkPath;
        updateState();
    }


    protected void setButtonUI(int state) {
        // The state is stored before the switch, so onClick() follows it even for values that
        // change no caption.
        this.buttonState = state;
        switch (this.buttonState) {
            case 3: // installed
                showOpenButton();
                break;
            case 4: // downloaded
                showInstallButton();
                break;
            default:
                break;
        }

    }


    /**
     * 显示 安装
     */
    protected void showInstallButton() {
        descView.setVisibility(View.VISIBLE);
        String content = context.getResources().getString(R.string.button_install);
        descView.setText(content);
    }

    protected void showOpenButton() {
        descView.setVisibility(View.VISIBLE);
        String content = context.getResources().getString(R.string.button_open);
        descView.setText(content);
    }



    protected void installApk() {
        // With no path, neither the install nor either report happens.
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            AndroidUtils.installApkFile(context, file);
            // Both reports run after the install request is handed to AndroidUtils and are keyed
            // by the bound package name.
            AndroidUtils.reportEvent121_1(appDetails.getPackageName());

            StatisticsManager.getInstance().reportEvent("10010",
                    "83_0_5_0_0",
                    appDetails.getPackageName());
        }
    }

    protected void updateState(){
        // appDetails must be non-null here; bind() and both package callbacks check this before
        // calling.
        if (AndroidUtils.isPackageAvailable(context,appDetails.getPackageName())){
            setButtonUI(3);
        }else {
           setButtonUI(4);
        }
    }



    protected void openApp() {
        if (context != null) {
            AndroidUtils.openApp(context, appDetails.getPackageName());
        }
    }

    @Override
    public void onPackagesReloaded() {

    }

    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        // A change to any other package leaves the button as it is.
        if(appDetails != null && appDetails.getPackageName().equals(packageInfo.packageName))
        updateState();
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if(appDetails != null && appDetails.getPackageName().equals(packageName))
        updateState();
    }
}
