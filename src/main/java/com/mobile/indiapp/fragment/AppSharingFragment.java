/*
 * Shows a sharing screen whose rows can do several things: share a text with a download link or an
 * image with a named social app, pass the APK to a Bluetooth transfer activity, open a page
 * through ShareUtil.openFacebookPage, or offer the APK file to any app that takes the send intent.
 * onCreate stores the host activity as context. onActivityCreated reads the share data from the
 * arguments and fills in this app's package and APK path when they are absent; onClick relies on
 * both having run. Text shares come from buildShareText, which mixes the remote config text, a
 * string resource and shareDataUrl, and most rows report a statistics event chosen from shareType
 * or logFlag.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.indiapp.activity.SharingBlueActivity;
import com.mobile.indiapp.manager.ConfigManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class AppSharingFragment extends HeaderBarFragment {

    /**
     * Link that takes the place of the link in the share text; when empty, the configured or
     * resource text is shared as it is.
     */
    private String shareDataUrl;
    private Context context;
    /**
     * When set, the four social rows share this image instead of text.
     */
    private String shareImagePath;
    private String shareImageUrl;
    private String sharingApkPath;
    private String sharingPackageName;
    /**
     * When non-empty, the statistics event is built from it and takes precedence over logFlag.
     */
    private String shareType;
    private String shareHomeUrl;
    /**
     * Template whose "{A}" marker is replaced by the row's channel number: 1 Facebook, 2 WhatsApp,
     * 3 Messenger, 4 Twitter.
     */
    private String logFlag = "";


    public static AppSharingFragment newInstance() {
        return new AppSharingFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the click handlers and share helpers can start activities and read the package
        // later.
        context = getActivity();
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_sharing_layout, null);
        // Attaches the generated click listeners to this layout's rows; onClick receives nothing
        // until this has run.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected HeaderBar createHeaderBar(Context context) {
        return new ChildHeaderBar(context);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getHeaderBar().setTitle(R.string.sharing_tittle);
        // Relies on createHeaderBar having supplied a ChildHeaderBar for this cast.
        ChildHeaderBar headerBar = (ChildHeaderBar) getHeaderBar();
        headerBar.hideDownloadNotice();

        Bundle arguments = getArguments();
        if (arguments != null) {
            shareDataUrl = arguments.getString("mShareDataURL");
            sharingPackageName = arguments.getString("mSharingPackageName");
            sharingApkPath = arguments.getString("mSharingApkPath");
            shareType = arguments.getString("mShareType");
            shareImagePath = arguments.getString("key_share_image_path");
            shareImageUrl = arguments.getString("key_share_image_url");
            shareHomeUrl = arguments.getString("key_share_home_url");
            logFlag = arguments.getString("logF");
        }
        // Without a package argument the screen shares this app itself, and the APK path below is
        // then looked up for that package.
        if (TextUtils.isEmpty(sharingPackageName)) {
            sharingPackageName = context.getPackageName();
        }
        // Runs after the package fallback, so the lookup uses whichever package was chosen.
        if (TextUtils.isEmpty(sharingApkPath)) {
            sharingApkPath = AndroidUtils.getApkSourceDir(context, sharingPackageName);
        }
    }


    @OnClick({R.id.app_sharing_facebook_column_layout, R.id.app_sharing_bluetooth_column_layout, R.id.app_sharing_twitter_column_layout, R.id.app_sharing_messenger_column_layout, R.id.app_sharing_whatsapp_column_layout, R.id.app_sharing_others_column_layout, R.id.rlLike_us_facebook})
    public void onClick(View v) {
        // Each social row has the same shape. It shares text when there is no image, and otherwise
        // the image with a caption tagged by its channel number. After that it reports at most one
        // statistics event.
        switch (v.getId()) {
            case R.id.app_sharing_facebook_column_layout:
                if (TextUtils.isEmpty(shareImagePath)) {
                    ShareUtil.shareText(context, buildShareText(), "com.facebook.katana", "Facebook");
                } else {
                    // The caption is getShareFromText for shareHomeUrl, with the channel-1 log
                    // flag appended as the share source.
                    ShareUtil.shareImage(context, ShareUtil.appendShareSource(ShareUtil.getShareFromText(context, shareHomeUrl), logFlag.replace("{A}", "1")), "com.facebook.katana", "Facebook", shareImagePath);
                }
                // shareType wins over logFlag; with neither set, no event is reported.
                if (!TextUtils.isEmpty(shareType)) {
                    StatisticsManager.getInstance().reportEvent("10001", ShareUtil.buildShareUrl(shareType, "12_2_0_0_ID"), (String) null, (HashMap) null);
                } else if (!TextUtils.isEmpty(logFlag)) {
                    StatisticsManager.getInstance().reportEvent("10001", logFlag.replace("{A}", "1"), (String) null, (HashMap) null);
                }
                break;
            case R.id.app_sharing_whatsapp_column_layout:
                if (TextUtils.isEmpty(shareImagePath)) {
                    ShareUtil.shareText(context, buildShareText(), "com.whatsapp", "WhatsApp");
                } else {
                    ShareUtil.shareImage(context, ShareUtil.appendShareSource(ShareUtil.getShareFromText(context, shareHomeUrl), logFlag.replace("{A}", "2")), "com.whatsapp", "WhatsApp", shareImagePath);
                }
                if (!TextUtils.isEmpty(shareType)) {
                    StatisticsManager.getInstance().reportEvent("10001", ShareUtil.buildShareUrl(shareType, "12_1_0_0_ID"), (String) null, (HashMap) null);
                } else if (!TextUtils.isEmpty(logFlag)) {
                    StatisticsManager.getInstance().reportEvent("10001", logFlag.replace("{A}", "2"), (String) null, (HashMap) null);
                }
                break;
            case R.id.app_sharing_messenger_column_layout:
                if (TextUtils.isEmpty(shareImagePath)) {
                    // Messenger and Twitter get the text from buildShareTextWithTimestamp, which adds an
                    // rd timestamp to the link, while Facebook and WhatsApp get the text
                    // unchanged.
                    ShareUtil.shareText(context, buildShareTextWithTimestamp(), "com.facebook.orca", "Messenger");
                } else {
                    ShareUtil.shareImage(context, ShareUtil.appendShareSource(ShareUtil.getShareFromText(context, shareHomeUrl), logFlag.replace("{A}", "3")), "com.facebook.orca", "Messenger", shareImagePath);
                }
                if (!TextUtils.isEmpty(shareType)) {
                    StatisticsManager.getInstance().reportEvent("10001", ShareUtil.buildShareUrl(shareType, "12_7_0_0_ID"), (String) null, (HashMap) null);
                } else if (!TextUtils.isEmpty(logFlag)) {
                    StatisticsManager.getInstance().reportEvent("10001", logFlag.replace("{A}", "3"), (String) null, (HashMap) null);
                }
                break;
            case R.id.app_sharing_twitter_column_layout:
                if (TextUtils.isEmpty(shareImagePath)) {
                    ShareUtil.shareText(context, buildShareTextWithTimestamp(), "com.twitter.android", "Twitter");
                } else {
                    ShareUtil.shareImage(context, ShareUtil.appendShareSource(ShareUtil.getShareFromText(context, shareHomeUrl), logFlag.replace("{A}", "4")), "com.twitter.android", "Twitter", shareImagePath);
                }
                if (!TextUtils.isEmpty(shareType)) {
                    StatisticsManager.getInstance().reportEvent("10001", ShareUtil.buildShareUrl(shareType, "12_5_0_0_ID"), (String) null, (HashMap) null);
                } else if (!TextUtils.isEmpty(logFlag)) {
                    StatisticsManager.getInstance().reportEvent("10001", logFlag.replace("{A}", "4"), (String) null, (HashMap) null);
                }
                break;
            case R.id.app_sharing_bluetooth_column_layout:
                // Only the APK path is passed on, and the event id here is fixed, independent of
                // shareType and logFlag.
                Intent intent = new Intent(context, SharingBlueActivity.class);
                intent.putExtra("mSharingApkPath", sharingApkPath);
                context.startActivity(intent);
                StatisticsManager.getInstance().reportEvent("10001", "58_0_0_0_0", (String) null, (HashMap) null);
                break;
            case R.id.app_sharing_others_column_layout:
                // Content is null, so only the APK travels as EXTRA_STREAM and the messaging
                // branch in sendShareIntent is skipped; this row reports only when shareType is
                // set.
                sendShareIntent(context, null, toFileUrl(sharingApkPath), true);
                if (!TextUtils.isEmpty(shareType)) {
                    StatisticsManager.getInstance().reportEvent("10001", ShareUtil.buildShareUrl(shareType, "12_6_0_0_ID"), (String) null, (HashMap) null);
                }
                break;
            case R.id.rlLike_us_facebook:
                ShareUtil.openFacebookPage(context);
                break;
        }
    }

    // Appends a timestamp parameter to the link inside the share text.
    private String buildShareTextWithTimestamp() {
        String shareUrl = buildShareText();
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.indexOf("http") >= 0) {
            String httpString = shareUrl.substring(shareUrl.indexOf("http"), shareUrl.length());
            if (httpString.contains("?")) {
                httpString += "&";
            } else {
                httpString += "?";
            }
            httpString += "rd=" + System.currentTimeMillis() + "";
            shareUrl = shareUrl.substring(0, shareUrl.indexOf("http")) + httpString;
        }
        return shareUrl;
    }

    private String buildShareText() {
        String shareText = "";
        try {
            // The config text is used only when shareDataUrl is empty; otherwise the result is
            // built from the resource string.
            String shardText = ConfigManager.getInstance().getConfig().getShareText();
            shareText = getResources().getString(R.string.sharing_text);
            if (TextUtils.isEmpty(shareDataUrl)) {
                if (!TextUtils.isEmpty(shardText)) {
                    shareText = shardText;
                }
            } else {
                if (!TextUtils.isEmpty(shardText) && shardText.indexOf("http") >= 0) {
                    shardText = shardText.substring(0, shardText.indexOf("http")) + shareDataUrl;
                }
                shareText = shareText.substring(0, shareText.indexOf("http")) + shareDataUrl;
            }
        } catch (Exception e) {
            // Any exception in the steps above falls back to the plain resource text.
            shareText = getResources().getString(R.string.sharing_text);
        }
        return shareText;
    }


    /**
     * Sends an ACTION_SEND intent carrying the given text and/or stream.
     */
    private void sendShareIntent(Context context, String content, final String stream, boolean isAllApp) {
        try {
            Intent it = new Intent(Intent.ACTION_SEND);
            Uri uri = null;
            // An empty stream leaves uri null, so the intent goes out as plain text.
            if (!TextUtils.isEmpty(stream)) {
                uri = Uri.parse(stream);
            }
            if (uri != null) {
                it.putExtra(Intent.EXTRA_STREAM, uri);
                it.setType("application/vnd.android");
            } else {
                it.setType("text/plain");
            }
            if (!TextUtils.isEmpty(content)) {
                it.putExtra(Intent.EXTRA_TEXT, content);
                // With text present and isAllApp true, only the messaging package can receive the
                // intent, and the text is also put under its sms_body key.
                if (isAllApp) {// mms
                    it.setPackage("com.android.mms");
                    it.putExtra("sms_body", content);
                }
            }
            // Starts the receiver in a new task; if no app matches the intent, startActivity
            // throws and the error is only printed.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String toFileUrl(String u) {
        if (!u.startsWith("file:/")) {
            return "file://" + u;
        }
        return u;
    }


    @Override
    public void onDestroy3() {
        super.onDestroy3();
    }
}
