/*
 * Shows a splash image from a local file, optionally with an attached push message that adds share
 * and download controls and an app icon. The Splash object comes from the arguments. If it carries
 * a push message, onCreate logs that it was shown, records the show time and starts the
 * SplashSkipHandler countdown when the message has a positive skip time. Each click handler first
 * clears autoJump and removes pending handler messages, so the countdown cannot also navigate. It
 * then logs, opens the push link or MainActivity, and finishes the activity. The three report
 * methods sort the push link by URI host, or by scheme, into log strings built from templates.
 */
package com.mobile.indiapp.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.indiapp.activity.MainActivity;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.bean.Splash;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.util.ShareUtil;
import com.obogeap.mogen.R;

public class SplashScreenFragment extends LazyLoadFragment implements View.OnClickListener {

    private ImageView splashImg;
    /**
     * Package-private so SplashSkipHandler can update its countdown label.
     */
    TextView skipBtn;
    private ImageView shareBtn;

    private LinearLayout appDetailLayout;
    private ImageView appIcon;
    private Button downloadBtn;

    private Splash splash;
    private Bitmap splashBitmap;

    /**
     * Seconds left in the countdown. SplashSkipHandler decrements it, and 0 means no countdown
     * label is needed.
     */
    int skipSeconds = 0;
    /**
     * A handler created with this fragment; its messages drive the skip countdown.
     */
    Handler handler = new SplashSkipHandler(this, "SplashScreenFragmentHandler");
    /**
     * Cleared by any user action, so that when the countdown reaches zero it does not also start
     * MainActivity.
     */
    boolean autoJump = true;

    public static SplashScreenFragment newInstance() {
        SplashScreenFragment fragment = new SplashScreenFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Splash is stored under its class's simple name as the key. getArguments() must not
        // be null here.
        splash = getArguments().getParcelable(Splash.class.getSimpleName());
        if (splash != null && splash.getPushMessage() != null) {
            PushMessage2 pushMessage = splash.getPushMessage();
            reportPushShown(pushMessage);
            // The countdown runs only for a positive skip time. Otherwise no message is sent, and
            // this fragment never navigates by itself.
            if (splash.getPushMessage().getSkipTime() > 0) {
                skipSeconds = splash.getPushMessage().getSkipTime();
                handler.sendEmptyMessage(0);
            }
            // update the splash show time
            PushMessageManager.getInstance().updateShowTime(pushMessage.getId(), System.currentTimeMillis());
            StatisticsManager.getInstance().logPushEvent("21000", "111_0_0_0", pushMessage.getId(), pushMessage.getType(), pushMessage.getTitle());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash_screen, container, false);
        bindViews(rootView);
        bindClickListeners();
        return rootView;
    }

    private void bindViews(View rootView) {
        splashImg = (ImageView) rootView.findViewById(R.id.splashImg);
        skipBtn = (TextView) rootView.findViewById(R.id.skipBtn);
        shareBtn = (ImageView) rootView.findViewById(R.id.shareBtn);

        appDetailLayout = (LinearLayout) rootView.findViewById(R.id.appDetailLayout);
        appIcon = (ImageView) rootView.findViewById(R.id.appIcon);
        downloadBtn = (Button) rootView.findViewById(R.id.downloadNow);

        // Each control is shown only when the push message has the matching content. The app icon
        // comes from the push picture URL with 10dp rounded corners.
        if (getPushMessage() != null) {
            if (TextUtils.isEmpty(getPushMessage().getShareContent()))
                shareBtn.setVisibility(View.GONE);
            else
                shareBtn.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(getPushMessage().getSplashContent()))
                appDetailLayout.setVisibility(View.GONE);
            else
                appDetailLayout.setVisibility(View.VISIBLE);

            // load image
            com.bumptech.glide.Glide.with(getActivity())
                    .asDrawable()
                    .load(getPushMessage().getPictureUrl())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_default_icon).transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(getActivity(), 10.0F))))
                    .into(appIcon);
        }

        // With no countdown, the skip button shows just its plain label.
        if (skipSeconds == 0)
            skipBtn.setText(R.string.splash_fragment_skip);
    }

    private void bindClickListeners() {
        splashImg.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);
    }

    /**
     * Decodes the image file at screen size and shows it only if decoding gave a usable bitmap.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (splash != null) {
            String path = splash.getPath();
            if (!TextUtils.isEmpty(path)) {
                splashBitmap = BitmapUtils.decodeScreenSizedFile(getActivity(), path);
                if (splashBitmap != null && !splashBitmap.isRecycled()) {
                    splashImg.setImageBitmap(splashBitmap);
                }
            }
        }

    }

    /**
     * Recycles the decoded bitmap and drops pending countdown messages, so the handler cannot
     * touch this fragment after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private PushMessage2 getPushMessage() {
        return splash == null ? null : splash.getPushMessage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splashImg:
                onSplashClicked();
                break;
            case R.id.shareBtn:
                onShareClicked();
                break;
            case R.id.skipBtn:
                onSkipClicked();
                break;
            case R.id.downloadNow:
                onDownloadClicked();
                break;
            default:
                break;
        }
    }

    /**
     * reportPushDisplay runs before the null check; it ignores a null message itself. Without a
     * network, only a toast is shown and the countdown keeps running. Otherwise splash details are
     * requested and the push link is opened, or MainActivity when there is no link.
     */
    private void onDownloadClicked() {
        reportPushDisplay(getPushMessage());
        PushMessage2 pushMessage = getPushMessage();
        if (pushMessage != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.network_connection_msg1, Toast.LENGTH_SHORT).show();
            } else {
                autoJump = false;
                handler.removeCallbacksAndMessages(null);
                PushMessageManager.getInstance().requestSplashDetails(pushMessage);
                if (!TextUtils.isEmpty(pushMessage.getNewVersionContent())) {
                    LinkOpener.open(NineAppsApplication.getAppContext(), pushMessage.getNewVersionContent());
                } else {
                    MainActivity.start(getContext());
                }
                getActivity().finish();
            }
        }
    }

    /**
     * Does nothing when there is no push message, so the countdown stays the only way forward.
     */
    private void onSkipClicked() {
        if (null != getPushMessage()) {
            autoJump = false;
            handler.removeCallbacksAndMessages(null);
            StatisticsManager.getInstance().logEvent("10010", "106_0_0_0_0");
            MainActivity.start(getContext());
            getActivity().finish();
        }
    }

    /**
     * Shares the splash image file together with the push share content.
     */
    private void onShareClicked() {
        PushMessage2 pushMessage = getPushMessage();
        if (pushMessage != null) {
            autoJump = false;
            handler.removeCallbacksAndMessages(null);
            ShareUtil.startSharingWithPaths(getActivity(), splash.getPath(),
                    getPushMessage().getShareContent(), pushMessage.getShareContent(), "107_{A}_0_0_0");
            getActivity().finish();
        }
    }

    /**
     * reportPushClick logs the click with "{C}" set to 1 and returns the template still holding
     * "{C}". Here it is set to 2 for the "logF" extra. "logF" and "key_from_where" are the extras
     * that SpecialDetailFragment2.onNewIntent reads. logFrom stays null when the link has no
     * usable log string.
     */
    private void onSplashClicked() {
        PushMessage2 pushMessage = getPushMessage();
        if (null != pushMessage) {
            autoJump = false;
            handler.removeCallbacksAndMessages(null);
            String logFrom = reportPushClick(pushMessage);
            if (null != logFrom) {
                logFrom = logFrom.replace("{C}", "2");
            }
            if (!TextUtils.isEmpty(pushMessage.getNewVersionContent())) {
                Bundle bundle = new Bundle();
                bundle.putString("logF", logFrom);
                bundle.putString("key_from_where", "splash");
                LinkOpener.openWithExtras(NineAppsApplication.getAppContext(), pushMessage.getNewVersionContent(), bundle);
            } else {
                MainActivity.start(getContext());
            }
            getActivity().finish();
        }
    }

    /**
     * Hosts are compared ignoring case, but the scheme must equal "http" exactly, so an https link
     * without a known host falls to the last branch. Returns without logging when a list host
     * lacks its parameter.
     */
    private void reportPushShown(PushMessage2 pushMessage) {
        String logFrom = null;
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getNewVersionContent())) {
            Uri uri = Uri.parse(pushMessage.getNewVersionContent());
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if ("AppDetail".equalsIgnoreCase(host)) {
                logFrom = "109_1_0_0_0";
            } else if ("SpecialDetails".equalsIgnoreCase(host)) {
                String dataSource = uri.getQueryParameter("data_source");
                if (TextUtils.isEmpty(dataSource)) {
                    return;
                }
                // Takes the file name between the last "/" and the last "." that follows it. For
                // example, "a/b/topic.json" gives "topic" and the log string "109_2_topic_0_1". No
                // slash, or no dot after it, logs nothing.
                int start = dataSource.lastIndexOf("/");
                int end = dataSource.lastIndexOf(".");
                if (start < 0 || end <= start) {
                    return;
                }
                String nameB = dataSource.substring(start + 1, end);
                logFrom = "109_2_{B}_0_{D}".replace("{B}", nameB).replace("{D}", "1");
            } else if ("WallpaperList".equalsIgnoreCase(host)) {
                String nameB = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(nameB)) {
                    return;
                }
                logFrom = "109_2_{B}_0_{D}".replace("{B}", nameB).replace("{D}", "4");
            } else if ("MusicList".equalsIgnoreCase(host)) {
                String nameB = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(nameB)) {
                    return;
                }
                logFrom = "109_2_{B}_0_{D}".replace("{B}", nameB).replace("{D}", "2");
            } else if ("CommonWebView".equalsIgnoreCase(host)) {
                logFrom = "109_3_0_0_0";
            } else if ("http".equals(scheme)) {// weblink
                logFrom = "109_4_0_0_0";
            } else {
                logFrom = "109_5_0_0_0";// 其他未定义类型
            }
            StatisticsManager.getInstance().logEventWithTitle("10010", logFrom, pushMessage.getTitle());
        }
    }

    /**
     * Logs under "10001" with "{C}" set to 1 and returns the unfilled template for the caller to
     * finish. Returns null when there is no link or a list host's parameter is missing or
     * malformed, and then nothing is logged.
     */
    private String reportPushClick(PushMessage2 pushMessage) {
        String logFrom = null;
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getNewVersionContent())) {
            Uri uri = Uri.parse(pushMessage.getNewVersionContent());
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if ("AppDetail".equalsIgnoreCase(host)) {
                logFrom = "109_1_0_{C}_1";
            } else if ("SpecialDetails".equalsIgnoreCase(host)) {
                String dataSource = uri.getQueryParameter("data_source");
                if (TextUtils.isEmpty(dataSource)) {
                    return logFrom;
                }
                int start = dataSource.lastIndexOf("/");
                int end = dataSource.lastIndexOf(".");
                if (start < 0 || end <= start) {
                    return logFrom;
                }
                String nameB = dataSource.substring(start + 1, end);
                logFrom = "109_2_{B}_{C}_{D}".replace("{B}", nameB).replace("{D}", "1");
            } else if ("MusicList".equalsIgnoreCase(host)) {// 音乐列表
                String nameB = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(nameB)) {
                    return logFrom;
                }
                // Unlike the other hosts, this template has a literal 0 where the others have
                // "{C}", so later "{C}" replacements leave it unchanged.
                logFrom = "109_2_{B}_0_{D}".replace("{B}", nameB).replace("{D}", "2");
            } else if ("WallpaperList".equalsIgnoreCase(host)) {// 壁纸分类列表
                String nameB = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(nameB)) {
                    return logFrom;
                }
                logFrom = "109_2_{B}_{C}_{D}".replace("{B}", nameB).replace("{D}", "4");
            } else if ("CommonWebView".equalsIgnoreCase(host)) {// web link
                logFrom = "109_3_0_{C}_1";
            } else if ("http".equals(scheme)) {// http类型
                logFrom = "109_4_0_{C}_1";
            } else {
                logFrom = "109_5_0_{C}_1";// 其他未定义类型
            }
            StatisticsManager.getInstance().logEventWithTitle("10001",
                    logFrom.replace("{C}", "1"), pushMessage.getTitle());
        }
        return logFrom;
    }

    /**
     * Logs two events per link: originalFrom under "10001" and displayFrom under "10003", both
     * with "{C}" set to 1. The fixed templates differ only in their last digit, 1 against 2.
     */
    private void reportPushDisplay(PushMessage2 pushMessage) {
        String originalFrom = null;
        String displayFrom = null;
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getNewVersionContent())) {
            Uri uri = Uri.parse(pushMessage.getNewVersionContent());
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if ("AppDetail".equalsIgnoreCase(host)) {
                originalFrom = "109_1_0_{C}_1";
                displayFrom = "109_1_0_{C}_2";
            } else if ("SpecialDetails".equalsIgnoreCase(host)) {
                String dataSource = uri.getQueryParameter("data_source");
                if (TextUtils.isEmpty(dataSource)) {
                    return;
                }
                int start = dataSource.lastIndexOf("/");
                int end = dataSource.lastIndexOf(".");
                if (start < 0 || end < 0 || end < start) {
                    return;
                }
                String nameB = dataSource.substring(start + 1, end);
                // Both templates are the same string, so for the three list hosts originalFrom and
                // displayFrom end up identical, and only the event ids tell them apart.
                String specialOriginal = "109_2_{B}_{C}_{D}".replace("{B}", nameB);
                String specialDisplay = "109_2_{B}_{C}_{D}".replace("{B}", nameB);
                originalFrom = specialOriginal.replace("{D}", "1");
                displayFrom = specialDisplay.replace("{D}", "1");
            } else if ("MusicList".equalsIgnoreCase(host)) {// 音乐列表
                String id = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) return;
                String musicOriginal = "109_2_{B}_{C}_{D}".replace("{B}", id);
                String musicDisplay = "109_2_{B}_{C}_{D}".replace("{B}", id);
                originalFrom = musicOriginal.replace("{D}", "2");
                displayFrom = musicDisplay.replace("{D}", "2");
            } else if ("WallpaperList".equalsIgnoreCase(host)) {// 壁纸分类列表
                String id = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) return;
                String wallpaperOriginal = "109_2_{B}_{C}_{D}".replace("{B}", id);
                String wallpaperDisplay = "109_2_{B}_{C}_{D}".replace("{B}", id);
                originalFrom = wallpaperOriginal.replace("{D}", "4");
                displayFrom = wallpaperDisplay.replace("{D}", "4");
            } else if ("CommonWebView".equalsIgnoreCase(host)) {// web link
                originalFrom = "109_3_0_{C}_1";
                displayFrom = "109_3_0_{C}_2";
            } else if ("http".equals(scheme)) {// http类型
                originalFrom = "109_4_0_{C}_1";
                displayFrom = "109_4_0_{C}_2";
            } else {
                originalFrom = "109_5_0_{C}_1";// 其他未定义类型
                displayFrom = "109_5_0_{C}_2";// 其他未定义类型
            }
            // 单独处理Display的打点
            StatisticsManager.getInstance().logEventWithTitle("10001",
                    originalFrom.replace("{C}", "1"), pushMessage.getTitle());
            StatisticsManager.getInstance().logEventWithTitle("10003",
                    displayFrom.replace("{C}", "1"), pushMessage.getTitle());
        }
    }

}
