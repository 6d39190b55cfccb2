/*
 * Drives a download button for one app's data package: download, pause, resume, unzip and open.
 * setApp looks up the app's task in DownloadManager, and refreshState turns the task state into
 * one of seven button states through setButtonUI, which sets the label, colours and progress
 * visibility. onClick then acts on that stored state. Live progress comes in through
 * updateDownloadInfo and onTaskUpdate, which accept only updates for the current app's package.
 * Unzipping runs on a background pool after handleDeletedFile checks the file through
 * DownloadHelper.
 */
package com.mobile.indiapp.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.StorageUtil;
import com.mobile.indiapp.util.ThreadPools;
import com.mobile.indiapp.util.ViewUtils;
import com.obogeap.mogen.R;

public class DataDownloadButton extends FrameLayout implements View.OnClickListener
{
    /**
     * Optional override for the label's background resource and text colour, applied only in the
     * download state.
     */
    public interface UiProvider
    {
        int getBackgroundRes();

        int getTextColor();
    }

    /**
     * Holds one of the codes 0–6 listed in setButtonUI, and onClick reads it to pick the action.
     */
    protected int buttonState;

    protected View buttonView;

    /**
     * The task last looked up or reported for app. Pause, resume and handleDeletedFile act on it,
     * and it stays null until a task is found or started.
     */
    protected DownloadTaskInfo taskInfo = null;
    protected TextView descView;
    protected ProgressBar progressBar;
    protected AppDetails app;
    protected Context context;
    protected int type;
    /**
     * Starts at 0, so the first click always passes the interval check.
     */
    protected long lastClickTime = 0;
    /**
     * Clicks arriving less than 200 ms after the last accepted one are dropped. Subclasses can
     * change the gap.
     */
    protected long clickIntervalMs = 200;
    private UiProvider uiProvider;

    public DataDownloadButton(Context context)
    {
        super(context);
        this.context = context;
        init();
    }

    public DataDownloadButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init();
    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public DataDownloadButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    protected void init()
    {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        buttonView = LayoutInflater.from(getContext()).inflate(R.layout.button_download, this, true);
        descView = (TextView) buttonView.findViewById(R.id.desc);
        progressBar = (ProgressBar) buttonView.findViewById(R.id.progress);
        progressBar.setProgress(0);
        setOnClickListener(this);
        // The button starts in the download look before any app is set, so it shows a label at
        // once.
        showDownloadState();
    }

    public TextView getTextView()
    {
        return descView;
    }

    @Override
    public void onClick(View v)
    {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= clickIntervalMs)
        {
            lastClickTime = now;
            // States 0 and 5 both start a download and 1 and 6 both resume. State 4 goes through
            // the missing-file check before unzipping.
            switch (buttonState)
            {
                case 0:
                    startDownload();
                    break;
                case 1:
                    resumeDownload();
                    break;
                case 2:
                    pauseDownload();
                    break;
                case 3:
                    openApp();
                    break;
                case 4:
                    handleDeletedFile();
                    break;
                case 5:
                    startDownload();
                    break;
                case 6:
                    resumeDownload();
                    break;
            }
        }
    }

    public void setApp(AppDetails app)
    {
        // A null app is ignored, and the previous app and state stay in place.
        if (app != null)
        {
            this.app = app;
            refreshState();
        }
    }

    protected void setButtonUI(int buttonState)
    {
        this.buttonState = buttonState;
        // Every state is made visible here, and showOpenState hides the button again afterwards,
        // so this line must run before the state method.
        setVisibility(View.VISIBLE);
        // 0 download, 1 continue, 2 pause, 3 open, 4 unzip, 5 update, 6 retry
        switch (this.buttonState)
        {
            case 0:
                showDownloadState();
                break;
            case 1:
                showContinueState();
                break;
            case 2:
                showPauseState();
                break;
            case 3:
                showOpenState();
                break;
            case 4:
                showUnzipState();
                break;
            case 5:
                showUpdateState();
                break;
            case 6:
                showRetryState();
                break;
            default:
                break;
        }
    }

    public void showDownloadState()
    {

        descView.setVisibility(View.VISIBLE);
        descView.setBackgroundResource(R.drawable.download_green_bg);
        descView.setText(context.getResources().getString(R.string.button_download));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        // Runs last so the provider's values override the defaults set above. If the provider
        // throws, the exception is printed and any value not yet applied keeps its default.
        applyUiProvider();
    }

    private void applyUiProvider()
    {
        if (uiProvider != null)
        {
            try
            {
                int background = uiProvider.getBackgroundRes();
                descView.setBackgroundResource(background);
                int textColor = uiProvider.getTextColor();
                descView.setTextColor(textColor);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setUIProvider(UiProvider uiProvider)
    {
        this.uiProvider = uiProvider;
    }

    protected void showContinueState()
    {
        progressBar.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        // This state and the pause state clear the label background and keep the progress bar
        // visible, so partial progress stays on screen.
        descView.setBackgroundDrawable(null);
        descView.setText(context.getResources().getString(R.string.button_continue));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }

    protected void showPauseState()
    {
        progressBar.setVisibility(View.VISIBLE);
        descView.setBackgroundDrawable(null);
        descView.setVisibility(View.VISIBLE);
        descView.setText(context.getResources().getString(R.string.button_pause));
        descView.setTextColor(context.getResources().getColor(R.color.color_545454));
    }

    protected void showUnzipState()
    {
        descView.setVisibility(View.VISIBLE);
        descView.setBackgroundResource(R.drawable.download_green_bg);
        descView.setText(R.string.unzip);
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.GONE);

    }

    protected void showOpenState()
    {
        descView.setVisibility(View.VISIBLE);
        descView.setBackgroundResource(R.drawable.download_grey_bg);
        descView.setText(context.getResources().getString(R.string.button_open));
        descView.setTextColor(context.getResources().getColor(R.color.color_545454));
        progressBar.setVisibility(View.GONE);
        // The open state hides the whole button, not only the label.
        setVisibility(View.GONE);
    }

    protected void showUpdateState()
    {
        descView.setVisibility(View.VISIBLE);
        descView.setBackgroundResource(R.drawable.download_green_bg);
        descView.setText(context.getResources().getString(R.string.button_update));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.GONE);
    }

    protected void showRetryState()
    {
        descView.setVisibility(View.VISIBLE);
        descView.setBackgroundResource(R.drawable.download_green_bg);
        descView.setText(context.getResources().getString(R.string.button_retry));
        descView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        progressBar.setVisibility(View.GONE);
    }

    protected void refreshState()
    {
        // Progress is reset first so that states which skip updateProgress don't keep old
        // progress.
        progressBar.setProgress(0);
        DownloadTaskInfo tempTaskInfo = DownloadManager.getInstance().getTaskInfo(
                DownloadHelper.buildExtraKey(app));
        if (tempTaskInfo == null)
        {
            resetState();
        } else
        {
            taskInfo = tempTaskInfo;
            // Task states 1, 2 and 4 show pause with progress, 3 shows continue, 6 shows retry,
            // and 5 shows open or unzip. State 7 and any unknown value fall back to resetState.
            switch (taskInfo.getState())
            {
                case 1:
                case 4:
                {
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(2);
                    break;
                }
                case 2:
                {
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(2);
                    break;
                }
                case 3:
                {
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(1);
                    break;
                }
                case 5:
                {
                    // Example: a finished task whose package is already unzipped shows open (3),
                    // which hides the button. Otherwise it shows unzip (4).
                    if (taskInfo.isUnzipDataPackage())
                    {
                        setButtonUI(3);
                    } else
                    {
                        setButtonUI(4);
                    }
                    break;
                }
                case 6:
                {
                    updateProgress(taskInfo, taskInfo.getDownloadedSize());
                    setButtonUI(6);
                    break;
                }
                case 7:
                default:
                {
                    resetState();
                    break;
                }
            }
        }
    }

    protected void resetState()
    {
        // Looks the task up again instead of using taskInfo: any task found shows open or unzip,
        // and only a missing task shows download (0). From refreshState's default branch the task
        // was just found, so unless it is removed in between this ends in open or unzip.
        DownloadTaskInfo info = DownloadManager.getInstance().getTaskInfo(
                DownloadHelper.buildExtraKey(app));
        if (info != null)
        {
            if (info.isUnzipDataPackage())
            {
                setButtonUI(3);
            } else
            {
                setButtonUI(4);
            }
        } else
        {
            setButtonUI(0);
        }
    }

    protected void handleDeletedFile()
    {
        // Nothing changes when there is no context, task or file path.
        if (context == null || taskInfo == null
                || TextUtils.isEmpty(taskInfo.getFilePath()))
        {
            return;
        } else
        {
            // A true result shows a toast and the pause state. Otherwise the package is unzipped.
            boolean fileMissing = DownloadHelper.restartIfFileMissing(taskInfo);
            if (fileMissing)
            {
                ViewUtils.showToast(R.string.file_deleteed_tips);
                setButtonUI(2);
            } else
            {
                unzipData();
            }
        }
    }

    protected void openApp()
    {
        if (context != null)
        {
            // Launches by package name, and app must be set because it is dereferenced here.
            AndroidUtils.openApp(context, app.getPackageName());
        }
    }

    protected boolean startDownload()
    {
        if (app != null)
        {
            DownloadTaskInfo tempTaskInfo = (DownloadTaskInfo) DownloadManager.getInstance()
                    .getTaskMap().get(DownloadHelper.buildExtraKey(app));
            // A task already in the manager's map that reports isStateFive is unzipped instead of
            // downloaded again.
            if (tempTaskInfo != null && tempTaskInfo.isStateFive())
            {
                unzipData();
                return true;
            }
        }

        // Otherwise a new task is built for the app and handed to the shared downloader, replacing
        // taskInfo. The method returns true on both paths.
        taskInfo = DownloadHelper.createTaskInfo(8, app, 3);
        DownloadController.getInstance().getDownloader().start(taskInfo);
        return true;
    }

    protected void pauseDownload()
    {
        // Acts on taskInfo, so a task must already be known from refreshState, onTaskUpdate or
        // startDownload. The same holds for resumeDownload.
        DownloadController.getInstance().getDownloader().pause(taskInfo);
    }

    protected void resumeDownload()
    {
        DownloadController.getInstance().getDownloader().resume(taskInfo);
    }

    /**
     * Empty hook called just before the unzip state is shown for status 5, for subclasses to
     * override.
     */
    protected void onTaskStopped()
    {
    }

    protected void updateProgress(DownloadTaskInfo taskInfo, int alreadyDownloadSize)
    {
        if (taskInfo.isSilenceDownload())
        {
            // if silence, set to normal download button's state.
            resetState();
            return;
        }

        // Progress is applied only when the task belongs to the current app and has a known size.
        // Max is the file size and progress the downloaded size, so 3000 of 12000 shows a quarter
        // full.
        String packageName = taskInfo.getPackageName();
        if (packageName.equalsIgnoreCase(app.getPackageName()) && (taskInfo.getFileSize() > 0))
        {
            int fileSize = taskInfo.getFileSize();
            progressBar.setMax(fileSize);
            progressBar.setProgress(alreadyDownloadSize);
            invalidate();
        }

    }

    // Fed by AppDetailBaseFragment's download callbacks through AppDetailStickLayout.
    public void updateDownloadInfo(DownloadTaskInfo taskInfo, int progress, int status)
    {
        onTaskUpdate(taskInfo, progress, status);
    }

    public void onTaskUpdate(DownloadTaskInfo taskInfo, int progress, int status)
    {
        if (taskInfo.isSilenceDownload())
        {
            // if silence, set to normal download button's state.
            resetState();
            return;
        }
        String packageName = taskInfo.getPackageName();
        // Updates for other packages, or any update before setApp, are ignored. A matching update
        // replaces taskInfo.
        if (app != null && packageName.equalsIgnoreCase(app.getPackageName()))
        {
            this.taskInfo = taskInfo;
            // Status 2 updates progress and shows pause, 3 shows continue, 5 shows unzip, 6 shows
            // retry, and 7 rebuilds the state from the manager. Any other status shows pause
            // without touching progress.
            switch (status)
            {
                case 2:
                {
                    updateProgress(taskInfo, progress);
                    setButtonUI(2);
                    break;
                }
                case 3:
                {
                    setButtonUI(1);
                    break;
                }
                case 5:
                {
                    onTaskStopped();
                    setButtonUI(4);
                    break;
                }
                case 6:
                {
                    setButtonUI(6);
                    break;
                }
                case 7:
                {
                    reloadState();
                    break;
                }
                default:
                {
                    setButtonUI(2);
                    break;
                }
            }
        }
    }

    public void reloadState()
    {
        refreshState();
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    // Unzip Data
    static interface UnzipListener
    {
        void onUnzipResult(int result);
    }

    /**
     * Recreated on every unzipData call with this button passed in.
     */
    UnzipListener unzipListener;

    private void unzipData()
    {
        ViewUtils.showToast("Unzip Data Package,please waiting...");
        unzipListener = new UnzipResultHandler(this);

        if (!StorageUtil.isExternalStorageMounted())
        {
            // Without mounted external storage the handler gets result -2 at once on the calling
            // thread, and no background work starts.
            unzipListener.onUnzipResult(-2);
        } else
        {
            // Otherwise the unzip runs on the shared thread pool and reports back through the
            // runnable built with this button.
            ThreadPools.executor.execute(new UnzipRunnable(this));
        }
    }

    // Delete Dialog
    final void showDeleteDialog()
    {
        // Shown only while the context's activity is alive. The context must also be a
        // FragmentActivity, because it is cast to get the fragment manager.
        if (AndroidUtils2.isActivityAlive(context))
        {
            final CommonDialog dialog = new CommonDialog();
            // The left button carries the later text and the right the yes text. Both listeners
            // receive this button and the dialog.
            dialog.setBuilder(CommonDialog.CommonDialogBuilder
                    .create()
                    .setLayoutRes(R.layout.common_dialog_layout)
                    .setHeight(LayoutParams.WRAP_CONTENT)
                    .setMarginWidth(getResources().getDimensionPixelSize(R.dimen.dialog_margin_width))
                    .setContentViewId(R.id.dialog_content)
                    .setContent(getResources().getString(R.string.data_pack_delete))
                    .setIconViewId(R.id.dialog_icon)
                    .setIconRes(R.drawable.dialog_ic_question)
                    .setLeftButtonId(R.id.dialog_left_button)
                    .setRightButtonId(R.id.dialog_right_button)
                    .setLeftButtonText(getResources().getString(R.string.check_update_dialog_later))
                    .setRightButtonText(getResources().getString(R.string.dialog_yes))
                    .setLeftButtonListener(new DeleteDialogLeftListener(this, dialog))
                    .setRightButtonListener(new DeleteDialogRightListener(this, dialog)));
            dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Data Package");
        }
    }
}
