/*
 * Sends a file over Bluetooth from a child-header screen. onActivityCreated stores the
 * "mSharingApkPath" argument and sets the title. A click on the share button routes through
 * onClick to shareFileViaBluetooth, which builds an ACTION_SEND intent pinned to a Bluetooth
 * package and opens a chooser. Problems in the send step end in a short toast rather than a thrown
 * exception.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.List;

public class SharingBlueToothFragment extends BaseFragment2 {
    private String filePath;

    public static SharingBlueToothFragment newInstance() {
        return new SharingBlueToothFragment();
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_sharing_bluetooth_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // If the key is absent, filePath stays null and a later click only shows the share-failed
        // toast.
        filePath = bundle.getString("mSharingApkPath");

        getHeaderBar().setTitle(R.string.sharing_by_bluetooth);
        ((ChildHeaderBar)getHeaderBar()).hideDownloadNotice();
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }

    @OnClick(R.id.bluetooth_button_share_button)
    public void onClick(View v) {
        // Only the share button id is handled; any other id falls through silently.
        switch (v.getId()) {
            case R.id.bluetooth_button_share_button:
                shareFileViaBluetooth();
                break;
        }
    }

    private void shareFileViaBluetooth() {
        if (null != filePath) {
            try {
                File file = new File(filePath);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The wildcard type lets any kind of file be offered.
                intent.setType("*/*");
                intent.setPackage("com.android.bluetooth");
                PackageManager packageManager = NineAppsApplication.getAppContext().getPackageManager();
                // An empty result means the stock Bluetooth package has no matching activity on
                // this device.
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                // Some devices ship the MediaTek bluetooth app instead of the stock one
                if (list == null || list.size() < 1) {
                    intent.setPackage("com.mediatek.bluetooth");
                }
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                startActivity(Intent.createChooser(intent, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(NineAppsApplication.getAppContext(), NineAppsApplication.getAppContext().getString(R.string.bluetooth_open_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(NineAppsApplication.getAppContext(), NineAppsApplication.getAppContext().getString(R.string.fils_share_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only delegates to the parent class.
     */
    @Override
    public void onDestroyView12() {
        super.onDestroyView12();
    }
}
