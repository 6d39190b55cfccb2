/*
 * Drives the side menu list and the two actions it runs itself: clearing the image disk cache and
 * checking for a newer app version. Rows come from the fixed menuItems list. A click goes through
 * the holder to a MenuItemClickHandler, which calls back into showClearCacheDialog or
 * checkForUpdate. Both actions use the progressDialog field: ClearCacheDialogListener shows it and
 * ClearCacheTask dismisses it, while checkForUpdate shows it and the response callbacks dismiss
 * it.
 */
package com.mobile.indiapp.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.indiapp.bean.ResourceDetail;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.CheckForUpdateRequest;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.util.NetworkUtils;
import com.mobile.indiapp.widget.UpdateDialogFragment;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter implements BaseRequestWrapper.ResponseListener {

    /**
     * Shared by all holders; each MenuViewHolder overwrites it with the handler it was built with,
     * so clicks go to the handler of the most recently created holder.
     */
    private OnMenuItemClickListener menuClickListener = null;
    FragmentActivity activity;
    /**
     * Progress shown while the cache is cleared or an update check is pending; it is
     * package-visible so ClearCacheDialogListener can set it.
     */
    ProgressDialog progressDialog;

    public MenuAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private View updateLine;
        private RelativeLayout itemLayout;
        public MenuViewHolder(View itemView, OnMenuItemClickListener clickLister) {
            super(itemView);
            menuClickListener = clickLister;
            icon = (ImageView) itemView.findViewById(R.id.meun_icon);
            title = (TextView) itemView.findViewById(R.id.meun_name);
            updateLine = itemView.findViewById(R.id.menu_update_line);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.menu_item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position, which MenuItemClickHandler uses as an index into
            // menuItems.
            menuClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.menu_item_list_layout, null, false);
        MenuViewHolder menuViewHolder = new MenuViewHolder(v,
                new MenuItemClickHandler(this));
        return menuViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MenuViewHolder) {
            MenuViewHolder holder = (MenuViewHolder) viewHolder;
            MenuItem item = menuItems.get(position);
            // The title resource id doubles as the row tag and identifies the menu entry on the
            // clicked view.
            holder.itemLayout.setTag(item.titleRes);
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.titleRes);
            if (item.titleRes == R.string.menu_check_update_text) {
                holder.updateLine.setVisibility(View.VISIBLE);
            } else {
                holder.updateLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * The order here sets the row order. Click handling matches on the title resource, so
     * reordering entries needs no change elsewhere.
     */
    List<MenuItem> menuItems = new ArrayList<MenuItem>(
            Arrays.asList(
                    new MenuItem(R.drawable.menu_settings_icon, R.string.menu_settings_text),
                    new MenuItem(R.drawable.menu_likeus_icon, R.string.menu_like_us_text),
                    new MenuItem(R.drawable.menu_invite_icon, R.string.menu_invite_text),
                    new MenuItem(R.drawable.menu_clear_icon, R.string.menu_clear_text),
                    new MenuItem(R.drawable.menu_feedback_icon, R.string.menu_feedback_text),
                    new MenuItem(R.drawable.menu_about_icon, R.string.menu_about_text),
                    new MenuItem(R.drawable.menu_check_update_icon, R.string.menu_check_update_text)
            )
    );

    public interface OnMenuItemClickListener {
        public void onItemClick(View view, int item);
    }

    class MenuItem {
        public int iconRes;
        public int titleRes;

        public MenuItem(int _iconRes, int _titleRes) {
            iconRes = _iconRes;
            titleRes = _titleRes;
        }
    }

    @Override
    public void onResponseSuccess(Object response, Object params, boolean isCache) {
        // The progress dialog is closed first for any response. A null response shows the
        // up-to-date dialog, and a response for another request type does nothing more.
        dismissProgressDialog();
        if (response == null) {
            showLatestVersionDialog();
        } else {
            if (params instanceof CheckForUpdateRequest) {
                ResourceDetail resourceDetail = (ResourceDetail) response;
                // The version code arrives as a string and is compared as a number with the
                // installed one. For example, "120" against an installed 118 shows the update
                // dialog only if a download address is also present.
                int defaultLastVersionCode = Integer.parseInt(resourceDetail.getVersionCode());
                if (!TextUtils.isEmpty(resourceDetail.getDownloadAddress()) &&
                        defaultLastVersionCode > AndroidUtils.getVersionCode(NineAppsApplication.getAppContext())) {
                    UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
                    dialogFragment.setResourceDetail(resourceDetail);
                    dialogFragment.show(activity.getSupportFragmentManager(), "menuUpgrade");
                } else {
                    showLatestVersionDialog();
                }
            }
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object params) {
        // Only update-check failures are handled, and they are reported as if no newer version
        // exists.
        if (params instanceof CheckForUpdateRequest) {
            dismissProgressDialog();
            showLatestVersionDialog();
        }
    }

    /**
     * Cancel and confirm each get their own listener; confirming starts the cache clearing through
     * ClearCacheDialogListener.
     */
    final void showClearCacheDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.menu_clear_text)
                .setMessage(R.string.clear_cache_message)
                .setNegativeButton(R.string.check_update_cancel, new ClearCacheCancelListener(this))
                .setPositiveButton(R.string.check_update_sure, new ClearCacheDialogListener(this))
                .create();

        dialog.show();
    }

    final void checkForUpdate() {
        // Without a network the check stops here with a toast, before any progress dialog is
        // shown.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.network_error_desc_sub), Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is indeterminate and not cancelable, so it stays up until a response callback
        // dismisses it; key handling is left to CheckUpdateKeyListener.
        progressDialog = ProgressDialog.show(activity, activity.getString(R.string.check_update_progress_text),
                activity.getString(R.string.check_update_progress_wait),
                true, false);
        progressDialog.setOnKeyListener(new CheckUpdateKeyListener(this));
        StatisticsManager.getInstance().logEvent("10001", "11_1_1_0_0", null, null);
        // The adapter is the response listener, so the result arrives in onResponseSuccess or
        // onResponseFailure.
        CheckForUpdateRequest.createRequest(activity, this).sendRequest();
    }

    private void showLatestVersionDialog() {
        // Skips the dialog when the activity is gone, since the response can arrive after the
        // screen has closed.
        if (!AndroidUtils2.isActivityAlive(activity)) {
            return;
        }
        if (activity == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.check_update_lastest_msg)
                .setPositiveButton(R.string.check_update_sure, new LatestVersionDialogListener(this))
                .create();
        dialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears Glide's disk cache off the main thread, as Glide requires, then reports the result on
     * the main thread.
     */
    class ClearCacheTask extends AsyncTask<Void,Integer,Boolean>{

        @Override
        protected Boolean doInBackground(Void... params) {
            return clearCache(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        protected Boolean clearCache(Void... params) {
            com.bumptech.glide.Glide.get(NineAppsApplication.getAppContext()).clearDiskCache();
            return true;
        }

        protected void handleResult(Boolean bool) {
            super.onPostExecute(bool);
            // Dismisses the dialog that ClearCacheDialogListener stored before starting this task.
            // The success toast depends on a true result, which clearCache always returns.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (bool) {
                Toast.makeText(activity, activity.getResources().getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
