/*
 * Shows installed apps in a list that can be uninstalled: a title row with a sort menu at position
 * 0, then one row per AppInstallInfo. Ticking a row's checkbox flips the app's isChecked flag and
 * keeps selectedApps in step, and the SelectionListener hears about each change. Picking an item
 * in the title spinner is passed on to the same listener as a sort request. The delete button
 * starts an uninstall of the package stored in its tag. setAppInfos must be called before the list
 * shows anything, because getItemCount is 0 while appInfos is null.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.AppInstallInfo;
import com.mobile.indiapp.glide.AppIconLoader;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.widget.PullDownSpinnerView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class AppUninstallAdapter extends RecyclerView.Adapter<AppUninstallAdapter.AppUninstallViewHolder>
        implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        PullDownSpinnerView.OnMenuItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideManager;
    /**
     * Data rows only. Adapter position p shows appInfos.get(p - 1), because position 0 is the
     * title row.
     */
    private List<AppInstallInfo> appInfos;
    /**
     * Apps whose checkboxes are ticked, with no duplicates. It is passed straight to
     * SelectionListener.onSelectionChanged, so the listener sees the live list.
     */
    private List<AppInstallInfo> selectedApps = new ArrayList<>();

    private SelectionListener selectionListener;

    public AppUninstallAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public AppUninstallViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // View type 0 is the title row, whose holder skips ButterKnife binding and sets up the
        // spinner instead. Any other type gets a full app row.
        if(viewType == 0){
            View titleView = inflater.inflate(R.layout.tools_app_manager_uninstall_item_title_layout, null, false);
            return new AppUninstallViewHolder(titleView, false);
        }else{
            View itemView = inflater.inflate(R.layout.tools_app_manager_uninstall_item_layout, null, false);
            return new AppUninstallViewHolder(itemView, true);
        }

    }

    @Override
    public void onBindViewHolder(AppUninstallViewHolder holder, int position){
        if(getItemViewType(position) == 0){
            holder.titleSpinner.setOnItemMenuClickListener(this);
        }else{
            AppInstallInfo appInfo = appInfos.get(position -1);
            String packageName = appInfo.packageName;

            holder.mTvAppManagerName.setText(TextUtils.isEmpty(appInfo.appName) ? appInfo.packageName : appInfo.appName);
            // The tag is set before setChecked. On a reused holder the checkbox may still have
            // this adapter as its listener, so setChecked can fire onCheckedChanged, and that
            // callback must read the new row's AppInstallInfo from the tag.
            holder.mCbAppManager.setTag(appInfo);
            holder.mCbAppManager.setChecked(appInfo.isChecked);
            holder.mCbAppManager.setOnCheckedChangeListener(this);

            glideManager.asBitmap()
                    .load(new AppIconLoader.AppIconModel(packageName))
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.app_green_icon))
                    .into(holder.mIvAppManagerIcon);

            if (appInfo.isInstallSdCard) {
                holder.mTvAppManagerInstallLocation.setText(context.getResources().getString(R.string.app_manager_app_install_sdcard));
                holder.mViewAppUninstallInstallLocation.setImageResource(R.drawable.app_uninstall_install_sdcard);
            } else {
                holder.mTvAppManagerInstallLocation.setText(context.getResources().getString(R.string.app_manager_app_install_phone));
                holder.mViewAppUninstallInstallLocation.setImageResource(R.drawable.app_uninstall_install_phone);
            }

            // The resource string is a format with two slots, filled with the version name and the
            // formatted size. The result goes through Html.fromHtml, so markup in the template is
            // rendered.
            holder.mTvAppManagerSize.setText(Html.fromHtml(String.format(context.getResources()
                    .getString(R.string.app_manager_app_version_size), appInfo.versionName, formatSize(appInfo.appSize))));

            // onClick reads the package name back from this tag, so it must be set before the
            // listener can fire.
            holder.mBtnAppManagerDelete.setTag(packageName);
            holder.mBtnAppManagerDelete.setOnClickListener(this);

            // A click anywhere on the checkbox's RelativeLayout parent goes to an
            // AppItemClickListener that holds this holder.
            ViewParent parent = holder.mCbAppManager.getParent();
            if (parent != null && parent instanceof RelativeLayout) {
                ((RelativeLayout) parent).setOnClickListener(new AppItemClickListener(this, holder));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the title. For example, 5 apps give 6 rows, and a null list gives 0
        // rows, with no title either.
        return appInfos !=null ? appInfos.size() + 1: 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the title. Every other position is an app row.
        return position ==0 ? 0 : 1;
    }

    /**
     * The list is stored without calling notifyDataSetChanged, so what is on screen changes only
     * when a refresh happens.
     */
    public void setAppInfos(List<AppInstallInfo> appInfos) {
        this.appInfos = appInfos;
    }

    /**
     * The old selection list is cleared before it is replaced, unless it is the list handed in.
     */
    public void setSelectedApps(List<AppInstallInfo> appInfos){
        if(selectedApps != null && selectedApps != appInfos){
            selectedApps.clear();
        }
        selectedApps = appInfos;
    }

    public static class AppUninstallViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.cb_app_manager)
        CheckBox mCbAppManager;
        @Bind(R.id.iv_app_manager_icon)
        ImageView mIvAppManagerIcon;
        @Bind(R.id.tv_app_manager_name)
        TextView mTvAppManagerName;
        @Bind(R.id.tv_app_manager_install_location)
        TextView mTvAppManagerInstallLocation;
        @Bind(R.id.tv_app_manager_size)
        TextView mTvAppManagerSize;
        @Bind(R.id.btn_app_manager_delete)
        Button mBtnAppManagerDelete;
        @Bind(R.id.rl_app_manager_block)
        RelativeLayout mRlAppManagerBlock;
        @Bind(R.id.view_app_uninstall_install_location)
        ImageView mViewAppUninstallInstallLocation;

        /**
         * Set only on title holders; it stays null on app rows. On title holders, the ButterKnife
         * fields stay null instead.
         */
        PullDownSpinnerView titleSpinner;

        /**
         * Three menu icons, paired by index with the entries of the title menu string array.
         */
        private int[] menuIcons = {
                R.drawable.tools_app_uninstall_size,
                R.drawable.tools_app_uninstall_name,
                R.drawable.tools_app_uninstall_date
        };

        public AppUninstallViewHolder(View itemView,boolean isAppItem) {
            super(itemView);
            if (isAppItem) {
                ButterKnife.bind(this, itemView);
            } else {
                titleSpinner = (PullDownSpinnerView) itemView.findViewById(R.id.id_spinner_title);
                String[] strings = itemView.getContext().getResources().getStringArray(R.array.tools_app_manager_title_menu_array);
                titleSpinner.setText(strings);
                titleSpinner.setResid(menuIcons);
            }
        }
    }

    /**
     * Formats a byte count into readable units for the context's locale. Any exception is
     * swallowed and an empty string is returned.
     */
    public String formatSize(long size) {
        String str = "";
        try {
            str = Formatter.formatFileSize(context, size);
        } catch (Exception localException) {
        }
        return str;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_app_manager:
                // The tag holds the AppInstallInfo set in onBindViewHolder, so the checkbox change
                // is written back to that model object and survives recycling.
                AppInstallInfo appInfo = (AppInstallInfo) buttonView.getTag();
                appInfo.isChecked = isChecked;
                updateSelection(appInfo, isChecked);
                break;
        }
    }

    /**
     * The contains checks keep the list free of duplicates when checking and ignore unchecking an
     * app that is not in the list. The listener is told after every call, even if nothing changed.
     */
    private void updateSelection(AppInstallInfo appInfo, boolean isChecked){
        if (isChecked) {
            if(!selectedApps.contains(appInfo))
                selectedApps.add(appInfo);
        } else {
            if(selectedApps.contains(appInfo))
                selectedApps.remove(appInfo);
        }

        if(selectionListener != null){
            selectionListener.onSelectionChanged(selectedApps);
        }
    }

    public void setSelectionListener(SelectionListener selectionListener){
        this.selectionListener = selectionListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_app_manager_delete:
                // The tag is the package name set in onBindViewHolder; it would be null on a view
                // that was never bound.
                String packageNameStr = v.getTag().toString();
                AndroidUtils.uninstallApp(context, packageNameStr);
                StatisticsManager.getInstance().report("10001", "100_1_0_0_0");
                break;
            default:
                break;
        }
    }

    /**
     * Receives the live selection after each checkbox change, and the index of the chosen
     * title-menu item.
     */
    public interface SelectionListener{
        public void onSelectionChanged(List<AppInstallInfo> selectedApps);
        public void onSortChanged(int position);
    }

    @Override
    public void onMenuItemClick(int position) {
        // The index of the chosen menu item is passed on unchanged. If no listener is set, the
        // click is dropped.
        if(selectionListener != null){
            selectionListener.onSortChanged(position);
        }
    }
}
