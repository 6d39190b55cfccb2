/*
 * Shows a top-apps ranking in a RecyclerView: row 0 is a header that holds up to the first three
 * apps, and every later row is one app. Row 0 gets a TopAppsHolder bound to a sublist of the data;
 * other rows get a SingleAppHolder bound through getItem's shifted index. getItemCount and getItem
 * both offset by two so the header row and the singles cover the list without overlap. The app
 * type and log format are passed to holders only at construction, so both setters must run before
 * the first holders are created.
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
import com.mobile.indiapp.holder.TopAppsHolder;
import com.obogeap.mogen.R;

import java.util.List;

public class TopAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AppDetails> appDetails;
    private LayoutInflater inflater;
    private RequestManager glideManager;
    private String appType;
    private String logFormat;
    private Context context;

    public TopAppsAdapter(Context context, RequestManager glideManager){
        inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
        this.context = context;
    }

    /**
     * A null list returns early and leaves the previous data in place.
     */
    public void setAppDetails(List<AppDetails> appDetails){
        if(appDetails == null){
            return;
        }
        this.appDetails = appDetails;
        notifyDataSetChanged();
    }

    public void setAppType(String appType){
        this.appType = appType;
    }

    public void setLogFormat(String logFormat){
        this.logFormat = logFormat;
    }

    // the first three apps are shown in the header, so list rows start at index 3
    public AppDetails getItem(int position){
        AppDetails item = null;
        if(appDetails != null) {
            // Row 1 maps to index 3 and row 4 to index 6. Clamping to size - 1 keeps an
            // out-of-range row on the last app, e.g. size 5 and row 9 gives index 4.
            position = Math.min(position + 2, appDetails.size() - 1);
            item = appDetails.get(position);
        }
        return item;
    }

    @Override
    public int getItemCount() {
        // Two fewer rows than apps, because three apps fold into the single header row. Example:
        // 10 apps give 8 rows, the header plus 7 singles for indexes 3 to 9. Two apps or fewer
        // give 0 rows, so no header is shown either.
        return appDetails == null ? 0 : Math.max(appDetails.size() - 2, 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header type no matter what the data holds.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 0){
            View view = inflater.inflate(R.layout.top_header_layout, parent, false);
            holder = new TopAppsHolder(context, view, glideManager, appType, logFormat);
        }else if(viewType == 1){
            View view = inflater.inflate(R.layout.top_item_layout, parent, false);
            holder = new SingleAppHolder(context, view, glideManager, logFormat, null);
        }else{
            View emptyView = inflater.inflate(R.layout.common_compat_layout, parent, false);
            holder = new CompatViewHolder(emptyView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TopAppsHolder){
            // subList gives a view of the first three elements, or fewer when the list is shorter,
            // and is rebuilt on each bind of the header.
            List<AppDetails> data = appDetails.subList(0, Math.min(3, appDetails.size()));
            ((TopAppsHolder)holder).bind(data);
        }else if(holder instanceof SingleAppHolder) {
            AppDetails item = getItem(position);
            ((SingleAppHolder) holder).bind(item, position);
        }
    }

    /**
     * Bare holder for the fallback view type; onBindViewHolder does not bind it.
     */
    static class CompatViewHolder extends RecyclerView.ViewHolder{

        public CompatViewHolder(View itemView) {
            super(itemView);
        }
    }
}
