/*
 * Shows a push message as a full-screen card that can wake the display and appear over the lock
 * screen, then turns taps on the card into downloads, opened links or other app screens. A caller
 * starts it with start(); the message travels as a Parcelable extra, and onCreate or onNewIntent
 * parses it into the shared message field before showMessageByType picks one of three layouts by
 * message type and by whether the big picture has a local download path. The static listener
 * classes hold the activity only through weak references and recheck isFinishing before acting.
 * The card closes on its close buttons, the delayed auto-dismiss, a close-system-dialogs broadcast
 * while resumed, or after an update download; the back key is swallowed.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.bean.PushMessage2;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.NotificationHelper;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.BitmapUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.FileUtils;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.link.LinkOpener;
import com.obogeap.mogen.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ScreenMessageActivity extends Activity implements View.OnClickListener {

    /**
     * Static flag other code can read: set true only after a successful onCreate and cleared in
     * onDestroy; onNewIntent does not touch it.
     */
    public static boolean isShowing = false;
    /**
     * The message currently displayed; it is replaced only when an intent carries a PushMessage2
     * extra, so a later intent without one leaves the old message in place.
     */
    PushMessage2 message = null;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    /**
     * The auto-dismiss task last posted to the application main handler, kept so showMessage and
     * onDestroy can remove it.
     */
    private Runnable hideRunnable;
    /**
     * Sum of bytes saved by incremental updates, refilled by buildUpdateIconBitmap;
     * showUpdateLayout reads it right afterwards to choose its title string.
     */
    private long incrementSavedBytes = 0;
    /**
     * Created on the first onResume and reused for every later register and unregister pair.
     */
    private BroadcastReceiver closeReceiver = null;
    /**
     * Title text of the update card; UpdateButtonListener reads it at click time and passes it on
     * for logging.
     */
    String tipText = "";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as a service or receiver launch the
     * card; the extra key is the simple class name, the same key parseIntentMessage reads.
     */
    public static void start(Context context, PushMessage2 message) {
        Intent i = new Intent(context, ScreenMessageActivity.class);
        i.putExtra(PushMessage2.class.getSimpleName(), (Parcelable) message);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the screen on and lets the window draw above the keyguard, so a push can be seen
        // without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_screen_msg_layout);

        contentLayout = (LinearLayout) findViewById(R.id.llMsgContent);

        inflater = LayoutInflater.from(this);
        // Without a message there is nothing to draw, so the activity closes at once and isShowing
        // stays false.
        if (parseIntentMessage()) {
            isShowing = true;
            showMessage();
        } else {
            finish();
        }

    }

    /**
     * Returns true and stores the message only when the intent has a non-null extra under the
     * PushMessage2 simple name; otherwise the field is left unchanged.
     */
    private boolean parseIntentMessage() {
        Intent intent = getIntent();
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra(PushMessage2.class.getSimpleName());
            if (parcelable != null) {
                message = (PushMessage2) parcelable;
                return true;
            }
        }
        return false;
    }

    /**
     * Every call replaces the five-minute (300000 ms) auto-dismiss with a fresh one; onDestroy
     * removes the runnable last stored here.
     */
    private void showMessage() {
        showMessageByType();
        NineAppsApplication.getMainHandler().removeCallbacks(hideRunnable);
        hideRunnable = new AutoDismissRunnable(this);
        NineAppsApplication.getMainHandler().postDelayed(hideRunnable, 300000L);

    }

    /**
     * Finishes the activity when the timer fires, unless it has been collected or is already
     * finishing.
     */
    private static class AutoDismissRunnable implements Runnable {
        private WeakReference<ScreenMessageActivity> activityRef;

        public AutoDismissRunnable(ScreenMessageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            ScreenMessageActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Tap on the whole update card; routes to the same handler used for card taps in the other
     * layouts.
     */
    private static class LayoutClickListener implements View.OnClickListener {
        private WeakReference<ScreenMessageActivity> msgActivityRef;

        LayoutClickListener(ScreenMessageActivity activity) {
            this.msgActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            ScreenMessageActivity activity = msgActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessageClick();
            }
        }
    }

    /**
     * Holds the update list captured when the update card was built and hands it, with the
     * activity's current tipText and message, to handleDownloadAction.
     */
    private static class UpdateButtonListener implements View.OnClickListener {

        private WeakReference<ScreenMessageActivity> activityRef = null;
        private List<AppUpdateBean> list = null;

        UpdateButtonListener(ScreenMessageActivity activity, List<AppUpdateBean> list) {
            this.activityRef = new WeakReference<>(activity);
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            ScreenMessageActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleDownloadAction(activity.tipText, activity.message, list);
            }
        }
    }

    // Closes the screen message when the system dialogs are dismissed (e.g. home key)
    private static class CloseDialogReceiver extends BroadcastReceiver {
        private WeakReference<ScreenMessageActivity> activityRef;

        CloseDialogReceiver(ScreenMessageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only between onResume and onPause, so a broadcast arriving while the card
            // is paused does not close it.
            ScreenMessageActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }


    /**
     * Marks the message as shown before choosing a layout: type "6" always gets the update card;
     * any other type gets the big-picture card when AndroidUtils.getDownloadFilePath yields a
     * non-empty path for the big picture URL, else the text card, which itself rejects types other
     * than 3, 4, 12 and 13.
     */
    final void showMessageByType() {
        // Runs on every show, including each redraw from onNewIntent; handleDownloadAction repeats
        // the same call.
        PushMessageManager.getInstance().updateScreenShowed(message.getId(), 1);
        String path = AndroidUtils.getDownloadFilePath(message.getBigPicUrl());
        if ("6".equals(message.getType())) {
            showUpdateLayout();
        } else {
            if (!TextUtils.isEmpty(path)) {
                showType2Layout(path);
            } else {
                showType1Layout();
            }
        }
    }


    /**
     * Shared click path for install, detail and card taps: it keeps the screen on, resets the
     * consecutive-close counter to 0 and runs the chosen action after requestDelay milliseconds on
     * the application handler.
     */
    private static class LayoutOnClickListenerImpl implements View.OnClickListener {
        private WeakReference<ScreenMessageActivity> activityRef;
        private int requestDelay;
        private IMessageClickAction clickAction;

        /**
         * The action to run once the delay has passed, given the live activity.
         */
        interface IMessageClickAction {
            void handleClick(ScreenMessageActivity activity);
        }

        LayoutOnClickListenerImpl(ScreenMessageActivity activity, IMessageClickAction clickAction, int delay) {
            this.activityRef = new WeakReference<>(activity);
            this.clickAction = clickAction;
            this.requestDelay = delay;
        }

        /**
         * The View argument is never read, which is why the activity's onClick calls this directly
         * with null.
         */
        @Override
        public void onClick(View v) {
            ScreenMessageActivity activity = activityRef.get();
            if (activity != null) {
                AndroidUtils.keepScreenOn(activity);
                AppPreferences.putInt(activity, "key_screen_close_count", 0);
                // The action runs later, not in this call; RequestRunnable drops it if the
                // activity has meanwhile been collected or started finishing.
                NineAppsApplication.postDelayed(new RequestRunnable(activity, clickAction), requestDelay);
            }
        }

        private static class RequestRunnable implements Runnable {
            private WeakReference<ScreenMessageActivity> activityRef;
            private IMessageClickAction clickAction;

            RequestRunnable(ScreenMessageActivity activity, IMessageClickAction clickAction) {
                this.activityRef = new WeakReference<>(activity);
                this.clickAction = clickAction;
            }

            @Override
            public void run() {
                ScreenMessageActivity activity = activityRef.get();
                if (activity != null && !activity.isFinishing()) {
                    clickAction.handleClick(activity);
                }
            }

        }


    }

    /**
     * With no pending updates (null or empty list) the card has nothing to show, so the activity
     * finishes without adding a card, logging or updating the dismiss state.
     */
    private void showUpdateLayout() {
        RelativeLayout changeRecommentLayout = (RelativeLayout) inflater.inflate(R.layout.screen_msg_update_user_app_layout, null);
        TextView tvTitle = (TextView) changeRecommentLayout.findViewById(R.id.appUpdateTitle);
        TextView tvSummary = (TextView) changeRecommentLayout.findViewById(R.id.appUpdateSummary);
        Button btnUpdate = (Button) changeRecommentLayout.findViewById(R.id.appUpdateBtn);
        ImageView updateIcon = (ImageView) changeRecommentLayout.findViewById(R.id.updateConbineImage);
        View btnClose = changeRecommentLayout.findViewById(R.id.llClose);
        View ibClose = changeRecommentLayout.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        List<AppUpdateBean> updateList = UpdateManager.getInstance().getSortedUpdates();
        if (updateList != null && updateList.size() > 0) {
            // Must run before tipText is built, because it resets and refills incrementSavedBytes,
            // which picks between the two title strings below.
            Bitmap updateIconBitmap = buildUpdateIconBitmap(updateList);
            if (updateIconBitmap != null) {
                updateIcon.setImageBitmap(BitmapUtils.toRoundedCorner(updateIconBitmap, DisplayUtils.dpToPx(this, 5)));
            }

            int count = updateList.size();
            tipText = count + " " + getResources().getString(R.string.new_verion_tips);
            // Example: three updates saving 7000000 bytes on an unrestricted channel fill the
            // increment string with the formatted size and "3"; with no savings, or on a
            // restricted channel, only the count "3" is filled in.
            if (incrementSavedBytes > 0 && !ChannelUtil.isRestrictedChannel(NineAppsApplication.getContext())) {
                tipText = String.format(NineAppsApplication.getContext().getResources().getString(R.string.apps_get_new_version_increment), Formatter.formatFileSize(NineAppsApplication.getContext(), incrementSavedBytes), count + "");
            } else {
                tipText = String.format(NineAppsApplication.getContext().getResources().getString(R.string.apps_get_new_version), count + "");
            }
            // The chosen string goes through Html.fromHtml, so it may carry markup.
            tvTitle.setText(Html.fromHtml(tipText));

            btnUpdate.setOnClickListener(new UpdateButtonListener(this, updateList));
            tvSummary.setText(getResources().getString(R.string.click_to_update_tips));

            // Restricted channels hide the update button with INVISIBLE, which keeps its space in
            // the layout.
            if(ChannelUtil.isRestrictedChannel(NineAppsApplication.getContext())){
                btnUpdate.setVisibility(View.INVISIBLE);
            }else {
                btnUpdate.setVisibility(View.VISIBLE);
            }
            tvSummary.setSingleLine(true);
            changeRecommentLayout.setOnClickListener(new LayoutClickListener(this));
            // Clears any card from an earlier message so a redraw from onNewIntent replaces it
            // instead of stacking a second card.
            contentLayout.removeAllViews();
            contentLayout.addView(changeRecommentLayout);
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "20_0_0_2_0",
                    message.getTitle()
            );
            updateDismissState();

        } else {
            finish();
        }
    }

    /**
     * Marks the message shown again, starts the downloads, then closes the card whether or not
     * anything was queued.
     */
    final void handleDownloadAction(String tipText, PushMessage2 message, List<AppUpdateBean> updateBeanList) {
        PushMessageManager.getInstance().updateScreenShowed(message.getId(), 1);
        downloadUpdates(tipText, updateBeanList);
        finish();
    }

    /**
     * Does nothing for a null or empty list; unrestricted channels open the download manager and
     * queue every update, restricted channels only open AppUpdateActivity.
     */
    private void downloadUpdates(String tipText, List<AppUpdateBean> list) {
        if (list != null && list.size() != 0) {
            StatisticsManager.getInstance().logEvent(
                    "10001",
                    "20_1_0_2_2",
                    tipText
            );
            if (!ChannelUtil.isRestrictedChannel(this)) {
                DownloadManagerActivity.start(this);
                for (AppUpdateBean updateBean : list) {
                    addUpdateToDownloads(tipText, updateBean);
                }
            } else {
                AppUpdateActivity.start(this);
            }
        }
    }

    private void addUpdateToDownloads(String tipText, AppUpdateBean updateBean) {
        StatisticsManager.getInstance().logPackageEvent(
                "10015",
                updateBean.getPackageName(),
                "20_1_0_2_3",
                tipText

        );
        // Each update is converted to AppDetails and handed to AppDownloadHelper with 0 as the
        // second argument, the same value handleUpdateAction uses for push downloads.
        AppDetails appDetails = AppUpdateBean.getAppDetailsByUpdateBean(this, updateBean);
        AppDownloadHelper.getInstance().download(appDetails, 0);
    }

    /**
     * Takes launcher icons of at most the first five updates, each scaled to 30 dp square, and
     * merges them with 6 dp spacing; across the list it also sums getSize minus getIncrementSize
     * of incremental updates into incrementSavedBytes. Example: eight updates give five icons
     * while savings count all eight entries, and an entry of 10000000 and 3000000 adds 7000000.
     */
    private Bitmap buildUpdateIconBitmap(List<AppUpdateBean> updateList) {
        incrementSavedBytes = 0;
        if (updateList == null || updateList.isEmpty()) {
            return null;
        }

        int size = updateList.size();
        int iconSize = 5;
        List<Bitmap> iconList = new ArrayList<>();

        // Caps the icon count at the list length, so two updates give two icons.
        if (iconSize > size) {
            iconSize = size;
        }
        try {
            int appCount = 0;
            int incrementCount = 0;
            for (AppUpdateBean updateBean : updateList) {
                appCount++;
                if (appCount <= iconSize) {
                    Drawable drawable = getPackageManager().getApplicationIcon(updateBean.getPackageName());
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                    bitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtils.dpToPx(this, 30), DisplayUtils.dpToPx(this, 30), false);
                    iconList.add(bitmap);
                }

                if (updateBean.isIncrementUpdate()) {
                    // Both sizes are strings parsed with Integer.parseInt before subtracting.
                    int saved = Integer.parseInt(updateBean.getSize()) - Integer.parseInt(updateBean.getIncrementSize());
                    incrementSavedBytes += saved;
                    incrementCount++;
                }


            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package whose icon cannot be found ends the loop at that entry: icons and savings
            // gathered so far are kept and later entries are not visited.
            e.printStackTrace();
        }

        // mergeBitmaps gets the number of icons actually gathered, which can be fewer than
        // iconSize after a lookup failure.
        Bitmap[] bitmapList = new Bitmap[iconList.size()];
        iconList.toArray(bitmapList);
        return BitmapUtils.mergeBitmaps(iconList.size(), DisplayUtils.dpToPx(NineAppsApplication.getContext(), 6), bitmapList);
    }

    /**
     * Only types 3, 4, 12 and 13 have a text card; any other type closes the activity here.
     */
    private void showType1Layout() {
        String type = message.getType();
        if (!"4".equals(type) && !"12".equals(type) && !"3".equals(type) && !"13".equals(type)) {
            finish();
            return;
        }
        LinearLayout changeRecommentLayout = (LinearLayout) inflater.inflate(R.layout.screen_msg_type1, null);
        changeRecommentLayout.setOnClickListener(this);
        // Without a picture URL the icon view keeps what the layout gives it.
        if (!TextUtils.isEmpty(message.getPictureUrl())) {
            String path = AndroidUtils.getDownloadFilePath(message.getPictureUrl());
            // The local copy is used when its file exists; otherwise, or when there is no download
            // path, Glide loads the URL with the launcher icon as placeholder, center-cropped with
            // 8 dp corners.
            if (!TextUtils.isEmpty(path)) {
                if (FileUtils.isFileExists(path)) {
                    android.support.v4.graphics.drawable.RoundedBitmapDrawable dr = android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory.create(this.getResources(), path);
                    dr.setCornerRadius(DisplayUtils.dpToPx(this, 8));
                    ImageView ivGift = (ImageView) changeRecommentLayout.findViewById(R.id.ivIcon);
                    ivGift.setImageDrawable(dr);
                } else {
                    com.bumptech.glide.Glide.with(this).asDrawable()
                            .load(message.getPictureUrl())
                            .apply(
                                    com.bumptech.glide.request.RequestOptions
                                            .placeholderOf(R.drawable.ic_launcher)
                                            .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(this, 8)))
                            )
                            .into((ImageView) changeRecommentLayout.findViewById(R.id.ivIcon));
                }

            } else {
                com.bumptech.glide.Glide.with(this).asDrawable()
                        .load(message.getPictureUrl())
                        .apply(
                                com.bumptech.glide.request.RequestOptions
                                        .placeholderOf(R.drawable.ic_launcher)
                                        .transforms(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(this, 8)))
                        )
                        .into((ImageView) changeRecommentLayout.findViewById(R.id.ivIcon));
            }

        }
        ((TextView) changeRecommentLayout.findViewById(R.id.tvTitle)).setText(message.getTitle());
        ((TextView) changeRecommentLayout.findViewById(R.id.tvSummary)).setText(message.getSummary());
        View rateLayout = changeRecommentLayout.findViewById(R.id.rateLayout);
        // The rating row needs both a file size and a rate; either one empty hides the whole row.
        if (TextUtils.isEmpty(message.getFileSize()) || TextUtils.isEmpty(message.getRate())) {
            rateLayout.setVisibility(View.GONE);
        } else {
            rateLayout.setVisibility(View.VISIBLE);
            RatingBar rating = (RatingBar) changeRecommentLayout.findViewById(R.id.ratingBar);
            rating.setEnabled(false);
            // Values below 8 are raised to 8 and then halved for the bar, so rate "6" shows 4.0
            // and rate "9" shows 4.5; the bar never shows less than 4.
            float fRating = Float.valueOf(message.getRate()).floatValue();
            if (fRating < 8) {
                fRating = 8;
            }
            rating.setRating(fRating / 2);
            ((TextView) changeRecommentLayout.findViewById(R.id.app_size)).setText(message.getFileSize());
        }


        changeRecommentLayout.findViewById(R.id.llClose).setOnClickListener(this);
        changeRecommentLayout.findViewById(R.id.ibClose).setOnClickListener(this);
        Button btnDetail = (Button) changeRecommentLayout.findViewById(R.id.btnDetail);
        btnDetail.setOnClickListener(this);
        Button btnInstall = (Button) changeRecommentLayout.findViewById(R.id.btnInstall);
        // Types 3 and 13 show only the detail button, restyled with the green selector.
        if ("3".equals(message.getType()) || "13".equals(type)) {
            btnInstall.setVisibility(View.GONE);
            btnDetail.setBackgroundResource(R.drawable.common_green_btn_selector);

        }
        // The label comes from the layout unless PushMessageManager.isPackageAvailable reports the
        // target content, in which case it becomes "Update"; for type 3 this label is also the
        // logged value below.
        String textBtnInstall = btnInstall.getText().toString();
        if (PushMessageManager.isPackageAvailable(this, message.getTargetContent())) {
            textBtnInstall = "Update";
        }
        btnInstall.setText(textBtnInstall);
        btnInstall.setOnClickListener(this);

        contentLayout.removeAllViews();
        contentLayout.addView(changeRecommentLayout);
        // Each replace fills the "(C)" slot, so "21_0_0_(C)_0" becomes "21_0_0_2_0"; types 12 and
        // 4 log the same id.
        if ("12".equals(message.getType()) || "4".equals(message.getType())) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "21_0_0_(C)_0".replace("(C)", "2"),
                    message.getTitle()
            );


        } else if ("3".equals(message.getType())) {
            String targetContent = message.getTargetContent();
            int specialType = message.getSpecialType();
            // The "(B)" slot gets the target content first, then "(A)" gets
            // NotificationHelper.mapSpecialType of the special type and "(C)" gets "2".
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "22_(A)_(B)_(C)_0".replace("(B)", targetContent).replace("(A)",
                            String.valueOf(NotificationHelper.mapSpecialType(specialType))).replace("(C)", "2"),
                    textBtnInstall
            );

        } else if ("13".equals(message.getType())) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "88_0_0_(C)_0".replace("(C)", "2"),
                    message.getTitle()
            );

        }
        updateDismissState();
    }

    /**
     * Big-picture card, used when the big picture has a local download path; the image is the tap
     * target, and the container itself gets no listener.
     */
    private void showType2Layout(String path) {
        RelativeLayout adContainer = (RelativeLayout) inflater.inflate(R.layout.screen_msg_type2, null);
        ImageView ivIcon = (ImageView) adContainer.findViewById(R.id.ivIcon);
        // Decodes at a 0.375 height-to-width ratio of the screen width; the view is not laid out
        // yet, so its own width is still 0.
        Bitmap iconBitmap = BitmapUtils.decodeSampledBitmap(new File(path), DisplayUtils.getScreenWidth(this), (int) (0.375f * DisplayUtils.getScreenWidth(this)));
        // If decoding yields no usable bitmap, Glide loads the big picture URL instead, with a
        // banner placeholder and 8 dp corners.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap = BitmapUtils.toRoundedCorner(iconBitmap, DisplayUtils.dpToPx(this, 8));
            ivIcon.setImageBitmap(iconBitmap);
        } else {
            com.bumptech.glide.Glide.with(this).asDrawable().load(message.getBigPicUrl()).apply(com.bumptech.glide.request.RequestOptions
                    .placeholderOf(R.drawable.common_default_banner)
                    .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(this, 8)))).into(ivIcon);
        }
        adContainer.findViewById(R.id.llClose).setOnClickListener(this);
        adContainer.findViewById(R.id.ibClose).setOnClickListener(this);
        View iv = adContainer.findViewById(R.id.ivIcon);
        iv.setOnClickListener(this);

        contentLayout.removeAllViews();
        contentLayout.addView(adContainer);

        String targetContent = message.getTargetContent();
        int specialType = message.getSpecialType();
        String title = message.getTitle();
        // Types are compared ignoring case; 4 and 12 log the same id, and any type without its own
        // branch logs the "88" id.
        if (message.getType().equalsIgnoreCase("3")) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "22_(A)_(B)_(C)_0".replace("(B)", targetContent).replace("(A)",
                            String.valueOf(NotificationHelper.mapSpecialType(specialType))).replace("(C)", "2"),
                    title
            );
        }else if (message.getType().equalsIgnoreCase("10")) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "72_0_0_(C)_0".replace("(C)", "2"),
                    title
            );
        } else if (message.getType().equalsIgnoreCase("4")) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "21_0_0_(C)_0".replace("(C)", "2"),
                    message.getTitle()
            );
        }else if (message.getType().equalsIgnoreCase("12")) {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "21_0_0_(C)_0".replace("(C)", "2"),
                    message.getTitle()
            );
        }else {
            StatisticsManager.getInstance().logEvent(
                    "10010",
                    "88_0_0_(C)_0".replace("(C)", "2"),
                    message.getTitle()
            );
        }
        updateDismissState();
    }

    /**
     * Called by each layout method once its card is added; the update card's empty-list path
     * finishes before reaching it.
     */
    private void updateDismissState() {
        AndroidUtils.markScreenMessageShown(this);
        AndroidUtils.updateScreenMessageState(this);

    }

    /**
     * Close buttons count consecutive closes in preferences; every other click goes through
     * LayoutOnClickListenerImpl, which resets that count to 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llClose:
            case R.id.ibClose:
                int notifyCount = AppPreferences.getInt(this, "key_screen_close_count", 0);
                notifyCount = notifyCount + 1;
                AppPreferences.putInt(this, "key_screen_close_count", notifyCount);
                // finish() only schedules teardown, so the logging after it still runs with the
                // message still set.
                finish();
                StatisticsManager.getInstance().logEvent(
                        "10010",
                        "71_0_0_2_0",
                        message.getTitle()
                );
                // Example: the fifth close in a row, with no install, detail or card tap in
                // between, logs the extra event; the sixth and later closes do not, since the
                // count equals 5 only once until reset.
                if (notifyCount == 5) {
                    StatisticsManager.getInstance().logEvent(
                            "10010",
                            "71_1_0_2_0",
                            message.getTitle()
                    );
                }
                break;
            case R.id.btnInstall:
                LayoutOnClickListenerImpl.IMessageClickAction action = new LayoutOnClickListenerImpl.IMessageClickAction() {
                    @Override
                    public void handleClick(ScreenMessageActivity activity) {
                        activity.handleUpdateAction();
                    }
                };
                // Every action waits 200 ms before running.
                new LayoutOnClickListenerImpl(this, action, 200).onClick(null);
                break;
            case R.id.btnDetail:
                new LayoutOnClickListenerImpl(this, new LayoutOnClickListenerImpl.IMessageClickAction() {
                    @Override
                    public void handleClick(ScreenMessageActivity activity) {
                        activity.openWebLink();
                    }
                }, 200).onClick(null);
                break;
            case R.id.ivIcon:
                new LayoutOnClickListenerImpl(this, new LayoutOnClickListenerImpl.IMessageClickAction() {
                    @Override
                    public void handleClick(ScreenMessageActivity activity) {
                        activity.handleMessageClick();
                    }
                }, 200).onClick(null);
                break;
            // Taps on the card background or any view without its own case fall through to
            // handleMessageClick.
            default:
                new LayoutOnClickListenerImpl(this, new LayoutOnClickListenerImpl.IMessageClickAction() {
                    @Override
                    public void handleClick(ScreenMessageActivity activity) {
                        activity.handleMessageClick();
                    }
                }, 200).onClick(null);
        }
    }

    /**
     * Types 4 and 12 log a click and a package event first. A URL with the "market" scheme goes to
     * AndroidUtils.runInBackground; any other non-empty URL starts a download of the message's
     * AppDetails; an empty URL does nothing after the logging.
     */
    final void handleUpdateAction() {
        String targetContent = message.getTargetContent();
        if (!TextUtils.isEmpty(message.getType()) && (message.getType().equals("4") || message.getType().equals("12"))) {
            StatisticsManager.getInstance().logEvent(
                    "10001",
                    "21_0_0_(C)_1".replace("(C)", "2"),
                    message.getTitle()
            );
            StatisticsManager.getInstance().logPackageEvent(
                    "10003",
                    targetContent,
                    "21_0_0_(C)_2".replace("(C)", "2"),
                    message.getTitle()

            );


        }
        String url = message.getNewVersionContent();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("market".equals(uri.getScheme())) {
                AndroidUtils.runInBackground(this, url);
            } else {
                AppDetails appDetails = message.convertToAppDetails();
                AppDownloadHelper.getInstance().download(appDetails, 0);
                // Type "12" opens the main page; other types open the download manager.
                if (message.getType().equals("12")) {
                    Intent intent = new Intent(this, MainActivity.class);
                    this.startActivity(intent);
                } else {
                    DownloadManagerActivity.start(this);
                }
            }
        }
    }

    /**
     * Opens the new-version link with cache use, a return-home flag, the message title inside a
     * "keymap" map and a logF of "21_0_0_2_2"; an empty link does nothing.
     */
    final void openWebLink() {
        String urlDetail = message.getNewVersionContent();
        if (!TextUtils.isEmpty(urlDetail)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("use_cache", true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("notifyTitle", message.getTitle());
            bundle.putSerializable("keymap", map);
            bundle.putBoolean("return_home",true);
            bundle.putString("logF", "21_0_0_(C)_2".replace("(C)", "2"));
            LinkOpener.openWithBundle(this, urlDetail, bundle);
        }
    }

    /**
     * Dispatches by type, ignoring case: 12 opens the main page, 4 the web link, 3 goes through
     * openMessage, 10 and 7 open the link directly, and 13 opens it with a lockscreen origin;
     * other types do nothing. The type must be non-null here.
     */
    final void handleMessageClick() {
        if (message != null) {
            String msgTitle = message.getTitle();
            String targetContent = message.getTargetContent();
            int specialType = message.getSpecialType();
            String msgType = message.getType();

            if (msgType.equalsIgnoreCase("12")) {
                StatisticsManager.getInstance().logEvent(
                        "10001",
                        "21_0_0_(C)_1".replace("(C)", "2"),
                        message.getTitle()
                );
                MainActivity.start(this);
            } else if (msgType.equalsIgnoreCase("4")) {
                StatisticsManager.getInstance().logEvent(
                        "10001",
                        "21_0_0_(C)_1".replace("(C)", "2"),
                        message.getTitle()
                );
                openWebLink();
            } else if (msgType.equalsIgnoreCase("3")) {
                openMessage(this, specialType, msgTitle, message.getNewVersionContent(), targetContent);
            }else if (msgType.equalsIgnoreCase("10")) {
                StatisticsManager.getInstance().logEvent(
                        "10001",
                        "72_0_0_(C)_1".replace("(C)", "2"),
                        message.getTitle()
                );
                LinkOpener.open(this, message.getNewVersionContent());
            } else if (msgType.equalsIgnoreCase("7")) {
                StatisticsManager.getInstance().logEvent(
                        "10001",
                        "26_0_0_(C)_1".replace("(C)", "2"),
                        message.getTitle()
                );
                LinkOpener.open(this, message.getNewVersionContent());
            } else if (msgType.equalsIgnoreCase("13")) {
                StatisticsManager.getInstance().logEvent(
                        "10001",
                        "88_0_0_(C)_0".replace("(C)", "2"),
                        message.getTitle()
                );
                Bundle bundle = new Bundle();
                bundle.putString("logF", "88_0_0_(C)_0".replace("(C)", "2"));
                bundle.putBoolean("return_home",true);
                bundle.putString("key_from_where","lockscreen");
                LinkOpener.openWithBundle(this, message.getNewVersionContent(),bundle);
            }
        }
    }

    /**
     * Logs the click with the special-type slot mapped by NotificationHelper, then opens the URL.
     * For special type 2 it passes a logF whose special-type slot is fixed to "1", so target "pkg"
     * gives "22_1_pkg_2_2", along with the title and a return-home flag; any other special type
     * only marks the lockscreen origin.
     */
    public static void openMessage(Context context, int type, String title, String url, String targetContent) {
        StatisticsManager.getInstance().logEvent(
                "10001",
                "22_(A)_(B)_(C)_1".replace("(B)", targetContent).replace("(A)",
                        String.valueOf(NotificationHelper.mapSpecialType(type))).replace("(C)", "2"),
                title
        );
        if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("logF",
                    "22_(A)_(B)_(C)_2"
                            .replace("(B)", targetContent)
                            .replace("(A)", "1")
                            .replace("(C)", "2"));
            HashMap<String, Object> map = new HashMap<>();
            map.put("notifyTitle", title);
            bundle.putSerializable("keymap", map);
            bundle.putBoolean("return_home",true);
            LinkOpener.openWithBundle(context, url, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("key_from_where","lockscreen");
            LinkOpener.openWithBundle(context, url,bundle);
        }
    }

    /**
     * A new push reuses this instance and redraws it with the new message, which also restarts the
     * auto-dismiss timer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The result is not checked: if the new intent has no message, the previous one is redrawn
        // and marked shown again.
        parseIntentMessage();
        showMessage();
    }

    /**
     * Returns true for the back key so back never closes the card; every other key gets the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                res = true;
                break;
            default:
                res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the flag set in onCreate and removes the pending auto-dismiss so it cannot
        // fire after teardown.
        isShowing = false;
        NineAppsApplication.getMainHandler().removeCallbacks(hideRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the close-dialogs broadcast finishes the
        // card only while it is in front.
        registerCloseReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterCloseReceiver(this);
    }

    private void registerCloseReceiver(Context context) {
        if (closeReceiver == null) {
            closeReceiver = new CloseDialogReceiver(this);
        }
        IntentFilter mIntentFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Listens for the system CLOSE_SYSTEM_DIALOGS action, which Android sends for instance
        // when the home key is pressed.
        context.registerReceiver(closeReceiver, mIntentFilter);
    }

    private void unregisterCloseReceiver(Context context) {
        if (closeReceiver != null) {
            context.unregisterReceiver(closeReceiver);
        }
    }
}
