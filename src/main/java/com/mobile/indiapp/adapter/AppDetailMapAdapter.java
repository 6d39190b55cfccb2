/*
 * Drives a RecyclerView of apps where the items, a log format and a map of log parameters arrive
 * together through setDataWithLog, followed by a full refresh. Rows whose position holds a
 * non-null item get type 1 and a SingleAppHolder built with the current format and parameters; all
 * other rows get a blank CompatViewHolder. The format and parameters are copied into a holder only
 * when it is constructed, so holders created before a later setDataWithLog keep the values they
 * were built with.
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

import java.util.HashMap;
import java.util.List;

public class AppDetailMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppDetails> appDetails;
    private LayoutInflater inflater;
    private RequestManager glideManager;
    private String logFormat;
    private Context context;
    private HashMap<String, String> logParams;

    public AppDetailMapAdapter(Context context, RequestManager glideManager){
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
        this.context = context;
    }

    /**
     * A null list returns before anything is assigned, so the format and parameters passed along
     * with it are dropped and the old ones remain.
     */
    public void setDataWithLog(List<AppDetails> appDetails, String logFormat, HashMap<String, String> logParams){
        if(appDetails == null){
            return;
        }
        this.appDetails = appDetails;
        this.logFormat = logFormat;
        this.logParams = logParams;
        notifyDataSetChanged();
    }

    /**
     * Null when no list is set or the position is at or past the end, which makes that row the
     * blank type 0.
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

    private int getItemType(int position) {
        return getItem(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.common_special_item_layout, parent, false);
            // Unlike the other single-app adapters, the parameter map is passed through here
            // instead of null.
            holder = new SingleAppHolder(context, view, glideManager, logFormat, logParams);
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
     * Empty holder for rows without an item; onBindViewHolder never binds it.
     */
    static class CompatViewHolder extends RecyclerView.ViewHolder{

        public CompatViewHolder(View itemView) {
            super(itemView);
        }
    }
}
