/*
 * Shows download tasks in a RecyclerView as up to two sections, unfinished tasks and then
 * completed ones, each under a header row, or as a single empty row when there are no tasks.
 * loadTasks splits the DownloadManager's active task map by isStateFive into two lists.
 * getItemCount, getItemViewType and getTaskAt all derive positions from those two list sizes, so
 * the lists should change only through loadTasks followed by a notify call. Bound holders are
 * remembered per task id, so progress and play-status callbacks can refresh a single row. Every
 * button funnels into onClick, which reads the task id from the view tag, and a popup menu offers
 * share, set and delete for a completed task.
 */
package com.mobile.indiapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.listener.DownloadStatusListener;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.EventBusManager;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.util.MediaActions;
import com.mobile.indiapp.util.MusicDownloader;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.util.ViewUtils;
import com.mobile.indiapp.widget.CommonDialog;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, download status listener, and the raw Comparator that orders
 * unfinished tasks by creation time.
 */
public class DownloadManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, DownloadStatusListener, Comparator {
	
	
    private Context context;
    private PopupWindow menuWindow;
    private RequestManager requestManager;
    /**
     * Tasks not in state five, sorted by creation time; they fill the rows after the first header.
     */
    private List<DownloadTaskInfo> unfinishedTasks = new ArrayList<DownloadTaskInfo>();
    /**
     * Tasks in state five, kept in the order the active task map yields them; they follow the
     * completed header.
     */
    private List<DownloadTaskInfo> completedTasks = new ArrayList<DownloadTaskInfo>();

    private LayoutInflater inflater;
    /**
     * Last holder bound for each task id, used by updateTaskProgress to refresh one row. Entries
     * are never removed, so a recycled holder may by now show a different task.
     */
    HashMap<String, DownloadingViewHolder> downloadingHolders = new HashMap<String, DownloadingViewHolder>();
    /**
     * Same mapping for completed rows, read by onPlayStatusChanged, which checks the button tag to
     * confirm the holder still shows that task.
     */
    HashMap<String, DownloadedViewHolder> downloadedHolders = new HashMap<String, DownloadedViewHolder>();
    /**
     * Rows of the popup menu, created in initMenu; setView is hidden for task types other than 2,
     * 3 and 4.
     */
    View deleteView;
    View setView;
    View shareView;
    /**
     * Task whose menu was opened last; the menu row handlers in onClick act on it after the popup
     * is dismissed.
     */
    DownloadTaskInfo selectedInfo;

    /**
     * initMenu runs first because showMenu relies on the popup and its rows. The adapter then
     * registers itself with EventBusManager and stays registered until unregister is called.
     */
    public DownloadManagerAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
        initMenu();
        this.loadTasks();
        EventBusManager.getInstance().addListener(this);
    }

    /**
     * Removes this adapter from EventBusManager, so status callbacks stop reaching it; call it
     * when the list is no longer shown.
     */
    public void unregister() {
        EventBusManager.getInstance().removeListener(this);
    }

    /**
     * Rebuilds both lists from the active task map. Both are cleared first, so a refresh never
     * leaves duplicate entries.
     */
    private void loadTasks() {
        ArrayMap<String, DownloadTaskInfo> unfinished = DownloadManager.getInstance().getActiveTaskMap();
        this.unfinishedTasks.clear();
        this.completedTasks.clear();
        int size = unfinished.size();

        for(int i = 0; i < size; ++i) {
            DownloadTaskInfo info = unfinished.valueAt(i);
            // isStateFive is the only test for the completed section; a task in any other state
            // goes to the unfinished section.
            if(info.isStateFive()) {
                this.completedTasks.add(info);
            } else {
                this.unfinishedTasks.add(info);
            }
        }

        // Only the unfinished list is sorted, using this adapter's compare, so the oldest task
        // comes first.
        Collections.sort(this.unfinishedTasks, this);
    }

    /**
     * Maps view types to layouts: 0 is the empty row, 1 an in-progress row, 2 a finished row, and
     * 3 and 4 share the header layout. Any other value, including the -1 that getItemViewType
     * returns for a position outside the layout, falls back to a finished row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0?new NoDataViewHolder(this.inflater.inflate(R.layout.download_item_no_data, parent, false)):(viewType == 1?new DownloadingViewHolder(this.inflater.inflate(R.layout.download_item_list_downloading_layout, parent, false)):(viewType == 2?new DownloadedViewHolder(this.inflater.inflate(R.layout.download_item_list_downloaded_layout, parent, false)):(viewType == 4?new DownloadHeaderViewHolder(this.inflater.inflate(R.layout.download_header_list_layout, parent, false)):(viewType == 3?new DownloadHeaderViewHolder(this.inflater.inflate(R.layout.download_header_list_layout, parent, false)):new DownloadedViewHolder(this.inflater.inflate(R.layout.download_item_list_downloaded_layout, parent, false))))));
    }

    /**
     * Dispatches on the holder's own view type. Headers 3 and 4 differ only in title, and rows of
     * type -1 are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if(viewType == 0) {
            NoDataViewHolder contentView = (NoDataViewHolder)holder;
            // The empty row only needs its button wired to onClick.
            contentView.mDownloadGetSomethingButton.setOnClickListener(this);
        } else if(viewType == 1) {
            this.bindDownloading((DownloadingViewHolder)holder, this.getTaskAt(position));
        } else if(viewType == 2) {
            this.bindDownloaded((DownloadedViewHolder)holder, this.getTaskAt(position));
        } else if(viewType == 4) {
            this.bindHeader((DownloadHeaderViewHolder)holder, viewType);
        } else if(viewType == 3) {
            this.bindHeader((DownloadHeaderViewHolder)holder, viewType);
        }

    }

    /**
     * Type 3 titles the unfinished section and type 4 the completed one; any other value leaves
     * the title unchanged.
     */
    private void bindHeader(DownloadHeaderViewHolder holder, int viewType) {
        if(viewType == 4) {
            holder.mTitleText.setText(R.string.downloaded_text);
        } else if(viewType == 3) {
            holder.mTitleText.setText(R.string.downloading_text);
        }

    }

    /**
     * Fills an in-progress row. The progress bar's max is the file size and its progress is the
     * downloaded size, so 3000 of 12000 bytes shows a quarter-full bar. The size texts read as
     * downloaded size followed by "/" and the total.
     */
    private void bindDownloading(DownloadingViewHolder holder, DownloadTaskInfo info) {
        int downloadedSize = info.getDownloadedSize();
        int fileSize = info.getFileSize();
        holder.mDownloadName.setText(info.getName());
        holder.mDownloadProgress.setMax(fileSize);
        holder.mDownloadProgress.setProgress(downloadedSize);
        holder.mDownloadSize.setText(Formatter.formatFileSize(this.context, (long)downloadedSize));
        holder.mFileSizeText.setText("/" + Formatter.formatFileSize(this.context, (long)fileSize));
        holder.mDownloadCloseBtn.setOnClickListener(this);
        holder.mDownloadButton.setOnClickListener(this);
        this.bindIcon(holder.mDownloadIcon,holder.mAppHint, info);
        if(holder.getInfo() != null) {
            ;
        }

        holder.setInfo(info);
        // Registering the holder under the task id lets updateTaskProgress find this row later;
        // the same id goes into both button tags for onClick.
        this.downloadingHolders.put(info.getTaskId(), holder);
        holder.mDownloadCloseBtn.setTag(info.getTaskId());
        holder.mDownloadButton.setTag(info.getTaskId());
        // When isRunning is true the button offers pause, and the speed value is scaled by 1024
        // before formatting, so a speed of 50 is shown as the size of 51200 bytes per second.
        if(info.isRunning()) {
            holder.mDownloadButton.setText(R.string.button_pause);
            holder.mDownloadButton.setTextColor(ContextCompat.getColor(this.context, R.color.color_565656));
            holder.mDownloadButton.setBackgroundResource(R.drawable.download_grey_bg);
            holder.mSpeedText.setText(Formatter.formatFileSize(this.context, (long)info.getSpeed() * 1024L) + "/S");
        } else if(info.isStateThree()) {
            holder.mDownloadButton.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffffff));
            holder.mDownloadButton.setText(R.string.button_continue);
            holder.mDownloadButton.setBackgroundResource(R.drawable.download_green_bg);
            holder.mSpeedText.setText(this.context.getResources().getString(R.string.button_pause));
        } else if(info.isStateSix()) {
            holder.mDownloadButton.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffffff));
            holder.mDownloadButton.setText(R.string.button_retry);
            holder.mDownloadButton.setBackgroundResource(R.drawable.download_green_bg);
            holder.mSpeedText.setText(this.context.getResources().getString(R.string.button_pause));
        } else if(info.isStateFour()) {
            holder.mDownloadButton.setTextColor(ContextCompat.getColor(this.context, R.color.color_ffffff));
            holder.mDownloadButton.setText(R.string.button_validate);
            holder.mDownloadButton.setBackgroundResource(R.drawable.download_green_bg);
            holder.mSpeedText.setText(R.string.button_validate);
        }

    }

    /**
     * Fills a completed row: size and creation date as "size | yyyy-MM-dd", name, icon, and an
     * action button whose label depends on the task type.
     */
    private void bindDownloaded(DownloadedViewHolder holder, DownloadTaskInfo info) {
        info.getDownloadedSize();
        int fileSize = info.getFileSize();
        holder.mFileSizeText.setText(Formatter.formatFileSize(this.context, (long)fileSize) + " | " + DateFormat.format("yyyy-MM-dd", info.getCreateTime()));
        holder.mDownloadName.setText(info.getName());
        holder.mDownloadMoreBtn.setOnClickListener(this);
        holder.mDownloadButton.setOnClickListener(this);
        this.bindIcon(holder.mDownloadIcon,holder.mAppHint, info);
        if(holder.getInfo() != null) {
            ;
        }

        holder.setInfo(info);
        this.downloadedHolders.put(info.getTaskId(), holder);
        holder.mDownloadMoreBtn.setTag(info.getTaskId());
        holder.mDownloadButton.setTag(info.getTaskId());
        // The button is reset to grey and visible before the type branches, because a recycled
        // holder may still carry a hidden or green button from another row.
        holder.mDownloadButton.setBackgroundResource(R.drawable.download_grey_bg);
        holder.mDownloadButton.setTextColor(this.context.getResources().getColor(R.color.color_565656));
        holder.mDownloadButton.setVisibility(View.VISIBLE);
        // Types 0 and 1 get the install label. Types 3 and 4 get play or stop, depending on
        // whether MusicDownloader reports the download URL as playing. Type 8 hides the button but
        // keeps its space (4 is View.INVISIBLE), and any other type gets the open label.
        if(info.getType() != 0 && info.getType() != 1) {
            if(info.getType() != 3 && info.getType() != 4) {
                if(8 == info.getType()) {
                    holder.mDownloadButton.setVisibility(4);
                } else {
                    holder.mDownloadButton.setText(R.string.button_open);
                    holder.mDownloadButton.setBackgroundResource(R.drawable.download_green_btn_selector);
                    holder.mDownloadButton.setTextColor(this.context.getResources().getColor(R.color.color_ffffff));
                }
            } else if(MusicDownloader.isPlaying(info.getDownloadUrl())) {
                holder.mDownloadButton.setText(this.context.getString(R.string.entertainment_music_status_stop));
            } else {
                holder.mDownloadButton.setText(this.context.getString(R.string.entertainment_music_status_play));
            }
        } else {
            holder.mDownloadButton.setText(R.string.button_install);
            holder.mDownloadButton.setBackgroundResource(R.drawable.download_green_btn_selector);
            holder.mDownloadButton.setTextColor(this.context.getResources().getColor(R.color.color_ffffff));
        }

    }

    /**
     * Picks the icon and hint for a row. For types 0 and 1 the hint is hidden, and the icon comes,
     * in order, from the installed package, the launcher icon when the package is this app, the
     * icon URL, or a plain green background. Other types show the hint and load the icon URL with
     * a per-type default.
     */
    private void bindIcon(ImageView iconView, TextView hintView, DownloadTaskInfo info) {
        String iconUrl = info.getIconUrl();
        int defaultIcon = R.drawable.app_green_icon;
        if(info.getType() != 0 && info.getType() != 1) {
            hintView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.common_ic_app_gray_bg);
            // Types 2, 4, 5, 7 and 3 each choose a default icon and hint text. Any other type
            // keeps the green app icon as default and leaves the hint text as it was.
            if(info.getType() == 2) {
                defaultIcon = R.drawable.wallpaper_ic_default;
                hintView.setText(R.string.download_hint_wallpaper);
            } else if(info.getType() == 4) {
                defaultIcon = R.drawable.music_ic_default;
                hintView.setText(R.string.download_hint_music);
            } else if(info.getType() == 5) {
                defaultIcon = R.drawable.video_ic_default;
                hintView.setText(R.string.download_hint_video);
            } else if(info.getType() == 7) {
                defaultIcon = R.drawable.sticker_ic_default;
                hintView.setText(R.string.download_hint_sticker);
            } else if(info.getType() == 3) {
                defaultIcon = R.drawable.ringtone_ic_default;
                hintView.setText(R.string.download_hint_tingtone);
            }

            if(TextUtils.isEmpty(iconUrl)) {
                iconView.setImageResource(defaultIcon);
            } else {
            	
                RequestBuilder<Drawable> glideRequest = this.requestManager.asDrawable().load(iconUrl);
                // The type's default icon is the placeholder while the rounded image loads.
                glideRequest = glideRequest.apply(RequestOptions.placeholderOf(defaultIcon));
                // The corner radius is 10 dp converted to pixels for the current display.
                glideRequest.apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dipToPx(this.context, 10.0F)))).into(iconView);
            }
        } else {
            hintView.setVisibility(View.GONE);
            // An installed package takes priority over the URL, so the row shows the icon the
            // system holds for it.
            PackageInfo packageInfo = InstalledPackageCache.getInstance().getPackageInfo2(info.getPackageName());
            if(packageInfo != null) {
                iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(this.context.getPackageManager()));
            } else if(this.context.getPackageName().equals(info.getPackageName())) {
                iconView.setImageResource(R.drawable.ic_launcher);
            } else if(!TextUtils.isEmpty(iconUrl)) {
                this.requestManager.asDrawable().load(iconUrl).apply(RequestOptions.placeholderOf(R.drawable.app_green_icon)).into(iconView);
            } else {
                iconView.setImageResource(R.drawable.common_ic_app_green_bg);
            }
        }

    }

    // Maps an adapter position to a task, skipping the section header rows.
    private DownloadTaskInfo getTaskAt(int position) {
        // Only call this for rows of type 1 or 2; a header position would index the wrong list,
        // for example position 0 gives index -1. With 2 unfinished and 3 completed tasks,
        // positions 1 and 2 map to unfinished 0 and 1, position 3 is the completed header, and
        // position 4 gives 4 - 2 - 2 = completed 0. With no unfinished tasks, position 1 gives 1 -
        // 0 - 1 = completed 0.
        int unfinishedSize = this.unfinishedTasks.size();
        this.completedTasks.size();
        DownloadTaskInfo info;
        if(position > unfinishedSize) {
            int pos = position - unfinishedSize - (unfinishedSize > 0?2:1);
            info = this.completedTasks.get(pos);
        } else {
            info = this.unfinishedTasks.get(position - 1);
        }

        return info;
    }

    // One row for the empty view, otherwise a header per non-empty section plus all tasks.
    @Override
    public int getItemCount() {
        // count starts at 1, for either the empty row or the unfinished header. It drops to 0 when
        // there are no unfinished tasks and gains 1 for the completed header. For 2 unfinished and
        // 3 completed tasks this gives 1 + 1 + 5 = 7; for 0 and 3 it gives 0 + 1 + 3 = 4.
        int count = 1;
        if(!this.completedTasks.isEmpty() || !this.unfinishedTasks.isEmpty()) {
            if(this.unfinishedTasks.isEmpty()) {
                count = 0;
            }

            if(!this.completedTasks.isEmpty()) {
                ++count;
            }
            count = count + this.unfinishedTasks.size() + this.completedTasks.size();
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the empty row, 3 for the unfinished header, 1 for an unfinished task, 4
        // for the completed header, 2 for a completed task, and -1 otherwise. With 2 unfinished
        // and 3 completed tasks, position 0 gives 3, positions 1 and 2 give 1, position 3 gives 4,
        // and positions 4 to 6 give 2.
        int result = -1;
        if(this.completedTasks.isEmpty() && this.unfinishedTasks.isEmpty()) {
            if(position == 0) {
                result = 0;
            }
        } else {
            int unfinishedSize = this.unfinishedTasks.size();
            int completedSize = this.completedTasks.size();
            if(!this.unfinishedTasks.isEmpty()) {
                if(position == 0) {
                    result = 3;
                } else if(position <= unfinishedSize) {
                    result = 1;
                }
            }

            // The completed section starts at position 0 when there are no unfinished tasks, and
            // otherwise right after the last unfinished row.
            if(!this.completedTasks.isEmpty()) {
                if(this.unfinishedTasks.isEmpty()) {
                    if(position == 0) {
                        result = 4;
                    } else if(position <= completedSize) {
                        result = 2;
                    }
                } else if(position == unfinishedSize + 1) {
                    result = 4;
                } else if(position > unfinishedSize + 1 && position <= unfinishedSize + 1 + completedSize) {
                    result = 2;
                }
            }
        }

        return result;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Raw Comparator used by Collections.sort in loadTasks; both arguments must be
     * DownloadTaskInfo, or the cast fails.
     */
    @Override
    public int compare(Object lt, Object rt) {
        DownloadTaskInfo lp = (DownloadTaskInfo)lt;
        DownloadTaskInfo rp = (DownloadTaskInfo)rt;
        return this.compareByTime(lp, rp);
    }

    /**
     * Earlier creation time sorts first.
     */
    public int compareByTime(DownloadTaskInfo lp, DownloadTaskInfo rp) {
        // Compares the values instead of subtracting them, so large time values cannot overflow
        // the int result.
        return lp.getCreateTime() < rp.getCreateTime()?-1:(lp.getCreateTime() == rp.getCreateTime()?0:1);
    }

    /**
     * Redraws a task's row only when isProgressUnchanged(pos) is false and a holder was bound for
     * its id. getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder not currently
     * laid out, and that case is skipped.
     */
    public void updateTaskProgress(DownloadTaskInfo taskInfo, int pos) {
        if(!taskInfo.isProgressUnchanged(pos)) {
            DownloadingViewHolder taskViewHolder = this.downloadingHolders.get(taskInfo.getTaskId());
            if(taskViewHolder != null) {
                int position = taskViewHolder.getAdapterPosition();
                if(-1 != position) {
                	this.notifyItemChanged(position);
                }
            }

        }
    }

    /**
     * Handles every click this adapter wires up, switching on the view id. Task rows carry the
     * task id in their view tag, while the menu rows act on selectedInfo, which showMenu sets.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.try_search_other_text:
                // When the context is an Activity, it is finished before the in-app link is opened
                // with the same context.
                if(this.context instanceof Activity) {
                    ((Activity)this.context).finish();
                }
                LinkOpener.open(context, "nineapps://Main/APPS?fragment=TOP");
                StatisticsManager.getInstance().logSimpleEvent("10001", "14_3_0_0_0", (String) null);
                break;
            case R.id.download_close_btn:
                String entity = (String)v.getTag();
                if(entity != null) {
                    // The tag holds the task id set in bindDownloading; the task is deleted at
                    // once, without the confirmation that the menu's delete row shows.
                    DownloadController.getInstance().getTaskManager().delete(entity, true);
                }
                break;
            case R.id.download_more_button:
                String entity1 = (String)v.getTag();
                if(!TextUtils.isEmpty(entity1)) {
                    // The task is looked up again by id, so the menu acts on the current task data
                    // rather than the data the row was bound with.
                    DownloadTaskInfo taskInfo = DownloadManager.getInstance().getTaskInfo(entity1);
                    this.showMenu(v,taskInfo);
                }
                break;
            case R.id.lldelete:
            	// Each menu row dismisses the popup before it acts.
            	dismissMenu();
                if(this.selectedInfo != null) {
                    this.showDeleteDialog(this.selectedInfo.getTaskId(),this.selectedInfo.getPackageName());
                }
                break;
            case R.id.llset:
            	dismissMenu();
                // Type 2 sets a wallpaper, and types 3 and 4 open the ringtone dialog with their
                // own event code; other types do nothing. These calls cast the context to
                // Activity.
                if(this.selectedInfo.getType() == 2) {
                    MediaActions.setWallpaper((Activity)this.context, this.selectedInfo.getLocalPath());
                    StatisticsManager.getInstance().logEvent("10001", "5_4_0_2_0", (String) null, (HashMap)null);
                } else if(this.selectedInfo.getType() == 3) {
                    MediaActions.showSetRingtoneDialog((Activity)this.context, this.selectedInfo.getLocalPath(), this.selectedInfo.getName(), "13_1_0_2_{type}");
                } else if(this.selectedInfo.getType() == 4) {
                    MediaActions.showSetRingtoneDialog((Activity)this.context, this.selectedInfo.getLocalPath(), this.selectedInfo.getName(), "30_6_1_3_{type}");
                }
                break;
            case R.id.llshare:
            	dismissMenu();
                if(this.selectedInfo != null) {
                    // Type 7 shares the sticker file with its share URLs only when the local path
                    // is non-empty and the file exists; every other type is shared through
                    // shareApk.
                    if(this.selectedInfo.getType() == 7) {
                        Sticker sticker = Sticker.convertToSticker(this.selectedInfo);
                        String localPath = this.selectedInfo.getLocalPath();
                        File localFile = new File(localPath);
                        if(!TextUtils.isEmpty(localPath) && localFile.exists()) {
                            ShareUtil.startSharingWithPaths(this.context, localPath, sticker.getShareUrl(), sticker.getShareHomeUrl(), "75_10_0_0_0");
                        }
                    } else {
                        ShareUtil.shareApk(this.selectedInfo.getLocalPath(), this.context, "2");
                    }
                }
                break;
            case R.id.download_button:
                String tag = (String)v.getTag();
                if(tag != null) {
                    DownloadTaskInfo info = DownloadManager.getInstance().getTaskInfo(tag);
                    if(info != null) {
                        // The button's action follows the task state. A task with isRunning true
                        // is paused; a task in state six or three is resumed; a task in state five
                        // is opened or installed; any other state does nothing.
                        if(info.isRunning()) {
                            DownloadController.getInstance().getTaskManager().pause(info);
                        } else if(!info.isStateSix() && !info.isStateThree()) {
                            if(info.isStateFive()) {
                                // When restartIfFileMissing returns true, a toast is shown and
                                // nothing else happens for this click.
                                if(DownloadHelper.restartIfFileMissing(info)) {
                                	ViewUtils.showToast(R.string.file_deleteed_tips);
                                    return;
                                }
                                File apkFile = new File(info.getLocalPath());
                                // Types other than 0 and 1 open by type: 2 opens the wallpaper
                                // detail, 3 and 4 toggle playback through MusicDownloader, 5 and
                                // -1 open the file, and 7 opens the sticker detail.
                                if(info.getType() != 0 && info.getType() != 1) {
                                    if(info.getType() == 2) {
                                    	MediaActions.openWallpaperDetail(this.context, info.getLocalPath(), info.getName());
                                        StatisticsManager.getInstance().logEvent("10001", "5_4_0_0_0", (String) null, (HashMap)null);
                                    } else if(info.getType() == 3) {
                                        if(MusicDownloader.isPlaying(info.getDownloadUrl())) {
                                            MusicDownloader.stopPlaying(this.context, info.getDownloadUrl());
                                        } else {
                                            StatisticsManager.getInstance().logEvent("10001", "13_4_0_1_0", (String) null, (HashMap)null);
                                            MusicDownloader.play(this.context, info.getDownloadUrl(), info.getLocalPath());
                                        }
                                    } else if(info.getType() == 4) {
                                        if(MusicDownloader.isPlaying(info.getDownloadUrl())) {
                                            MusicDownloader.stopPlaying(this.context, info.getDownloadUrl());
                                        } else {
                                            StatisticsManager.getInstance().logEvent("10001", "30_7_0_1_0", (String) null, (HashMap)null);
                                            MusicDownloader.play(this.context, info.getDownloadUrl(), info.getLocalPath());
                                        }
                                    } else if(info.getType() == 5) {
                                    	MediaActions.openFile(this.context, info.getLocalPath());
                                        StatisticsManager.getInstance().logEvent("10001", "52_10_0_0_1", (String) null, (HashMap)null);
                                    } else if(info.getType() == 7) {
                                    	MediaActions.openStickerDetail(this.context, info);
                                    } else if(info.getType() == -1) {
                                    	MediaActions.openFile(this.context, info.getLocalPath());
                                    }
                                } else {
                                	// For APK types the install is reported right after the installer
                                	// is launched, with no check of whether installation started.
                                	AndroidUtils.installApkFile(this.context, apkFile);
                                	AndroidUtils.reportEvent121_1(info.getPackageName());
                                }
                            }
                        } else {
                            DownloadController.getInstance().getTaskManager().resume(info);
                        }
                    }
                }
        }

    }

    /**
     * Shows a confirmation dialog, and only its right button deletes the task, passing true as the
     * row's close button does. The context must be a FragmentActivity to reach its fragment
     * manager, and a height of -2 is wrap content.
     */
    private void showDeleteDialog(final String taskId, String packageName) {
        final CommonDialog commonDialog = new CommonDialog();
        CommonDialog.CommonDialogBuilder commonDialogBuilder = CommonDialog.CommonDialogBuilder.newBuilder().layoutId(R.layout.common_dialog_layout).height(-2).marginWidth(this.context.getResources().getDimensionPixelSize(R.dimen.dialog_margin_width)).contentViewId(R.id.dialog_content).content(this.context.getResources().getString(R.string.delete_file_one_tips)).iconViewId(R.id.dialog_icon).iconRes(R.drawable.dialog_ic_question).checkBoxId(R.id.check_box).leftButtonId(R.id.dialog_left_button).rightButtonId(R.id.dialog_right_button).leftButtonText(this.context.getResources().getString(R.string.dialog_cancle)).rightButtonText(this.context.getResources().getString(R.string.dialog_ok)).leftButtonListener(new CommonDialog.OnLeftButtonClickListener() {
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        }).rightButtonListener(new CommonDialog.OnRightButtonClickListener() {
            public void onClick(View view) {
                commonDialog.dismiss();
                DownloadController.getInstance().getTaskManager().delete(taskId, true);
            }
        });
        commonDialog.setBuilder(commonDialogBuilder);
        commonDialog.show(((FragmentActivity)this.context).getSupportFragmentManager(), "delete_confirm");
    }

    /**
     * Records the task for the menu handlers and shows the popup next to the tapped view. The set
     * row appears only for types 2, 3 and 4, and the expected menu height is two or three times
     * app_header_more_width to match.
     */
    private void showMenu(View contentView, DownloadTaskInfo info) {
        this.selectedInfo = info;
        int offset;
        if(info.getType() != 2 && info.getType() != 3 && info.getType() != 4) {
            this.setView.setVisibility(View.GONE);
            offset = (int)(this.context.getResources().getDimension(R.dimen.app_header_more_width) * 2.0F);
        } else {
            this.setView.setVisibility(View.VISIBLE);
            offset = (int)(this.context.getResources().getDimension(R.dimen.app_header_more_width) * 3.0F);
        }

        this.menuWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Example with a 50 px unit and three rows: the offset is 150. A button at y 1800 on a
        // 1920 px screen gives 1950 > 1920, so the menu is placed at y 1650; a button at y 500
        // gets a drop-down below it.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int screenHeight = DisplayUtils.getScreenHeight(NineAppsApplication.getAppContext());
        // Open upwards when the menu would run past the bottom of the screen.
        if(location[1] + offset > screenHeight) {
            this.menuWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, location[0], location[1] - offset);
        } else {
            this.menuWindow.showAsDropDown(contentView, 0, 0);
        }

    }

    /**
     * Creates the popup once, and every showMenu call reuses it. Outside touches are enabled, and
     * a background drawable is set alongside them.
     */
    private void initMenu() {
       View menuView = LayoutInflater.from(this.context).inflate(R.layout.download_menu_layout, (ViewGroup)null);
       // -2 for width and height is wrap content, and true makes the popup focusable.
       this.menuWindow = new PopupWindow(menuView, -2, -2, true);
       this.menuWindow.setTouchable(true);
       this.menuWindow.setOutsideTouchable(true);
       this.menuWindow.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), (Bitmap)null));
       // The content view takes focus so the key listener below receives the menu key, which
       // closes the popup.
       this.menuWindow.getContentView().setFocusableInTouchMode(true);
       this.menuWindow.getContentView().setFocusable(true);
       this.menuWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
           @Override
           public boolean onKey(View v, int keyCode, KeyEvent event) {
               if(keyCode == KeyEvent.KEYCODE_MENU) {
                   dismissMenu();
                   return true;
               }
               return false;
           }

       });
       this.shareView = menuView.findViewById(R.id.llshare);
       this.setView = menuView.findViewById(R.id.llset);
       this.deleteView = menuView.findViewById(R.id.lldelete);
       // All three rows route through onClick, which tells them apart by id.
       this.shareView.setOnClickListener(this);
       this.setView.setOnClickListener(this);
       this.deleteView.setOnClickListener(this);
   }

   /**
    * Does nothing when the popup is missing or not showing.
    */
   final void dismissMenu() {
       if(this.menuWindow != null && this.menuWindow.isShowing()) {
           this.menuWindow.dismiss();
       }

   }

    /**
     * Reloads both lists and redraws everything; this is needed whenever a task moves between
     * states, since every position depends on the list sizes.
     */
    public void refresh() {
        this.loadTasks();
        this.notifyDataSetChanged();
    }

    /**
     * Holder for a completed row. ButterKnife fills the annotated fields in the constructor, and
     * info records the task last bound to it.
     */
    public static class DownloadedViewHolder extends RecyclerView.ViewHolder {
        @Bind({R.id.app_icon})
        ImageView mDownloadIcon;
        @Bind({R.id.app_name})
        TextView mDownloadName;
        @Bind({R.id.speed_text})
        TextView mFileSizeText;
        @Bind({R.id.download_button})
        Button mDownloadButton;
        @Bind({R.id.download_more_button})
        ImageView mDownloadMoreBtn;
        @Bind(R.id.app_hint)
        TextView mAppHint;
        DownloadTaskInfo info;

        DownloadedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public DownloadTaskInfo getInfo() {
            return this.info;
        }

        public void setInfo(DownloadTaskInfo info) {
            this.info = info;
        }
    }

    /**
     * Holder for an in-progress row. Fields are bound in the constructor, and info keeps the task
     * last bound to it.
     */
    public static class DownloadingViewHolder extends RecyclerView.ViewHolder {
    	
        @Bind({R.id.app_icon})
        ImageView mDownloadIcon;
        @Bind({R.id.app_name})
        TextView mDownloadName;
        @Bind({R.id.speed_text})
        TextView mSpeedText;
        @Bind({R.id.download_progress})
        ProgressBar mDownloadProgress;
        @Bind({R.id.file_size_text})
        TextView mFileSizeText;
        @Bind({R.id.download_size})
        TextView mDownloadSize;
        @Bind({R.id.download_button})
        Button mDownloadButton;
        @Bind({R.id.download_close_btn})
        ImageButton mDownloadCloseBtn;
        @Bind(R.id.app_hint)
        TextView mAppHint;
        DownloadTaskInfo info;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public DownloadTaskInfo getInfo() {
            return this.info;
        }

        public void setInfo(DownloadTaskInfo info) {
            this.info = info;
        }
    }

    /**
     * Holder for the single row shown when there are no tasks at all.
     */
    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        @Bind({R.id.try_search_other_text})
        Button mDownloadGetSomethingButton;

        NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for both section headers; bindHeader sets its title according to the view type.
     */
    static class DownloadHeaderViewHolder extends RecyclerView.ViewHolder {
        @Bind({R.id.title_text})
        TextView mTitleText;

        DownloadHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

	/**
	 * Updates the play or stop label of a completed row when playback status changes for a task
	 * id. The button tag must still equal the id, ignoring case, because the mapped holder may
	 * since have been bound to another task. Status 2 shows the stop label; 1, 3, 4 and 5 show the
	 * play label; other values change nothing.
	 */
	@Override
	public void onPlayStatusChanged(String requestParam, int status,
			int speed, int progress, int size) {
		if(!TextUtils.isEmpty(requestParam)) {
	            DownloadedViewHolder taskViewHolder = this.downloadedHolders.get(requestParam);
	            if(taskViewHolder != null && taskViewHolder.mDownloadButton != null && requestParam.equalsIgnoreCase(taskViewHolder.mDownloadButton.getTag().toString())) {
	                if(status == 3) {
	                    taskViewHolder.mDownloadButton.setText(context.getString(R.string.entertainment_music_status_play));
	                } else if(status == 2) {
	                    taskViewHolder.mDownloadButton.setText(context.getString(R.string.entertainment_music_status_stop));
	                } else if(status == 4 || status == 5) {
	                    taskViewHolder.mDownloadButton.setText(context.getString(R.string.entertainment_music_status_play));
	                } else if(status == 1) {
	                    taskViewHolder.mDownloadButton.setText(context.getString(R.string.entertainment_music_status_play));
	                }
	            }
	        }
		
	}
}
