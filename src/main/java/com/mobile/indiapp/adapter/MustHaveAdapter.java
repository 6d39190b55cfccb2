/*
 * Shows a checkable list of apps and starts downloads for the ones left checked. setAppList stores
 * the list and marks every entry as selected in selectedApps, keyed by list position. Each bound
 * row's checkbox adds or removes its position in that map, and binding restores the box from the
 * map, so recycled rows show the right state. downloadAllApps walks positions 0 to size-1, starts
 * a download task through the DownloadController's service for each selected app, and logs one of
 * two event sets depending on actionId.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.download.DownloadHelper;
import com.mobile.indiapp.download.DownloadService;
import com.mobile.indiapp.manager.DownloadController;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.stat.EventLogger;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class MustHaveAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<AppDetails> appList;
    /**
     * Maps a list position to its AppDetails while that row is checked; a missing key means
     * unchecked. setAppList only overwrites keys 0 to size-1, and downloadAllApps reads only keys
     * below the current list size.
     */
    SparseArray selectedApps = new SparseArray<>();

    public MustHaveAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Passes the parent for layout params but does not attach, because the RecyclerView adds the
     * row itself.
     */
    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent,
                                                                       int viewType) {
        return new RecommendViewHolder(inflater.inflate(R.layout.musthave_view_item_layout, parent, false));
    }

    public void bindRecommendViewHolder(RecommendViewHolder holder, final int relativePosition) {
        final AppDetails appDetails = appList.get(relativePosition);

        // Loads the icon with a 300 ms cross-fade and a placeholder while it loads, cropped and
        // with corners rounded by 4 dp converted to pixels.
        com.bumptech.glide.Glide.with(context)
                .asDrawable()
                .load(appDetails.getIcon())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon).centerCrop().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DisplayUtils.dpToPx(context, 4.0F)))).
                into(holder.mAppIcon);


        holder.mAppName.setText(appDetails.getTitle());
        holder.mAppSize.setText(appDetails.getSize());
        // The listener is replaced before setChecked below, so a recycled holder's old listener
        // cannot record this row's state under the previous row's position. Restoring the state
        // then fires this listener with the current position.
        holder.mAppCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectedApps.put(relativePosition, appDetails);
                } else {
                    selectedApps.remove(relativePosition);
                }
            }
        });

        // For example, unchecking row 3 removes key 3, so when row 3 is bound again its box is set
        // to false.
        if (selectedApps.get(relativePosition) != null) {
            holder.mAppCheckBox.setChecked(true);
        } else {
            holder.mAppCheckBox.setChecked(false);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecommendViewHolder((RecommendViewHolder) holder,position);
    }


    @Override
    public int getItemCount() {
        // Reports zero rows until setAppList has been called.
        if (appList!=null){
            return appList.size();
        }else
            return 0;
    }

    // Every app in a new list starts out selected.
    public void setAppList(List<AppDetails> appList) {
        this.appList = appList;
        // The list must be non-null, since size() is called on it directly.
        int size = this.appList.size();
        for (int i = 0; i < size; i++) {
            AppDetails details = this.appList.get(i);
            selectedApps.put(i, details);
        }
    }


    public void downloadAllApps( int actionId) {
        // When the download service is not available, nothing is started or logged.
        DownloadService downloadService = DownloadController.getInstance().getDownloadService();
        if (downloadService != null && appList != null && !appList.isEmpty()) {
            int size = appList.size();
            for (int i = 0; i < size; i++) {
                // The selection is read by position, so the download uses the AppDetails stored
                // when that box was checked.
                AppDetails details = (AppDetails) selectedApps.get(i);
                if (details != null) {
                    downloadService.startTask(DownloadHelper.createTaskInfo(0, details, 2));
                    // An actionId of 11 logs with the secondary logger and the first tag; any
                    // other value logs the main download event with the second tag.
                    if (11==actionId){
                        StatisticsManager.getInstance().logEventSimple("10003", null,
                                details.getPackageName(), "104_1_0_0_0");
                        EventLogger.logSecondaryEvent("download",null,details.getPackageName());
                    }else{
                        StatisticsManager.getInstance().logEventSimple("10003", null,
                                details.getPackageName(), "23_0_0_0_2");
                        EventLogger.logEvent("download",null,details.getPackageName());
                    }
                }
            }
        }

    }



    /**
     * Holds the icon, name, size and checkbox views of one row, filled by ButterKnife.bind when
     * the holder is constructed.
     */
    public static final class RecommendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.app_icon)
        ImageView mAppIcon;
        @Bind(R.id.app_name)
        TextView mAppName;
        @Bind(R.id.app_size)
        TextView mAppSize;
        @Bind(R.id.app_check_box)
        CheckBox mAppCheckBox;

        public RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
