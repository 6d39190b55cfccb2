/*
 * Starts sharing flows. Several entry points only pack extras into an Intent for
 * AppSharingActivity. shareText and shareImage send straight to a chosen app when it is installed.
 * Otherwise they open a web share page for two known packages, or show a confirm dialog wired to
 * the not-installed listeners. openSharePage pulls the link out of the text and opens the target
 * page in a browser or in ShareWebviewActivity, depending on platform level.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.mobile.indiapp.activity.AppSharingActivity;
import com.mobile.indiapp.activity.ShareWebviewActivity;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.widget.CommonDialog;
import com.obogeap.mogen.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class ShareUtil {

    /**
     * Uses the "mShareType" extra key, as shareApk and startSharingWithUrl do.
     */
    public static void startSharingActivity(Context context, String shareType) {
        Intent mIntent = new Intent();
        mIntent.putExtra("mShareType", shareType);
        mIntent.setClass(context, AppSharingActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Every "ID" in the format is replaced, so id "42" with "12_0_0_0_ID" gives "12_0_0_0_42".
     * Either argument empty gives "".
     */
    public static String buildShareUrl(String strID, String urlFormat) {
        if (TextUtils.isEmpty(strID) || TextUtils.isEmpty(urlFormat)) {
            return "";
        }

        return urlFormat.replace("ID", strID);
    }

    public static String appendShareSource(String url, String shareFrom) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String ret = url;
        if (!TextUtils.isEmpty(shareFrom)) {
            // A URL that already has a query gets "&f=", otherwise "?f=". With "x", "a/b" becomes
            // "a/b?f=x" and "a/b?k=1" becomes "a/b?k=1&f=x". An empty shareFrom leaves the url
            // unchanged, and an empty url returns "".
            if (url.contains("?")) {
                ret = url + "&f=" + shareFrom;
            } else {
                ret = url + "?f=" + shareFrom;
            }
        }
        return ret;
    }

    public static String getShareFromText(Context context, String appName) {
        if (TextUtils.isEmpty(appName)) {
            return "";
        }
        // Joins the localized prefix and the app name with one space; an empty name yields "".
        return context.getResources().getString(R.string.sticker_share_from) + " "
                + appName;
    }

    private static void reportShare(String id) {
        // The location is the template with the share type put in place of ID.
        String statLocation = buildShareUrl(id, "12_0_0_0_ID");
        StatisticsManager.getInstance().postEventWithParams("10001", statLocation, (String) null,
                (HashMap<String, String>) null);
    }

    public static void shareApk(String apkPath, Context context, String shareType) {

        // The event is posted before the activity starts, so it is sent even if the start throws.
        reportShare(shareType);

        Intent intent = new Intent();
        intent.putExtra("mSharingApkPath", apkPath);
        intent.putExtra("mShareType", shareType);
        intent.setClass(context, AppSharingActivity.class);
        context.startActivity(intent);
    }

    public static void shareImage(Context context, String text, String packageName,
            String shareType, String imagePath) {
        // Empty text stops here, before any package check; shareText has no such check.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (AndroidUtils.isPackageAvailable(context, packageName)) {

            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");

                // The image goes as a file URI built from imagePath. NEW_TASK lets a non-activity
                // context start it.
                Uri uri = Uri.fromFile(new File(imagePath));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putExtra(Intent.EXTRA_TITLE, text);
                intent.setPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error("Can't not start share :" + e.getMessage());
            }

        } else {
            // The match ignores case. These two packages fall back to their web share pages, and
            // any other missing app gets the dialog.
            if (packageName.equalsIgnoreCase("com.facebook.katana")) {
                openSharePage(context, "https://www.facebook.com/sharer/sharer.php?u=", text);
            } else if (packageName.equalsIgnoreCase("com.twitter.android")) {
                openSharePage(context, "https://mobile.twitter.com/compose/tweet?status=", text);
            } else {
                showNotInstalledDialog(context, packageName, shareType);
            }
        }

    }

    public static void shareText(Context context, String text, String packageName, String shareType) {
        if (AndroidUtils.isPackageAvailable(context, packageName)) {

            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.error("Can't not start share :" + e.getMessage());
            }

        } else {
            if (packageName.equalsIgnoreCase("com.facebook.katana")) {
                openSharePage(context, "https://www.facebook.com/sharer/sharer.php?u=", text);
            } else if (packageName.equalsIgnoreCase("com.twitter.android")) {
                openSharePage(context, "https://mobile.twitter.com/compose/tweet?status=", text);
            } else {
                showNotInstalledDialog(context, packageName, shareType);
            }
        }
    }

    /**
     * The context must be a FragmentActivity, since the dialog is shown through its support
     * fragment manager. The message formats shareType into the not-installed text.
     */
    private static void showNotInstalledDialog(Context context, String packageName, String shareType) {
        // 显示对话框
        Resources res = context.getResources();
        String desc = res.getString(R.string.dialog_not_app_content);
        String content = String.format(desc, shareType);

        CommonDialog dialog = new CommonDialog();
        dialog.setBuilder(CommonDialog.CommonDialogBuilder.create().setLayoutId(R.layout.common_dialog_layout)
                // -2: wrap content
                .setHeight(-2)
                .setMarginWidth(res.getDimensionPixelSize(R.dimen.dialog_margin_width))
                .setContentViewId(R.id.dialog_content)
                .setContent(content)
                .setIconViewId(R.id.dialog_icon)
                .setIconResId(R.drawable.dialog_ic_question)
                .setLeftButtonId(R.id.dialog_left_button)
                .setRightButtonId(R.id.dialog_right_button)
                .setLeftButtonText(res.getString(R.string.dialog_NO))
                .setRightButtonText(res.getString(R.string.dialog_yes))
                .setLeftButtonListener(new NotInstalledCancelListener(dialog))
                .setRightButtonListener(new NotInstalledConfirmListener(packageName, dialog)));

        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "adult");
    }

    public static void openSharePage(Context context, String httpPrefixUrl, String Content) {
        String httpPre = "http://";
        int httpIndex = Content.indexOf(httpPre);
        if (-1 == httpIndex) {
            httpPre = "https://";
            httpIndex = Content.indexOf(httpPre);
        }
        String httpUrl = null;
        if (-1 != httpIndex) {
            httpUrl = Content.substring(httpIndex);
        } else {
            httpUrl = Content;
        }

        String targetValue = URLEncoder.encode(httpUrl);

        String customUrl = httpPrefixUrl + targetValue;

        // Levels up to GINGERBREAD_MR1 use the external browser; later ones use the in-app web
        // view activity.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AndroidUtils.openInBrowser(context, customUrl);
        } else {
            Intent intent = new Intent(context, ShareWebviewActivity.class);
            intent.putExtra("url", customUrl);
            context.startActivity(intent);
        }
    }

    public static void startSharingWithUrl(Context context, String shareURL, String shareType) {
        Intent intent = new Intent();
        intent.putExtra("mShareDataURL", shareURL);
        intent.putExtra("mShareType", shareType);
        intent.setClass(context, AppSharingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The event is posted first. The installed app is opened by a page URI; otherwise the same
     * page opens in a browser.
     */
    public static void openFacebookPage(Context context) {
        StatisticsManager.getInstance().postEventWithParams("10001", "58_0_0_0_0", (String) null,
                (HashMap<String, String>) null);
        if (AndroidUtils.isPackageAvailable(context, "com.facebook.katana")) {
            // The default locale's country, compared with "ID" ignoring case, picks one of two
            // page ids.
            String uri = "ID".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "fb://page/100000000000001"
                    : "fb://page/100000000000002";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } else {
            openFacebookPageInBrowser(context);
        }

    }

    private static void openFacebookPageInBrowser(Context context) {
        // Uses the same country test as openFacebookPage, so the browser shows the matching page.
        String url = "ID".equalsIgnoreCase(Locale.getDefault().getCountry())
                ? "https://www.facebook.com/pages/ExampleStore/100000000000001?isBrowser=1"
                : "https://www.facebook.com/pages/ExampleStore/100000000000002?isBrowser=1";
        AndroidUtils.openLink(context, url);
    }

    /**
     * Forwards unchanged to startSharingWithImages.
     */
    public static void startSharingWithPaths(Context context, String localPath, String urlPath,
            String shareURL, String logFrom) {

        startSharingWithImages(context, localPath, urlPath, shareURL, logFrom);

    }

    public static void startSharingWithImages(Context context, String localPath, String urlPath,
            String shareURL, String logFrom) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // All four values travel in one Bundle under fixed keys; a null argument is stored as a
        // null entry.
        bundle.putString("key_share_image_path", localPath);
        bundle.putString("key_share_image_url", urlPath);
        bundle.putString("key_share_home_url", shareURL);
        bundle.putString("logF", logFrom);

        intent.setClass(context, AppSharingActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Behaves exactly like startSharingWithUrl.
     */
    public static void share(Context context, String shareURL, String shareType) {
        startSharingWithUrl(context, shareURL, shareType);
    }

    /**
     * Opens a banner's target link; from is the caller's tag and is not used.
     */
    public static void handleJumpUrl(Context context, String url, String from) {
        LinkOpener.open(context, url);
    }
}
