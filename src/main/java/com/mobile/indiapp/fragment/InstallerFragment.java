/*
 * Shows an APK file handed to the app: its icon, name, version and size, a scan animation, a
 * verdict and a list of recommended apps. setSource must be called first with the file's Uri and
 * MIME type; it sets isApkTrusted from the file name and size, and finishes the host activity if
 * the file does not exist. onActivityCreated then reads the APK, starts the scan, and requests
 * details and recommendations. Replies land in onResponseSuccess, which stores them in appDetails
 * and recommendApps. The package-visible updateInstallState and showRecommend leave their timing
 * to callers such as the scan listener, which holds a reference to this fragment.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.bean.ApkInfo;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.GetAppDetailsRequest;
import com.mobile.indiapp.request.GetRecommendAppRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.DownloadButton;
import com.mobile.indiapp.widget.HeaderBar;
import com.mobile.indiapp.widget.InstallerButton;
import com.mobile.indiapp.widget.RecommendView;
import com.mobile.indiapp.widget.ScannerAppView;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.List;

public class InstallerFragment extends DownloadAwareFragment implements View.OnClickListener, BaseRequestWrapper.ResponseListener {


    @Bind(R.id.installer_be_careful)
    TextView installerBeCareful;
    @Bind(R.id.installer_be_careful_tip)
    TextView installerBeCarefulTip;
    @Bind(R.id.installer_valid)
    TextView installerValid;
    @Bind(R.id.installer_app_version)
    TextView installerAppVersion;
    @Bind(R.id.installer_app_size)
    TextView installerAppSize;
    @Bind(R.id.installer_app_still_install)
    Button installerAppStillInstall;
    @Bind(R.id.installer_recommend)
    RecommendView installerRecommend;
    @Bind(R.id.installer_scrollview)
    ScrollView installerScrollview;
    @Bind(R.id.scanner_app_icon)
    ImageView scannerAppIcon;
    @Bind(R.id.scanner_app_front)
    ImageView scannerAppFront;
    @Bind(R.id.scanner_app_info)
    RelativeLayout scannerAppInfo;
    @Bind(R.id.scanner_app_name)
    TextView scannerAppName;
    @Bind(R.id.installer_contents)
    LinearLayout installerContents;
    @Bind(R.id.installer_scanner_layout)
    ScannerAppView installerScannerLayout;
    @Bind(R.id.scanner_text)
    TextView scannerText;
    @Bind(R.id.installer_app_download)
    DownloadButton installerAppDownload;
    @Bind(R.id.installer_app_install)
    InstallerButton installerAppInstall;


    /**
     * Both are set only by setSource. onActivityCreated finishes the host activity when either is
     * missing, or when the MIME type does not end with the APK MIME type.
     */
    private Uri apkUri;
    private String mimeType;


    private ApkInfo apkInfo;
    private List<AppDetails> recommendApps;
    /**
     * Filled with a local placeholder by loadAppDetails when isApkTrusted is true, or by a
     * GetAppDetailsRequest reply otherwise. updateInstallState treats null as no details yet.
     */
    AppDetails appDetails;
    /**
     * A package-visible flag this class only reads. While it is false, a recommendation reply is
     * stored but not shown.
     */
    boolean isRecommendPending;
    /**
     * Decides which buttons and warnings updateInstallState shows, whether loadAppDetails builds
     * details locally, and what the still-install button does.
     */
    boolean isApkTrusted;

    private ChildHeaderBar headerBar;
    private Context context;


    /**
     * Must run before onActivityCreated, which reads apkUri and mimeType. Example: the path
     * /sdcard/9apps_x.apk gives lastPubPath "/9apps_x.apk", which contains "9apps", so the flag
     * becomes true. Any file larger than 5 MiB (5,242,880 bytes) also sets the flag to true,
     * whatever its name.
     */
    public void setSource(Uri uri, String mimeType) {
        this.apkUri = uri;
        this.mimeType = mimeType;

        try {
            if (apkUri != null) {
                String path = apkUri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    String lastPubPath = null;
                    // The index > 0 test skips a file directly under the root. For "/a.apk" the
                    // separator sits at 0, so lastPubPath stays null and all three name checks are
                    // skipped, though the size check below still runs.
                    int index = path.lastIndexOf(File.separator);
                    if (index > 0) {
                        lastPubPath = path.substring(index);
                        if (!TextUtils.isEmpty(lastPubPath)) {
                            isApkTrusted = lastPubPath.contains("pakage");// 再检验一下
                        }
                    }
                    if (!TextUtils.isEmpty(lastPubPath) && !isApkTrusted) {
                        isApkTrusted = lastPubPath.contains("9apps");
                    }
                    if (!TextUtils.isEmpty(lastPubPath) && !isApkTrusted) {
                        isApkTrusted = lastPubPath.contains("9game");
                    }

                    // A missing file finishes the host activity right away, yet setSource still
                    // returns normally. If getHostActivity returns null here, the
                    // NullPointerException is caught below.
                    File file = new File(path);
                    if (!file.exists()) {
                        getHostActivity().finish();
                    } else {
                        long size = file.length();
                        if (5 * 1024 * 1024L < size) {
                            isApkTrusted = true;
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
        }

    }

    /**
     * Inflates installer_layout without attaching it to the container, and binds the view fields
     * against it.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View iv = inflater.inflate(R.layout.installer_layout, container, false);
        ButterKnife.bind(this, iv);
        return iv;
    }

    public static InstallerFragment newInstance() {
        return new InstallerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for resource and color lookups and as the Intent context. It holds the host
        // activity as it was in onCreate.
        context = getHostActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // headerBar is assigned only in createHeaderBar, so that must have been called before this
        // point.
        headerBar.setTitle(R.string.nineapps_installer);
        headerBar.hideDownloadNotice();
        headerBar.setTitleColor(ContextCompat.getColor(context, R.color.color_ffffff));
        headerBar.setNavigationIconRes(R.drawable.common_white_actionbar_back_selector);
        headerBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color_25303d));

        installerRecommend.setTitle(getHostContext().getString(R.string.string_guess_you_like));
        installerRecommend.setVisibility(View.GONE);
        installerAppStillInstall.setOnClickListener(this);

        // The check uses endsWith on the MIME type. A missing type or Uri finishes the host
        // activity, and so does a type with any other ending.
        if (TextUtils.isEmpty(mimeType) || apkUri == null || !mimeType.endsWith("application/vnd.android.package-archive")) {
            getHostActivity().finish();
        } else {
            // getApkInfo reads the file at the Uri's path. A null result finishes the activity and
            // skips scanning and both requests.
            apkInfo = AndroidUtils.getApkInfo(NineAppsApplication.getAppContext(), apkUri.getPath());
            if (apkInfo == null) {
                getHostActivity().finish();
            } else {
                // Showing the info also starts the details lookup, so that request goes out before
                // the recommendation request.
                showApkInfoAndStartScan();
                StatisticsManager.getInstance().reportEvent("10010", "83_0_0_0_0", apkInfo.packageName);

                requestRecommend();
            }
        }
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {

        // Kept in a field so onActivityCreated can style the same bar this method returns.
        headerBar = new ChildHeaderBar(getHostActivity());

        return headerBar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A second bind, this time against the view the superclass returns. Each bind overwrites
        // the fields, so the results of this lookup are the ones that stay.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.installer_app_still_install:

                // When isApkTrusted is true, the button opens MainActivity, matching the
                // find_more_in_own label set in updateInstallState. Otherwise it passes apkUri to
                // AndroidUtils.startInstall, matching the still_install label.
                if (isApkTrusted) {
                    StatisticsManager.getInstance().reportEvent("10001", "83_0_4_0_0", null);

                    Intent intent = new Intent(context, MainActivity.class);
                    openIntent(intent);
                } else {
                    StatisticsManager.getInstance().reportEvent("10010", "83_0_3_0_0", apkInfo.packageName);

                    AndroidUtils.startInstall(this.context, apkUri);
                    AndroidUtils.reportEvent121_1("");

                }
                break;
        }

    }


    @Override
    public void onResponseSuccess(Object data, Object request, boolean hasMore) {
        // Replies can arrive after the fragment has lost its activity. They are dropped then, and
        // neither field is updated.
        if (getHostActivity() == null) {
            return;
        }

        if (request instanceof GetRecommendAppRequest) {
            // Unchecked cast: a GetRecommendAppRequest reply is taken to be a List of AppDetails.
            this.recommendApps = (List<AppDetails>) data;
            if (isRecommendPending) {
                showRecommend();
            }
        } else if (request instanceof GetAppDetailsRequest) {
            // Replaces any placeholder that loadAppDetails built.
            this.appDetails = (AppDetails) data;
        }

    }

    /**
     * Failures are ignored, so appDetails stays null. The next updateInstallState then sets
     * isApkTrusted and builds local details.
     */
    @Override
    public void onResponseFailure(Exception exception, Object request) {

    }


    /**
     * Requires apkInfo to be non-null. The listener receives this fragment so that the scan can
     * call back into it.
     */
    private void showApkInfoAndStartScan() {
        installerScannerLayout.setAppInfo(apkInfo.appIcon, apkInfo.appName);
        installerAppVersion.setText(apkInfo.versionName);
        installerAppSize.setText(apkInfo.getSize());

        InstallerScanListener listener = new InstallerScanListener(this);
        installerScannerLayout.setListener(listener);
        installerScannerLayout.startScan();

        loadAppDetails(apkInfo.packageName);
    }

    /**
     * Sends a request only while nothing is cached, passing the APK's package name and 12.
     */
    private void requestRecommend() {
        if (recommendApps == null || recommendApps.isEmpty()) {
            GetRecommendAppRequest.createRequest(apkInfo.packageName, 12, this).sendRequest();
        }
    }

    /**
     * Synchronized on the fragment. The visibility check lets the list be filled only once; later
     * calls do nothing once it is visible.
     */
    final synchronized void showRecommend() {
        if (getHostActivity() != null && recommendApps != null && !recommendApps.isEmpty()) {
            if (installerRecommend != null && installerRecommend.getVisibility() != View.VISIBLE) {
                installerRecommend.setData(recommendApps, 103, null);
                installerRecommend.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early when the activity is gone or finishing, before any view is touched.
     */
    final void updateInstallState() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }

        installerContents.setVisibility(View.VISIBLE);

        // With no details yet, isApkTrusted is forced to true. loadAppDetails then builds local
        // details and binds the install button, so the branch below always takes its true side in
        // this case.
        if (appDetails == null) {
            isApkTrusted = true;
            loadAppDetails(apkInfo.packageName);
        }

        if (isApkTrusted) {
            installerAppDownload.setVisibility(View.GONE);
            installerAppInstall.setVisibility(View.VISIBLE);

            installerValid.setVisibility(View.VISIBLE);
            installerBeCareful.setVisibility(View.GONE);
            installerBeCarefulTip.setVisibility(View.GONE);


            installerAppStillInstall.setText(context.getResources().getString(R.string.find_more_in_own));
        } else {

            installerAppDownload.setVisibility(View.VISIBLE);
            installerAppDownload.showText(context.getResources().getString(R.string.install_via_9apps), context.getResources().getDimension(R.dimen.text_size_14sp));
            installerAppInstall.setVisibility(View.GONE);
            installerValid.setVisibility(View.GONE);
            installerBeCareful.setVisibility(View.VISIBLE);
            installerBeCarefulTip.setVisibility(View.VISIBLE);

            installerAppStillInstall.setText(R.string.still_install);

        }
    }

    /**
     * When isApkTrusted is true, fills appDetails from apkInfo without the network and binds
     * installerAppInstall to the local file; this path uses apkInfo.packageName, not the argument.
     * Otherwise it sends a details request whose reply arrives in onResponseSuccess.
     */
    public void loadAppDetails(String packageName) {
        if (isApkTrusted) {
            appDetails = new AppDetails();
            appDetails.setPackageName(apkInfo.packageName);
            appDetails.setTitle(apkInfo.appName);
            installerAppInstall.bind(appDetails, apkUri.getPath());
        } else {
            GetAppDetailsRequest.createRequest(NineAppsApplication.getAppContext(), null, packageName, this).sendRequest();
        }

    }


}
