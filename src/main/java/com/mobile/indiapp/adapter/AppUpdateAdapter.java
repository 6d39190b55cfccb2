/*
 * Feeds a RecyclerView of pending app updates and reacts to taps on it. Rows come from three lists
 * given to setUpdateLists: an optional Wi-Fi tip row at position 0, then a recommended title and
 * its apps, then a normal title and its apps. getItemCount, getItemViewType and getUpdateBean must
 * all apply the same offsets. Each bound app row is recorded in itemViews by package name, with an
 * ItemViewTag holding its progress views, so onDownloadStateChanged can later redraw just that
 * row. Row update taps and the bulk update methods all go through updateApp, which starts,
 * requeues, resumes or installs a download and reports statistics events; one shared popup menu
 * offers share, ignore and detail for one package.
 */
package com.mobile.indiapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppUpdateBean;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.core.DownloadManager;
import com.mobile.indiapp.download.core.DownloadTaskInfo;
import com.mobile.indiapp.glide.AppIconLoader;
import com.mobile.indiapp.manager.AppDownloadHelper;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.manager.InstalledPackageCache;
import com.mobile.indiapp.manager.UpdateManager;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.mobile.indiapp.util.ChannelUtil;
import com.mobile.indiapp.util.ListUtil;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.widget.DownloadButton;
import com.mobile.indiapp.widget.ExpandableTextView;
import com.obogeap.mogen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class AppUpdateAdapter extends RecyclerView.Adapter<AppUpdateAdapter.AppUpdateViewHolder> implements View.OnClickListener {
	/**
	 * View-type codes returned by getItemViewType. onCreateViewHolder maps both app codes to one
	 * row layout and both title codes to one title layout. The -1 returned when no rows apply gets
	 * an empty placeholder View.
	 */
	public static final int ITEM_VIEW_TYPE_TITLE_RECOMMENDED = 0;
	public static final int ITEM_VIEW_TYPE_APP_RECOMMENDED = 1;
    public static final int ITEM_VIEW_TYPE_APP_TITLE_NORMAL = 2;
	public static final int ITEM_VIEW_TYPE_APP_NORMAL = 3;
	public static final int ITEM_VIEW_TYPE_APP_WIFI = 4;
	/**
	 * A single popup, built once in initMenu and reused for every row's more button;
	 * selectedPackage records the package it was last opened for.
	 */
	private PopupWindow menuPopup;
	private String selectedPackage;
	private View shareView;
	private View ignoreView;
	private View detailView;
	/**
	 * Maps a package name to the row layout last bound for it. Entries are only added or
	 * overwritten, so a recycled layout may still be listed under an old package; the package tag
	 * check in onDownloadStateChanged and resetItemState guards against that.
	 */
	private HashMap<String,View> itemViews = new HashMap<String,View>();
	LayoutInflater inflater;
	/**
	 * The three lists are replaced by reference in setUpdateLists. The row counts hold only when
	 * allUpdates contains exactly the recommended and normal entries together.
	 */
	private List<AppUpdateBean> allUpdates = new ArrayList<AppUpdateBean>();
    private List<AppUpdateBean> recommendedUpdates = new ArrayList<AppUpdateBean>();
    private List<AppUpdateBean> normalUpdates = new ArrayList<AppUpdateBean>();
	/**
	 * Byte totals shown in the two title rows; a value of 0 hides the save text.
	 */
	private long normalSaveSize;
	private long recommendedSaveSize;
	/**
	 * Set true by a row update tap and false by any bulk update. reportUpdateStat reads it to pick
	 * the event family, and it stays false until the next row button tap.
	 */
	private boolean isSingleUpdate = true;
	/**
	 * Stored under "KEY_AUTO_UPDATE_TIP"; true until the user closes the tip. When true, an extra
	 * row at position 0 shifts every other row down by one.
	 */
	private boolean showAutoUpdateTip;
	private Context context;

	/**
	 * initMenu must run after context is assigned because it inflates the menu from it. The tip
	 * flag defaults to true when nothing has been saved yet.
	 */
	public AppUpdateAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initMenu();
		showAutoUpdateTip = AppPreferences.getBoolean3(this.context,
				"KEY_AUTO_UPDATE_TIP", true);
	}

	/**
	 * Both title types are built with ITEM_VIEW_TYPE_APP_TITLE_NORMAL so the holder looks up the
	 * title views; which title text appears is decided later in bindTitle from the position's own
	 * type. Only app rows pass isAppItem true and go through view binding.
	 */
	@Override
	public AppUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AppUpdateViewHolder viewHolder = null;
		switch (viewType) {
			case ITEM_VIEW_TYPE_APP_RECOMMENDED:
			case ITEM_VIEW_TYPE_APP_NORMAL:
				View appItemView = inflater.inflate(R.layout.tools_app_update_list_item_layout,null, false);
				viewHolder = new AppUpdateViewHolder(appItemView, true, ITEM_VIEW_TYPE_APP_NORMAL);
				break;
			case ITEM_VIEW_TYPE_TITLE_RECOMMENDED:
			case ITEM_VIEW_TYPE_APP_TITLE_NORMAL:
				View titleItemView = inflater.inflate(R.layout.tools_app_update_list_item_title_layout, null,
						false);
				viewHolder = new AppUpdateViewHolder(titleItemView, false,ITEM_VIEW_TYPE_APP_TITLE_NORMAL);
				break;
			case ITEM_VIEW_TYPE_APP_WIFI:
				View wifiItemView = inflater.inflate(R.layout.tools_app_update_wifi_layout, null,
						false);
				viewHolder = new AppUpdateViewHolder(wifiItemView, false,ITEM_VIEW_TYPE_APP_WIFI);
				break;
		    default:
		    	viewHolder = new AppUpdateViewHolder(new View(context), false,-1);
		    	break;
		}
		return viewHolder;
	}

	/**
	 * The type is recomputed from the position rather than read from the holder, because the two
	 * app types and the two title types share holders and only the position tells which list and
	 * text apply.
	 */
	@Override
	public void onBindViewHolder(AppUpdateViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		    case ITEM_VIEW_TYPE_APP_RECOMMENDED:
		    case ITEM_VIEW_TYPE_APP_NORMAL:
		    	bindAppItem(holder, position, viewType);
		    	break;	
		    case ITEM_VIEW_TYPE_TITLE_RECOMMENDED:
		    case ITEM_VIEW_TYPE_APP_TITLE_NORMAL:
		    	bindTitle(holder, viewType);
		    	break;
		    case ITEM_VIEW_TYPE_APP_WIFI:
		    	holder.wifiCloseButton.setOnClickListener(this);
		    	break;
		}
	}

	/**
	 * Positions are laid out as tip, recommended title, recommended apps, normal title, normal
	 * apps, skipping parts whose list is empty. For example, with the tip shown, 2 recommended and
	 * 3 normal: 0 is the tip, 1 the recommended title, 2 and 3 recommended apps (below 2 + 2), 4
	 * the normal title and 5 to 7 normal apps. Without the tip every index drops by one. When the
	 * allUpdates check fails or both sub-lists are empty, the result is -1.
	 */
	@Override
	public int getItemViewType(int position) {
		boolean hasRecommendedApps = false;
		boolean hasNormalApps = false;
		if (ListUtil.isNotEmpty(allUpdates)) {
			hasRecommendedApps = recommendedUpdates.size() > 0;
			hasNormalApps = normalUpdates.size() > 0;
			if (!showAutoUpdateTip) {
				if (hasRecommendedApps && hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_TITLE_RECOMMENDED;
					}
					if (position < recommendedUpdates.size() + 1) {
						return ITEM_VIEW_TYPE_APP_RECOMMENDED;
					} else if (position == recommendedUpdates.size() + 1&& normalUpdates.size() > 0) {
						return ITEM_VIEW_TYPE_APP_TITLE_NORMAL;
					} else {
						return ITEM_VIEW_TYPE_APP_NORMAL;
					}
				} else if (hasRecommendedApps && !hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_TITLE_RECOMMENDED;
					} else {
						return ITEM_VIEW_TYPE_APP_RECOMMENDED;
					}
				} else if (!hasRecommendedApps && hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_APP_TITLE_NORMAL;
					} else {
						return ITEM_VIEW_TYPE_APP_NORMAL;
					}
				}
			} else {
				if (hasRecommendedApps && hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_APP_WIFI;
					} else if (position == 1) {
						return ITEM_VIEW_TYPE_TITLE_RECOMMENDED;
					} else {
						if (position < recommendedUpdates.size() + 2) {
							return ITEM_VIEW_TYPE_APP_RECOMMENDED;
						} else if (position == recommendedUpdates.size() + 2	&& normalUpdates.size() > 0) {
							return ITEM_VIEW_TYPE_APP_TITLE_NORMAL;
						} else {
							return ITEM_VIEW_TYPE_APP_NORMAL;
						}
					}
				} else if (hasRecommendedApps && !hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_APP_WIFI;
					}
					if (position == 1) {
						return ITEM_VIEW_TYPE_TITLE_RECOMMENDED;
					} else {
						return ITEM_VIEW_TYPE_APP_RECOMMENDED;
					}
				} else if (!hasRecommendedApps && hasNormalApps) {
					if (position == 0) {
						return ITEM_VIEW_TYPE_APP_WIFI;
					}
					if (position == 1) {
						return ITEM_VIEW_TYPE_APP_TITLE_NORMAL;
					} else {
						return ITEM_VIEW_TYPE_APP_NORMAL;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Adds one row per update, one per non-empty section title and one for the tip. With 2
	 * recommended, 3 normal and the tip shown this gives 1 + 2 + 5 = 8, matching positions 0 to 7
	 * in getItemViewType. The final branch handles an empty recommended list.
	 */
	@Override
	public int getItemCount() {
		int total = 0;
		if (ListUtil.isNotEmpty(allUpdates)) {
			if (ListUtil.isNotEmpty(recommendedUpdates) && ListUtil.isNotEmpty(normalUpdates)) {
				if (showAutoUpdateTip) {
					total = 1 + 2 + allUpdates.size();
				} else {
					total = allUpdates.size() + 2;
				}
			} else if (ListUtil.isNotEmpty(recommendedUpdates) && !ListUtil.isNotEmpty(normalUpdates)) {
				if (showAutoUpdateTip) {
					total = allUpdates.size() + 1 + 1;
				} else {
					total = allUpdates.size() + 1;
				}
			} else {
				if (showAutoUpdateTip) {
					total = allUpdates.size() + 1 + 1;
				} else {
					total = allUpdates.size() + 1;
				}
			}
		}
		return total;
	}
	
	/**
	 * Returns early, leaving the row as it was, when no update maps to the position or the package
	 * has no entry in the installed package cache.
	 */
	private void bindAppItem(AppUpdateViewHolder holder,int position,int viewType){
		final AppUpdateBean update = getUpdateBean(position, viewType, recommendedUpdates.size(), normalUpdates.size());		
		if (update == null){
			return;
		}
		String pkg = update.getPackageName();
		PackageInfo packageInfo = InstalledPackageCache.getInstance().getPackageInfo2(pkg);
		if (packageInfo == null) {
			return;
		}
		String updateInfo = null;
		AppDetails details = AppUpdateBean.getAppDetailsByUpdateBean(context, update);
		// Incremental updates off Wi-Fi show the full package size next to the smaller increment
		// size in the info line. Otherwise the full size alone is shown and the extra size views
		// are hidden. Long.parseLong throws if the size string is not a plain number.
		if (update.isIncrementUpdate() && !ChannelUtil.isWifiConnected(context)) {
			holder.mTvNewSize.setVisibility(View.VISIBLE);
			holder.mImgnot.setVisibility(View.VISIBLE);
			holder.mTvNewSize.setText(Formatter.formatFileSize(context, Long.parseLong(update.getSize())));
			updateInfo = formatUpdateInfo(update, update.getIncrementSize());// html样式
		} else {
			holder.mTvNewSize.setVisibility(View.GONE);
			holder.mImgnot.setVisibility(View.GONE);
			updateInfo = formatUpdateInfo(update, update.getSize());// html样式
		}
		holder.mUpdateButton.setApp(details);
		holder.mUpdateButton.setTag(pkg);
		holder.mUpdateButton.setOnClickListener(this);
		// A task whose file is already on disk overrides the info line with "0MB" left to download
		// and shows the full size.
		DownloadTaskInfo task = getDownloadTask(update);
		if (null != task && task.isFileExists()) {
			holder.mTvNewSize.setText(Formatter.formatFileSize(context, Long.parseLong(update
					.getSize())));
			String totalInfoString = context
					.getString(R.string.tools_app_update_icnsize_version);
			updateInfo = String.format(totalInfoString, "0MB",
					update.getVersionName());
			holder.mTvNewSize.setVisibility(View.VISIBLE);
			holder.mImgnot.setVisibility(View.VISIBLE);
		}
		holder.mTvAppUpdatedIncsizeVersion.setText(Html.fromHtml(updateInfo));
		holder.mExpandTextView.setText(update.getUpdateDescription());
		// Only expansion is reported; collapsing sends no event. The listener is replaced on each
		// bind, so it always refers to this row's current update.
		holder.mExpandTextView
				.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
					@Override
					public void onExpandStateChanged(TextView textView,
							boolean isExpanded) {
						if (isExpanded) {
							reportStat(update, "14_{type}_3_6_1");
						}
					}
				});
		// Shown again for a recycled row that hid it.
		if (TextUtils.isEmpty(update.getUpdateDescription())) {
			holder.mExpandTextView.setVisibility(View.GONE);
		} else {
			holder.mExpandTextView.setVisibility(View.VISIBLE);
		}
		// The tag, the itemViews entry and the package tag on the downloading bar must all be in
		// place before refreshDownloadState, which finds the row through them.
		attachItemTag(holder, packageInfo.packageName);
		itemViews.put(packageInfo.packageName, holder.mLlUpdateItemLayout);
		refreshDownloadState(update);
		holder.mInstalledMoreButton.setTag(pkg);
		holder.mInstalledMoreButton.setOnClickListener(this);
		holder.mAppName.setText(packageInfo.applicationInfo.loadLabel(context
				.getPackageManager()));
		// The icon loads asynchronously into the image view; the placeholder shows until it
		// arrives.
		com.bumptech.glide.Glide.with(context).asBitmap().load(new AppIconLoader.AppIconModel(pkg))
				.apply(com.bumptech.glide.request.RequestOptions.placeholderOf((R.drawable.app_green_icon)))
				.into(holder.mAppIcon);
	}
	
	/**
	 * Subtracts the rows in front of the item. For a normal app those are the recommended apps,
	 * two titles and the tip if shown: with the tip and 2 recommended, position 5 gives 5 - 2 - 2
	 * - 1 = 0. With no recommended apps only one title precedes, so position 2 with the tip gives
	 * index 0. Recommended apps follow the recommended title and the optional tip. A normal row
	 * with any other size combination returns null.
	 */
	private AppUpdateBean getUpdateBean(int position,int viewType,int recommendedSize,int normalSize){
		AppUpdateBean updateBean = null ;
		if (ITEM_VIEW_TYPE_APP_NORMAL == viewType) {			
			if (recommendedSize > 0 && normalSize > 0) {				
				if (showAutoUpdateTip) {
					updateBean = normalUpdates.get(position-recommendedSize - 2 - 1);
				} else {
					updateBean = normalUpdates.get(position - recommendedSize - 2) ;
				}
			} else if (recommendedSize == 0 && normalSize > 0) {
				if (showAutoUpdateTip) {
					updateBean = normalUpdates.get(position-1 - 1);					
				} else {
					updateBean = normalUpdates.get(position - 1);	
				}
			}
		} else {
			if (showAutoUpdateTip) {
				updateBean = recommendedUpdates.get(position-1 - 1);
			} else {
				updateBean = recommendedUpdates.get(position - 1);
			}
		}	
		return updateBean ;
	}

	/**
	 * Fills the version string resource with the formatted byte size and the version name; callers
	 * parse the result as HTML. size must parse as a long, so a null or non-numeric value throws.
	 */
	public String formatUpdateInfo(AppUpdateBean update, String size) {
		String totalInfoString = context.getString(R.string.tools_app_update_icnsize_version);
		String updateInfo = String.format(totalInfoString, Formatter.formatFileSize(context, Long.parseLong(size)), update.getVersionName());
		return updateInfo;
	}

	/**
	 * Stores the row's progress and state views on the row layout so download callbacks can reach
	 * them from just a package name. Tagging the downloading bar with the package marks which app
	 * the recycled row currently shows.
	 */
	private void attachItemTag(AppUpdateViewHolder holder, String packageName) {
		ItemViewTag tag = new ItemViewTag();
		tag.progressDownloading = holder.mProgressbarDownloading;
		tag.progressPause = holder.mProgressbarPause;
		tag.progressDownloading.setTag(packageName);
		tag.updateButton = holder.mUpdateButton;
		tag.moreButton = holder.mInstalledMoreButton;
		tag.infoLayout = holder.mRlAppUpdateInfo;
		tag.progressLayout = holder.mRlAppUpdateProgressLayout;
		tag.downloadStatusText = holder.mTvAppUpdateDownloadSizeStatus;
		tag.netSpeedText = holder.mTvAppUpdateNetSpeed;
		holder.mLlUpdateItemLayout.setTag(tag);
	}
	
	/**
	 * Both title types share the same views. The normal title shows its divider only when a
	 * recommended section sits above it, and hides its whole layout when it is the sole section.
	 * The recommended title always shows its layout and never the divider. A save size of 0 hides
	 * the save text in both.
	 */
	private void bindTitle(AppUpdateViewHolder holder, int viewType){
		if(ITEM_VIEW_TYPE_APP_TITLE_NORMAL == viewType){
			int recommendedSize = recommendedUpdates.size();
			int normalSize = normalUpdates.size();
			if(recommendedSize > 0 && normalSize > 0){
				holder.normalTitleDivider.setVisibility(View.VISIBLE);
			}else{
				holder.normalTitleDivider.setVisibility(View.GONE);
			}
			
			if(recommendedSize == 0 && normalSize > 0){
				holder.normalTitleLayout.setVisibility(View.GONE);
			}else{
				holder.normalTitleText.setText(String.format(context.getResources().getString(R.string.tools_normal_update_all_text), normalUpdates.size()));
				if(normalSaveSize == 0){
					holder.normalSaveText.setVisibility(View.GONE);
				}else{
					holder.normalSaveText.setVisibility(View.VISIBLE);
					holder.normalSaveText.setText(Html.fromHtml( String.format(context.getResources().getString(R.string.tools_normal_update_total_save_text), Formatter.formatFileSize(context, normalSaveSize))));
				}
				holder.normalTitleLayout.setVisibility(View.VISIBLE);
			}
		}else{
			holder.normalTitleText.setText(String.format(context.getResources().getString(R.string.tools_recommended_update_all_text), recommendedUpdates.size()));
			if(recommendedSaveSize == 0){
				holder.normalSaveText.setVisibility(View.GONE);
			}else{
				holder.normalSaveText.setVisibility(View.VISIBLE);
				holder.normalSaveText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.tools_normal_update_total_save_text), Formatter.formatFileSize(context, recommendedSaveSize))));
			}
			holder.normalTitleLayout.setVisibility(View.VISIBLE);	
			holder.normalTitleDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An existing task redraws the row from its current state. With no task the row returns to the
	 * idle look and its button is reset.
	 */
	private void refreshDownloadState(AppUpdateBean update) {
		DownloadTaskInfo task = getDownloadTask(update);
		if (task != null) {
			onDownloadStateChanged(task, task.getState());
		} else {
			resetItemState(update.getPackageName());
		}
	}
	
	/**
	 * Redraws one row by package name and does nothing if that row was never bound or now shows
	 * another package. Inactive states and status 7 show the idle look; status 3 shows the pause
	 * bar and the pause label; any other status shows the running bar and the speed. A completed
	 * task is then forced back to idle, even if a progress layout was just shown.
	 */
	public void onDownloadStateChanged(DownloadTaskInfo task, int status) {
		if (task == null) {
			return;
		}
		View itemView = itemViews.get(task.getPackageName());
		if (itemView == null) {
			return;
		}
		ItemViewTag tag = (ItemViewTag) itemView.getTag();
		if (tag == null) {
			return;
		}
		int max = task.getTotalSize();
		int progress = task.getDownloadedSize();
		String tagString = (String)tag.progressDownloading.getTag();
		// the item view may have been recycled for another package
		if (TextUtils.isEmpty(tagString) || !tagString.equals(task.getPackageName())) {
			return;
		}
		if (task.isInactiveState(status)) {
			showIdleState(tag);
		} else {
			// Both bars get the same max and progress, so whichever one the status below makes
			// visible is already current.
			tag.progressDownloading.setMax(max);
			tag.progressDownloading.setProgress(progress);
			tag.progressPause.setMax(max);
			tag.progressPause.setProgress(progress);
			if (status == 7) {
				showIdleState(tag);
			} else {
				if (status == 3) {// 暂停
					tag.progressLayout.setVisibility(View.VISIBLE);
					tag.moreButton.setVisibility(View.GONE);
					tag.progressDownloading.setVisibility(View.GONE);
					tag.progressPause.setVisibility(View.VISIBLE);
					tag.infoLayout.setVisibility(View.GONE);
					updateProgressViews(tag, task, true);
				} else {// 下载中
					tag.progressLayout.setVisibility(View.VISIBLE);
					tag.progressDownloading.setVisibility(View.VISIBLE);
					tag.moreButton.setVisibility(View.GONE);
					tag.progressPause.setVisibility(View.GONE);
					tag.infoLayout.setVisibility(View.GONE);
					updateProgressViews(tag, task, false);
				}
			}
			if (task.isCompleted()) {// 下载成功
				showIdleState(tag);
			}
		}
	}
	
	/**
	 * The speed is multiplied by 1024 before being formatted as bytes, so 1.5 becomes 1536 bytes.
	 * When paused, the pause label replaces the speed. The status line shows the downloaded and
	 * total sizes and is parsed as HTML.
	 */
	private void updateProgressViews(ItemViewTag tag,DownloadTaskInfo task,boolean paused){
		String speedInfo = paused ? context.getResources().getString(R.string.string_pause)
				: String.format(context.getResources().getString(R.string.tools_app_update_download_net_speed), Formatter.formatFileSize(context,
								(long) (task.getSpeed() * 1024.0)));
		tag.netSpeedText.setText(speedInfo);
		String statusInfo =  String.format(
				 context.getResources().getString(R.string.tools_app_update_download_status),
				 Formatter.formatFileSize(context, task.getDownloadedSize()),
				 Formatter.formatFileSize(context, task.getTotalSize()));
		tag.downloadStatusText.setText(Html.fromHtml(statusInfo));
	}
	
	/**
	 * Acts only while the row is still tagged for this package, so a recycled row showing another
	 * app is left alone.
	 */
	private void resetItemState(String packageName) {
		View itemView = itemViews.get(packageName);
		if (itemView == null) {
			return;
		}
		ItemViewTag tag = (ItemViewTag) itemView.getTag();
		if (tag == null || !packageName.equals(tag.progressDownloading.getTag())) {
			return;
		}
		showIdleState(tag);
		tag.updateButton.resetState();
	}
	
	/**
	 * The idle look shows the info and the more button and hides the progress layout and both
	 * bars. Callers decide separately whether to reset the button.
	 */
	private void showIdleState(ItemViewTag tag) {
		tag.moreButton.setVisibility(View.VISIBLE);
		tag.infoLayout.setVisibility(View.VISIBLE);
		tag.progressLayout.setVisibility(View.GONE);
		tag.progressDownloading.setVisibility(View.GONE);
		tag.progressPause.setVisibility(View.GONE);
	}
	
	/**
	 * The event is reported before the empty check, so it is sent even when nothing is updated.
	 * Clearing isSingleUpdate makes updateApp report bulk events under the "updateAll" tag.
	 */
	public void updateAll() {
		StatisticsManager.getInstance().reportEvent("10001",
				"14_{type}_3_5_0".replace("{type}", "5"),
				null, null);
		if (allUpdates == null || allUpdates.size() <= 0) {
			return;
		}
		isSingleUpdate = false;
		for (AppUpdateBean update : allUpdates) {
			updateApp(update, "updateAll");
		}
		
	}	
	
	/**
	 * Unlike the other two bulk methods, this one reports its click event after the loop, and
	 * still sends it when the list is empty.
	 */
	public void updateRecommendedAll() {
		if (recommendedUpdates != null && recommendedUpdates.size() > 0) {
			isSingleUpdate = false;
			for (AppUpdateBean update : recommendedUpdates) {
				updateApp(update, "updateRecommendedAll");
			}
		}
		StatisticsManager.getInstance().reportEvent("10001",
				"14_{type}_3_5_0".replace("{type}", "4"),
				null, null);
		 
	}
	
	/**
	 * Reports first, then starts or resumes each normal update under the "updateNormalAll" tag.
	 */
	public void updateNormalAll() {
		StatisticsManager.getInstance().reportEvent("10001",
				"14_{type}_3_5_0".replace("{type}", "6"),
				null, null);
		if (normalUpdates == null || normalUpdates.size() <= 0) {
			return;
		}
		isSingleUpdate = false;
		for (AppUpdateBean update : normalUpdates) {
			updateApp(update, "updateNormalAll");
		}
		
	}
	
	/**
	 * Picks one action per update from its existing task. A finished task whose file is gone is
	 * stopped and treated as absent. With no task, statistics are reported and a fresh download
	 * begins, in mode 1 for incremental and 0 for full. An existing task is requeued if it asks
	 * for that, resumed in state 3 or 6, or installed when its file exists; in any other state
	 * nothing happens.
	 */
	private void updateApp(AppUpdateBean update, String from) {
		DownloadTaskInfo task = null;
		if (update == null) {
			return;
		}
		task = getDownloadTask(update);
		if (task != null
				&& task.isCompleted()
				&& !task.isFileExists()) {// 完成且文件不存在，直接删除任务
			DownloadController.getInstance().getDownloadManager()
					.stopTaskById(task.getId(), true);
			task = null;
		}
		if (task == null) {
			AppDetails details = AppUpdateBean.getAppDetailsByUpdateBean(
					context, update);
			reportUpdateStat(update, from);
			if (update.isIncrementUpdate()) {
				// 增量更新
				AppDownloadHelper.getInstance().download(details, 1);
			} else {
				// 全量更新
				AppDownloadHelper.getInstance().download(details, 0);
			}
		} else {
			if (task.needsRequeue()) {
				DownloadController.getInstance().getDownloadManager()
						.enqueueTask(task);
			} else if (task.getState() == 3
					|| task.getState() == 6) {
				DownloadController.getInstance().getDownloadManager()
						.resumeTask(task);
			} else if (task.isFileExists()) {// 已经存在那么安装
				// When restartIfFileMissing returns true, a toast shows instead of installing.
				if (DownloadHelper.restartIfFileMissing(task)) {
					Toast.makeText(context,
							R.string.tools_app_update_file_deleted_tips,
							Toast.LENGTH_SHORT).show();
				} else {
					AndroidUtils.installApkFile(context,new File(task.getFilePath()));
					AndroidUtils.reportEvent121_1(task.getPackageName());
				}
			}
		}
	}
	
	/**
	 * Single taps report by section, and an incremental recommended update sends a different event
	 * that carries its package name. Bulk runs report only when the update's list matches the from
	 * tag, so each bulk method sends one event per update of its own list, with {type} set to 4, 5
	 * or 6. An update found in both lists can report twice on a single tap.
	 */
	private void reportUpdateStat(AppUpdateBean update, String from){
		if (isSingleUpdate) {
			if (containsBean(recommendedUpdates, update)) {
				if (update.isIncrementUpdate()) {
					StatisticsManager
							.getInstance()
							.reportEvent(
									"10015",
									"51_0_0_0_0",
									update.getPackageName());
				} else {
					StatisticsManager.getInstance().reportEvent(
							"10015",
							"14_{type}_3_4_0".replace("{type}",
									"4"),
							null, null);
				}
			}
			if (containsBean(normalUpdates, update)) {
				StatisticsManager.getInstance().reportEvent(
						"10015",
						"14_{type}_3_4_0".replace("{type}",
								"5"), null,
						null);
			}
		} else {
			if (containsBean(recommendedUpdates, update)
					&& "updateRecommendedAll".equals(from)) {
				StatisticsManager.getInstance().reportEvent(
						"10015",
						"14_{type}_3_5_0".replace("{type}",
								"4"),
						null, null);
			}
			if (containsBean(allUpdates, update) && "updateAll".equals(from)) {
				StatisticsManager.getInstance().reportEvent(
						"10015",
						"14_{type}_3_5_0".replace("{type}",
								"5"), null, null);
			}
			if (containsBean(normalUpdates, update)
					&& "updateNormalAll".equals(from)) {
				StatisticsManager.getInstance().reportEvent(
						"10015",
						"14_{type}_3_5_0".replace("{type}",
								"6"), null,
						null);
			}
	   }
	}
	
	/**
	 * Tasks are looked up by publish id. A null update yields null, which callers treat as no
	 * download.
	 */
	private DownloadTaskInfo getDownloadTask(AppUpdateBean update) {
		if (update == null) {
			return null;
		}
		return DownloadManager.getInstance().getTaskInfo(update.getPublishId());
	}
	
	/**
	 * Row views that download callbacks reach through the row layout's tag. progressDownloading
	 * also carries the package name the row currently shows.
	 */
	public static class ItemViewTag {
		ProgressBar progressDownloading;
		DownloadButton updateButton;
		ImageView moreButton;
		RelativeLayout infoLayout;
		RelativeLayout progressLayout;
		TextView netSpeedText;
		TextView downloadStatusText;
		ProgressBar progressPause;
	}

	public static class AppUpdateViewHolder extends RecyclerView.ViewHolder {
		// define of tools_app_update_list_item_title_layout.xml
		TextView normalTitleText;
		TextView normalSaveText;
		RelativeLayout normalTitleLayout;
		View normalTitleDivider;
		// define of tools_app_update_list_item_layout.xml
		@Bind(R.id.tv_app_update_incsize_version) TextView mTvAppUpdatedIncsizeVersion;
		@Bind(R.id.updated_button) DownloadButton mUpdateButton;
		@Bind(R.id.app_icon) ImageView mAppIcon;
		@Bind(R.id.app_name) TextView mAppName;
		@Bind(R.id.tvNewSize) TextView mTvNewSize;
		@Bind(R.id.imgnot) ImageView mImgnot;
		@Bind(R.id.rl_app_update_info) RelativeLayout mRlAppUpdateInfo;
		@Bind(R.id.tv_app_update_net_speed) TextView mTvAppUpdateNetSpeed;
		@Bind(R.id.tv_app_update_download_size_status) TextView mTvAppUpdateDownloadSizeStatus;
		@Bind(R.id.progressbar_downloading) ProgressBar mProgressbarDownloading;
		@Bind(R.id.progressbar_pause) ProgressBar mProgressbarPause;
		@Bind(R.id.rl_app_update_progress_layout) RelativeLayout mRlAppUpdateProgressLayout;
		@Bind(R.id.installed_more_button) ImageView mInstalledMoreButton;
		@Bind(R.id.expand_collapse) ImageButton mExpandCollapse;
		@Bind(R.id.expand_text_view) ExpandableTextView mExpandTextView;
		@Bind(R.id.ll_update_item_layout) LinearLayout mLlUpdateItemLayout;
		@Bind(R.id.view_update_line)View mViewUpdateLine;
		@Bind(R.id.view_stub_line)ViewStub mViewStubLine;
		// define of tools_app_update_wifi_layout.xml
		ImageView wifiCloseButton;

		/**
		 * App rows are filled by view binding, while title and Wi-Fi rows look their views up by
		 * id. All other fields stay null, so binding code must touch only the fields of its own
		 * row type.
		 */
		public AppUpdateViewHolder(View itemView, boolean isAppItem,int viewType) {
			super(itemView);
			if (isAppItem) {
				ButterKnife.bind(this, itemView);
			} else {
				if (viewType == ITEM_VIEW_TYPE_APP_TITLE_NORMAL || viewType == ITEM_VIEW_TYPE_APP_RECOMMENDED) {
					normalTitleText = (TextView) itemView
							.findViewById(R.id.tv_normal_update_app_text);
					normalSaveText = (TextView) itemView
							.findViewById(R.id.tv_normal_update_save_size);
					normalTitleLayout = (RelativeLayout) itemView
							.findViewById(R.id.rl_normal_update_title_layout);
					normalTitleDivider = (View) itemView
							.findViewById(R.id.view_line);
				} else if (ITEM_VIEW_TYPE_APP_WIFI == viewType) {
					wifiCloseButton = (ImageView) itemView
							.findViewById(R.id.view_wifi_close);
				}
			}
		}
	}
	
	/**
	 * Keeps the given lists by reference and does not notify the RecyclerView; rows change only
	 * after the caller triggers a refresh.
	 */
	public void setUpdateLists(List<AppUpdateBean> all,List<AppUpdateBean> recommended, List<AppUpdateBean> normal) {
		allUpdates = all;
		recommendedUpdates = recommended;
		normalUpdates = normal;
	}

	/**
	 * Also does not refresh; the new totals appear when the title rows are next bound.
	 */
	public void setSaveSizes(long normalSaveSize, long recommendedSaveSize) {
		this.normalSaveSize = normalSaveSize;
		this.recommendedSaveSize = recommendedSaveSize;
	}

	/**
	 * Row buttons carry the package name as their tag, and the update is looked up fresh from
	 * UpdateManager. If the tapped app is no longer pending, the update button does nothing.
	 */
	@Override
	public void onClick(View v) {
		String pkgName = null;
		if (v.getTag() != null) {
			pkgName = v.getTag().toString();
		}
		AppUpdateBean update = null ;
		if(pkgName!=null){
			update = UpdateManager.getInstance().getUpdateApps().get(pkgName);
		}			
		switch (v.getId()) {
			case R.id.updated_button:
				if(update!=null){
					isSingleUpdate = true;					
					updateApp(update, "");
				}
				break;
			case R.id.installed_more_button:
				showMenu(v, pkgName);
				break;
			// The menu views have no tag, so the shared app is the one the menu was opened for.
			case R.id.llshare:
				hideMenu();
				String sourcePath = AndroidUtils.getApkSourceDir(context, selectedPackage);
				ShareUtil.shareApk(sourcePath,context,"2");
				reportStat(UpdateManager.getInstance().getUpdateApps().get(selectedPackage), "14_{type}_3_1_0");
				break;
			// Ignoring stores the version name under the package name joined with the version
			// code, so package a.b at code 12 uses key a.b12. Listeners are then told to rebuild.
			// If the lookup returned null, nothing is stored and reportStat sends no event.
			case R.id.rlignore:
				AppUpdateBean ignore = UpdateManager.getInstance().getUpdateApps()
						.get(selectedPackage);
				if (ignore != null) {
					AppPreferences.putString(context, selectedPackage
							+ ignore.getVersionCode(), ignore.getVersionName());
				}
				UpdateManager.getInstance().notifyListeners();
				hideMenu();
				reportStat(ignore, "14_{type}_3_3_0");
				break;
	        // For an app in both lists, the normal source overrides the recommended one.
	        case R.id.ll_detail:
	        	AppUpdateBean appUpdateBean = UpdateManager.getInstance().getUpdateApps()
						.get(selectedPackage);
			  	if (appUpdateBean != null) {
					String from = null;
					if (containsBean(recommendedUpdates, appUpdateBean)) {
						from = "14_{type}_3_4_0".replace("{type}","4");

					}
					if (containsBean(normalUpdates, appUpdateBean)) {
						from = "14_{type}_3_4_0".replace("{type}","5");
					}					
					AppDetailActivity.launch(context,AppUpdateBean.getAppDetailsByUpdateBean(context, appUpdateBean), from, null);
				}
			  	hideMenu();
			  	reportStat(appUpdateBean, "14_{type}_3_2_0");
				break;
	        // Every position shifts by one when the tip row goes away, so the whole list is
	        // rebound instead of one row being removed.
	        case R.id.view_wifi_close:
				showAutoUpdateTip = false;
				AppPreferences.putBoolean(context, "KEY_AUTO_UPDATE_TIP", false);
				notifyDataSetChanged();
				break;
		}
	}
	
	/**
	 * Replaces {type} with 4 for recommended membership and 5 for normal, so "14_{type}_3_2_0"
	 * becomes "14_4_3_2_0". An app in both lists reports twice, and a null update reports nothing.
	 */
	final void reportStat(AppUpdateBean update, String type) {
		if (update != null) {
			String formatRec = type.replace("{type}","4");
			String formatNor = type.replace("{type}","5");
			if (containsBean(recommendedUpdates, update)) {
				StatisticsManager.getInstance().reportEvent("10001", formatRec, null, null);
			}
			if (containsBean(normalUpdates, update)) {
				StatisticsManager.getInstance().reportEvent("10001", formatNor, null, null);
			}		
		}
	}

	/**
	 * The ignore entry appears only for a pending update, and the popup height is estimated as
	 * three or two entry heights to match. With a 48 px entry, three entries give 144 px; an
	 * anchor at y 1800 on a 1920 px screen gives 1944 > 1920, so the popup is placed at y 1656,
	 * above the anchor. context must be an Activity for the screen size lookup.
	 */
	private void showMenu(View anchor, String packageName) {
		selectedPackage = packageName;
		AppUpdateBean bean = UpdateManager.getInstance().getUpdateApps().get(packageName);
		int height = 0;
		if (bean != null) {
			ignoreView.setVisibility(View.VISIBLE);
			height = (int) (context.getResources().getDimension(R.dimen.app_header_more_width) * 3);
		} else {
			ignoreView.setVisibility(View.GONE);
			height = (int) (context.getResources().getDimension(R.dimen.app_header_more_width) * 2);
		}
		menuPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// show above the anchor when the menu would run off the bottom of the screen
		if (loc[1] + height > screenHeight) {
			menuPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0],loc[1] - height);
		} else {
			menuPopup.showAsDropDown(anchor, 0, 0);
		}
		reportStat(bean, "14_{type}_3_0_0");
	}
	
	/**
	 * Matches by package name only, skipping entries with a null or empty name; an empty list or a
	 * null bean gives false.
	 */
	public boolean containsBean(List<AppUpdateBean> list, AppUpdateBean bean) {
		if(!ListUtil.isNotEmpty(list) || bean == null){
			return false;
		}
		for (AppUpdateBean temp : list) {
			if (temp != null && !TextUtils.isEmpty(temp.getPackageName())) {
				if (temp.getPackageName().equals(bean.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The popup is focusable and outside-touchable. It gets a background drawable because on older
	 * Android versions PopupWindow dismisses on outside touches only when one is set. Key presses
	 * on its content go to a MenuKeyListener given this adapter. All three entries share onClick
	 * and are told apart by view id.
	 */
	private void initMenu(){
		View menuView = LayoutInflater.from(context).inflate(R.layout.tools_app_update_menu_layout, null);
		menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
		menuPopup.setTouchable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		menuPopup.getContentView().setFocusableInTouchMode(true);
		menuPopup.getContentView().setFocusable(true);
		menuPopup.getContentView().setOnKeyListener(new MenuKeyListener(this));
		shareView = menuView.findViewById(R.id.llshare);
		ignoreView = menuView.findViewById(R.id.rlignore);
		detailView = menuView.findViewById(R.id.ll_detail);
		shareView.setOnClickListener(this);
		ignoreView.setOnClickListener(this);
		detailView.setOnClickListener(this);
	}
	
	/**
	 * Dismisses only when the popup is showing, so menu handlers can call it without checking
	 * first.
	 */
	final void hideMenu() {
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
	}
}
