/*
 * Shows one app's download or install status as a tappable label over a progress bar, and turns a
 * tap into the matching action. setButtonUI stores an int state while it picks the look (0
 * download, 1 continue, 2 pause, 3 open, 4 install, 5 update, 6 retry, 7 validate), and onClick
 * switches on that same value. updateState works the state out from the app's download task and
 * any pending update. While the view is attached, download and package callbacks keep the state
 * current through updateTaskState and refresh. setApp or bindApp must run first, because most
 * paths read app.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.dispatch.DownloadDispatcher;
import com.mobile.indiapp.download.dispatch.DownloadTaskListener;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.listener.PackageChangeListener2;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.Logger;
import com.mobile.indiapp.util.ViewUtils;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.HashMap;

public class DownloadButton extends FrameLayout implements View.OnClickListener, DownloadTaskListener, PackageChangeListener2 {

    /**
     * Current look and click behaviour, a value from 0 to 7 set by setButtonUI. onClick has no
     * case for 7, so a tap in the validate state does nothing.
     */
    protected int buttonState;

    protected View contentView;

    protected TextView descView;

    protected ProgressBar progressBar;

    protected Context context;

    /**
     * The last non-silent task seen for this app, set by updateState and updateTaskState. Pause,
     * resume and install act on it, so it stays null until one of those has seen a task.
     */
    protected DownloadTaskInfo taskInfo = null;

    protected AppDetails app;

    /**
     * Pending update for the app's package, reloaded on every updateState call. When it is
     * present, startDownload fetches the update's version and address instead of the plain
     * download.
     */
    protected AppUpdateBean updateInfo = null;

    /**
     * Time of the last accepted tap in ms. onClick drops any tap that comes less than
     * clickInterval (200 ms) after it.
     */
    protected long lastClickTime = 0;

    protected long clickInterval = 200L;

    /**
     * Extra key-value pairs sent with the download and update stats. bindApp replaces the map only
     * when it is given a non-null one.
     */
    private HashMap<String, String> statExtras = new HashMap<>();

    /**
     * Source path attached to stats. reportDownloadStat sends nothing while it is null or empty.
     */
    private String statFrom;

    /**
     * When set, a tap in the download state opens the detail screen instead of downloading.
     */
    private boolean fromSearchHint;

    private int type;

    public DownloadButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Inflates the button layout into this frame, keeps the label and the progress bar, makes the
     * whole frame the click target and starts in the download look. Every constructor stores
     * context before calling this, because the show methods read context.
     */
    protected void init() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        contentView = layoutInflater.inflate(R.layout.button_download, this, true);
        descView = (TextView) contentView.findViewById(R.id.desc);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        progressBar.setProgress(0);
        setOnClickListener(this);
        showDownloadUI();
    }

    /**
     * Registers for download and package events while the view is on screen; onDetachedFromWindow
     * undoes both registrations.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DownloadDispatcher.getInstance().addTaskListener(this);
        InstalledPackageCache.getInstance().addPackageChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadDispatcher.getInstance().removeTaskListener(this);
        InstalledPackageCache.getInstance().removePackageChangeListener(this);
    }

    public void setIsDownloadClickFromSearchHint(boolean fromSearchHint) {
        this.fromSearchHint = fromSearchHint;
    }

    /**
     * Drops taps that come too soon after the last accepted one, then acts on buttonState.
     * Example: after an accepted tap at 1000 ms, a tap at 1150 ms gives 150 < 200 and is ignored
     * without moving lastClickTime, so a tap at 1250 ms (250) goes through.
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval < clickInterval) {
            return;
        }
        lastClickTime = currentTime;
        switch (buttonState) {
            case 0:
                if (fromSearchHint) {
                    StatisticsManager.getInstance().reportEvent(
                            "10003",
                            "8_4_0_0_0",
                            null,
                            app.getTitle());
                    AppDetailActivity.start(context, app, true, "8_4_0_0_0");
                } else {
                    // Posts the package name on the event bus before the download starts, but only
                    // when the app has a non-empty one.
                    if (null != app && !TextUtils.isEmpty(app.getPackageName())) {
                        org.greenrobot.eventbus.EventBus.getDefault()
                                .post(new com.mobile.indiapp.event.PackageEvent(app.getPackageName()));
                    }
                    startDownload();
                    reportDownloadStat();
                }
                break;
            // Continue (1) and retry (6) both resume the existing task, pause (2) pauses it, and
            // install (4) goes through deleteFile.
            case 1:
                resumeTask();
                break;
            case 2:
                pauseTask();
                break;
            case 3:
                openApp();
                break;
            // In the update state the tap starts the download, which picks up updateInfo, and
            // always reports the update stat. The plain download stat, by contrast, needs
            // statFrom.
            case 5:
                startDownload();
                StatisticsManager.getInstance().reportStat("10015",
                        null, app.getPackageName(), statFrom, statExtras);
                break;
            case 4:
                deleteFile();
                break;
            case 6:
                resumeTask();
                break;
            default:
                break;
        }
    }

    /**
     * Binds an app without changing the stat source or extras, then recomputes the state. A null
     * app is ignored, so the previous app stays bound.
     */
    public void setApp(AppDetails app) {
        if (app != null) {
            this.app = app;
            updateState();
        }
    }

    /**
     * Works like setApp but also sets the stat source. A null extras map keeps the current map,
     * while an empty one replaces it.
     */
    public void bindApp(AppDetails app, String fromPath, HashMap<String, String> extras) {
        if (app != null) {
            this.app = app;
            this.statFrom = fromPath;
            if (extras != null) {
                this.statExtras = extras;
            }

            updateState();
        }
    }

    /**
     * Sends the download stat only when a source path was bound. The result of startDownload has
     * no effect on it.
     */
    private void reportDownloadStat() {
        if (!TextUtils.isEmpty(statFrom)) {
            Logger.debug("download mStatF is :" + statFrom);
            StatisticsManager.getInstance().reportStat("10003",
                    null, app.getPackageName(), statFrom, statExtras);
        }
    }

    /**
     * Stores the state before drawing so that onClick follows the new look. A value outside 0 to 7
     * is still stored but leaves the view unchanged.
     */
    protected void setButtonUI(int buttonUI) {
        this.buttonState = buttonUI;

        switch (buttonUI) {
            case 0:
                showDownloadUI();
                break;
            case 1:
                showContinueUI();
                break;
            case 2:
                showPauseUI();
                break;
            case 3:
                showOpenUI();
                break;
            case 4:
                showInstallUI();
                break;
            case 5:
                showUpdateUI();
                break;
            case 6:
                showRetryUI();
                break;
            case 7:
                showValidateUI();
                break;
            default:
                break;
        }
    }

    /**
     * Shows custom text sized in pixels on the green background, and hides and zeroes the progress
     * bar. buttonState is not changed, so taps keep their previous action.
     */
    public void showText(String text, float textSize) {
        descView.setText(text);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        descView.setBackgroundResource(R.drawable.download_green_bg);
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    public void showDownloadUI() {
        descView.setBackgroundResource(R.drawable.download_green_btn_selector);
        descView.setText(context.getResources().getString(R.string.button_download));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.setProgress(0);
    }

    /**
     * The continue and pause looks keep the progress bar visible, drop the label background and
     * switch to grey text.
     */
    protected void showContinueUI() {
        progressBar.setVisibility(View.VISIBLE);
        descView.setBackgroundDrawable(null);
        descView.setText(context.getResources().getString(R.string.button_continue));
        descView.setTextColor(context.getResources().getColor(R.color.color_545454));
    }

    protected void showPauseUI() {
        progressBar.setVisibility(View.VISIBLE);
        descView.setBackgroundDrawable(null);
        descView.setText(context.getResources().getString(R.string.button_pause));
        descView.setTextColor(context.getResources().getColor(R.color.color_545454));
    }

    /**
     * The install, open, update, retry and validate looks all hide the bar but, unlike
     * showDownloadUI, keep its progress value.
     */
    protected void showInstallUI() {
        descView.setBackgroundResource(R.drawable.download_green_btn_selector);
        descView.setText(context.getResources().getString(R.string.button_install));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
    }

    protected void showOpenUI() {
        descView.setBackgroundResource(R.drawable.download_green_btn_selector);
        descView.setText(context.getResources().getString(R.string.button_open));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
    }

    protected void showUpdateUI() {
        descView.setBackgroundResource(R.drawable.download_green_press_bg);
        descView.setText(context.getResources().getString(R.string.button_update));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
    }

    protected void showRetryUI() {
        descView.setBackgroundResource(R.drawable.download_green_btn_selector);
        descView.setText(context.getResources().getString(R.string.button_retry));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.INVISIBLE);
    }

    protected void showValidateUI() {
        progressBar.setVisibility(View.INVISIBLE);
        descView.setBackgroundResource(R.drawable.download_green_btn_selector);
        descView.setText(context.getResources().getString(R.string.button_validate));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }

    /**
     * Clears the bar, looks up the task by publish id and the pending update by package name, then
     * maps the task state to a button state. No task, a silent task, task state 7 or an unknown
     * state fall back to showDefaultState. Task states 1 and 2 map to pause, 3 to continue and 6
     * to retry.
     */
    protected void updateState() {
        progressBar.setProgress(0);
        DownloadTaskInfo task = DownloadManager.getInstance().getTaskInfo(app.getPublishId());
        updateInfo = UpdateManager.getInstance().getUpdateApps().get(app.getPackageName());
        if (task == null) {
            showDefaultState();
        } else if (task.isSilenceDownload()) {//如果是静默下载的应用，按详情页正常状态处理，不处理静默下载过程中任何下载状态
            showDefaultState();
        } else {
            taskInfo = task;
            int state = taskInfo.getState();
            switch (state) {
                case 1:
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(2);
                    break;
                case 2:
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(2);
                    break;
                case 3:
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(1);
                    break;
                // Task state 4 shows validate only for an incremental update and pause otherwise;
                // progress is drawn in both cases.
                case 4:
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    if (updateInfo != null) {
                        if (updateInfo.isIncrementUpdate()) {
                            setButtonUI(7);
                        } else {
                            setButtonUI(2);
                        }
                    } else {
                        setButtonUI(2);
                    }
                    break;
                // Task state 5 shows install when the package is missing, or when it is installed
                // and has a pending update. It shows open only when the package is installed with
                // no update.
                case 5:
                    if (AndroidUtils.isPackageInstalled(context, taskInfo.getPackageName())) {
                        AppUpdateBean updateInfo = UpdateManager.getInstance().getUpdateApps().get(app.getPackageName());
                        if (updateInfo != null) {
                            setButtonUI(4);
                        } else {
                            setButtonUI(3);
                        }
                    } else {
                        setButtonUI(4);
                    }
                    break;
                case 6:
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(6);
                    break;
                case 7:
                    showDefaultState();
                    break;
                default:
                    showDefaultState();
                    break;
            }
        }
    }

    /**
     * Decides the state when there is no task to follow. Installed with a pending update gives
     * update (5), installed without one gives open (3), and not installed gives download (0). This
     * reads updateInfo, so updateState must load it first.
     */
    protected void showDefaultState() {
        if (AndroidUtils.isPackageInstalled(context, app.getPackageName())) {
            if (updateInfo != null) {
                setButtonUI(5);
            } else {
                setButtonUI(3);
            }
        } else {
            setButtonUI(0);
        }
    }

    /**
     * Install action. It needs a task with a file path; without one the tap does nothing.
     */
    protected void deleteFile() {
        if (null != context && null != taskInfo && !TextUtils.isEmpty(taskInfo.getFilePath())) {

            // True means the file was missing and the download restarted; it shows a toast and
            // switches to the pause UI. A false return installs the existing file.
            boolean deleted = DownloadHelper.restartIfFileMissing(taskInfo);
            if (deleted) {
                ViewUtils.showToast(R.string.file_deleteed_tips);
                setButtonUI(2);
            } else {//安装
                File file = new File(taskInfo.getFilePath());
                AndroidUtils.installApkFile(context, file);
                AndroidUtils.reportEvent121_1(taskInfo.getPackageName());
            }
        }
    }

    /**
     * Launches the installed package; it is skipped only when context is null.
     */
    protected void openApp() {
        if (context != null) {
            AndroidUtils.openApp(context, app.getPackageName());
        }
    }

    /**
     * If the app's task already reports isStateFive, this installs its file and returns true
     * without starting a new download. Otherwise it downloads through AppDownloadHelper, using
     * mode 1 for an incremental update and 0 for a full update or a plain download. It returns
     * true only when the helper returns 1.
     */
    protected boolean startDownload() {
        if (app != null) {
            DownloadTaskInfo downloadTaskInfo = (DownloadTaskInfo) DownloadManager.getInstance().getTaskMap().get(app.getPublishId());
            if (downloadTaskInfo != null && downloadTaskInfo.isStateFive()) {
                File file = new File(downloadTaskInfo.getFilePath());
                AndroidUtils.installApkFile(context, file);
                AndroidUtils.reportEvent121_1(downloadTaskInfo.getPackageName());
                return true;
            }
        }

        int result;
        // For an update, copies the update's version code, version name and address onto app
        // before downloading.
        if (null != updateInfo) {
            app.setVersionCode(updateInfo.getVersionCode());
            app.setVersionName(updateInfo.getVersionName());

            if (updateInfo.isIncrementUpdate()) {
                app.setDownloadAddress(updateInfo.getIncrementAddress());
                result = AppDownloadHelper.getInstance().download(app, 1);
            } else {
                app.setDownloadAddress(updateInfo.getDownloadAddress());
                result = AppDownloadHelper.getInstance().download(app, 0);
            }
        } else {
            result = AppDownloadHelper.getInstance().download(app, 0);
        }
        return (result == 1);
    }

    /**
     * Binds the app and then downloads in one call. If app is null, bindApp keeps the previous app
     * and the download runs for that one.
     */
    public boolean startDownload(AppDetails app, String fromPath, HashMap<String, String> extras) {
        bindApp(app, fromPath, extras);
        return startDownload();
    }

    /**
     * Pause, and resume below, go through the task controller and do nothing while it is null;
     * both act on taskInfo.
     */
    protected void pauseTask() {
        if (null != DownloadController.getInstance().getTaskController()) {
            DownloadController.getInstance().getTaskController().pauseTask(taskInfo);
        }
    }

    protected void resumeTask() {
        if (null != DownloadController.getInstance().getTaskController()) {
            DownloadController.getInstance().getTaskController().resumeTask(taskInfo);
        }
    }

    /**
     * A silent task resets the button to the default state instead of drawing progress. The bar's
     * max is the file size, so 500 of 2000 fills a quarter. A size of 0 or less leaves the bar as
     * it is, and a task for another package (compared case-insensitively) is ignored.
     */
    protected void updateProgress(DownloadTaskInfo taskInfo, int downloadedSize) {
        //如果是静默下载的应用，按详情页正常状态处理，不处理静默下载过程中任何下载状态
        if (taskInfo.isSilenceDownload()) {
            showDefaultState();
        } else {
            if (taskInfo.getPackageName().equalsIgnoreCase(app.getPackageName())) {
                if (taskInfo.getFileSize() > 0) {
                    int maxProgress = taskInfo.getFileSize();
                    this.progressBar.setMax(maxProgress);
                    this.progressBar.setProgress(downloadedSize);
                    invalidate();
                }
            }
        }
    }

    /**
     * Maps a task status code to a button state for this app's task and stores the task for later
     * taps. 2 gives pause with progress, 3 continue, 5 install and 6 retry. 4 gives validate for
     * an incremental update and pause otherwise, 7 a full refresh, and anything else pause.
     */
    public void updateTaskState(DownloadTaskInfo downloadTaskInfo, int progress, int what) {
        //如果是静默下载的应用，按详情页正常状态处理，不处理静默下载过程中任何下载状态
        if (downloadTaskInfo.isSilenceDownload()) {
            showDefaultState();
        } else {
            // Matches the package name case-insensitively, unlike the exact match in the
            // callbacks. With no bound app nothing changes.
            if (app != null && downloadTaskInfo.getPackageName().equalsIgnoreCase(app.getPackageName())) {
                taskInfo = downloadTaskInfo;
                switch (what) {
                    case 2:
                        updateProgress(downloadTaskInfo, progress);
                        setButtonUI(2);
                        break;
                    case 5:
                        setButtonUI(4);
                        break;
                    case 6:
                        setButtonUI(6);
                        break;
                    case 4:
                        if (updateInfo != null) {
                            if (updateInfo.isIncrementUpdate()) {
                                setButtonUI(7);
                            } else {
                                setButtonUI(2);
                            }
                        } else {
                            setButtonUI(2);
                        }
                        break;
                    case 7:
                        refresh();
                        break;
                    case 3:
                        setButtonUI(1);
                        break;
                    default:
                        setButtonUI(2);
                }
            }
        }
    }

    /**
     * refresh and resetState both just rerun updateState.
     */
    public void refresh() {
        updateState();
    }

    public void resetState() {
        refresh();
    }

    /**
     * Unlike showText, this uses setTextSize's default unit, which is scaled pixels.
     */
    public void setBtnTextSize(float textSize) {
        if (null != descView) {
            descView.setTextSize(textSize);
        }
    }

    /************************
     * 下载回调的几个方法
     *******************/

    @Override
    public void onTaskAdded(DownloadTaskInfo taskInfo) {
    }

    /**
     * Ignores tasks with no package name, tasks for other packages and tasks with source type 8.
     * Progress events pass the task's own state as the status code.
     */
    @Override
    public void onTaskProgress(DownloadTaskInfo taskInfo, int position) {
        if (taskInfo.getPackageName() == null || app == null
                || !taskInfo.getPackageName().equals(app.getPackageName())) {
            return;
        }

        if (taskInfo.getSourceType() != 8) {
            updateTaskState(taskInfo, taskInfo.getDownloadedSize(), taskInfo.getState());
        }
    }

    /**
     * Applies the same filter as onTaskProgress but passes on the reported new state.
     */
    @Override
    public void onTaskStatusChanged(DownloadTaskInfo taskInfo, int newState, int errorCode) {
        if (taskInfo.getPackageName() == null || app == null
                || !taskInfo.getPackageName().equals(app.getPackageName())) {
            return;
        }

        if (taskInfo.getSourceType() != 8) {
            // The new task state is passed on as the status code.
            updateTaskState(taskInfo, taskInfo.getDownloadedSize(), newState);
        }
    }

    @Override
    public void onPackagesReloaded() {
    }

    /**
     * An install, or a removal in onPackageRemoved, of the bound package reruns updateState. This
     * lets the button switch between download, open and update.
     */
    @Override
    public void onPackageAdded(PackageInfo packageInfo) {
        if (app != null && app.getPackageName().equals(packageInfo.packageName)) {
            refresh();
        }
    }

    @Override
    public void onPackageRemoved(String packageName) {
        if (app != null && app.getPackageName().equals(packageName)) {
            refresh();
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
