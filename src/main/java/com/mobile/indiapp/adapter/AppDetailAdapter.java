/*
 * Feeds a RecyclerView from a list of AppDetails. setAppDetails stores the list and triggers a
 * full refresh. getItemViewType gives type 1 to positions holding a non-null item and type 0 to
 * all others, and onCreateViewHolder builds a SingleAppHolder or an empty CompatViewHolder to
 * match. The log format is handed to each SingleAppHolder only when the holder is constructed, so
 * setLogFormat must be called before the first holders are created. Only SingleAppHolder rows are
 * ever bound; compat rows stay blank.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.holder.SingleAppHolder;
import com.obogeap.mogen.R;

import java.util.List;

public class AppDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppDetails> appDetails;
    private LayoutInflater inflater;
    private RequestManager glideManager;
    private String logFormat;
    private Context context;

    public AppDetailAdapter(Context context, RequestManager glideManager){
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
        this.context = context;
    }

    /**
     * A null list returns early instead of clearing the data, so the previous list, item count and
     * rows stay in place.
     */
    public void setAppDetails(List<AppDetails> appDetails){
        if(appDetails == null){
            return;
        }
        this.appDetails = appDetails;
        notifyDataSetChanged();
    }

    public void setLogFormat(String logFormat){
        this.logFormat = logFormat;
    }

    /**
     * Gives null when no list is set or the position is at or past the end; this null is what
     * turns a row into the blank type 0.
     */
    public AppDetails getItem(int position){
        return (appDetails != null && position < appDetails.size()) ? appDetails.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return appDetails == null ? 0 : appDetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * A null element inside the list also maps to type 0, so it shows as a blank compat row rather
     * than a bound app row.
     */
    private int getItemType(int position) {
        return getItem(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.common_special_item_layout, parent, false);
            holder = new SingleAppHolder(context, view, glideManager, logFormat, null);
        } else {
            View emptyView = inflater.inflate(R.layout.common_compat_layout, parent, false);
            holder = new CompatViewHolder(emptyView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SingleAppHolder) {
            ((SingleAppHolder)holder).bind(getItem(position), position);
        }
    }

    /**
     * Bare holder for rows without an item; it has no fields and onBindViewHolder skips it.
     */
    static class CompatViewHolder extends RecyclerView.ViewHolder{

        public CompatViewHolder(View itemView) {
            super(itemView);
        }
    }
}
