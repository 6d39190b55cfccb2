/*
 * Feeds a RecyclerView of home sections from one FeatureData item list, plus one trailing row that
 * has no item behind it. resolveViewType maps each item's data type to a view type from 1 to 5, or
 * to -1 for anything else. onCreateViewHolder then inflates the matching layout and holder, and
 * onBindViewHolder passes that holder the matching part of the item. The channelType set by
 * setChannelType picks the style numbers: banner styles are read when holders are created, and the
 * special-card style is read at each bind.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.bean.FeatureData;
import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.holder.AgilityHolder;
import com.mobile.indiapp.holder.BannerGroupHolder;
import com.mobile.indiapp.holder.SingleBannerHolder;
import com.mobile.indiapp.holder.SpecialAppsHolder;
import com.mobile.indiapp.holder.SpecialCardHolder;
import com.obogeap.mogen.R;

public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setFeatureData receives a non-null value. A null item list counts as no rows.
     */
    private FeatureData featureData;

    private LayoutInflater inflater;

    private com.bumptech.glide.RequestManager glideManager;

    private String channelType;

    private Context context;

    /**
     * Holds the common_compat_layout view for view type -1: unknown data types, type 5 without a
     * bannerGroup, and the trailing extra row. It is never bound, because onBindViewHolder has no
     * branch for it.
     */
    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HomeFeedAdapter(Context context, com.bumptech.glide.RequestManager glideManager) {
        this.inflater = LayoutInflater.from(context);
        this.glideManager = glideManager;
        this.context = context;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setFeatureData(FeatureData featureData) {
        // A null argument is ignored, so the old data stays on screen and no refresh runs.
        if (featureData != null) {
            this.featureData = featureData;
            notifyDataSetChanged();
        }
    }

    public HomeDataItem getItem(int position) {
        // Positions at or beyond the list size give null. getItemCount reports one row more than
        // the list, so the last position always ends up here.
        if (featureData != null && featureData.items != null && position < featureData.items.size()) {
            return featureData.items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // The +1 adds a trailing row. For example, 4 items give 5 rows, and position 4 resolves to
        // the placeholder. Without data the count is 0, not 1.
        return featureData != null && featureData.items != null ? featureData.items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    private int resolveViewType(int position) {
        // -1 stays when the item is null or its data type matches no branch. onCreateViewHolder
        // turns it into a placeholder.
        int itemViewType = -1;
        HomeDataItem item = getItem(position);
        if (item != null) {
            int dataType = item.type;
            // Data types map to view types like this: 1 to 1, 2 to 2, 5 to 3, 13 to 4, and 11 to
            // 5.
            if (dataType == 1) {
                itemViewType = 1;
            } else if (dataType == 2) {
                itemViewType = 2;
            } else if (dataType == 5 && item.bannerGroup != null) {
                itemViewType = 3;
            } else if (dataType == 13 ) {
                itemViewType = 4;
            }else if (dataType == 11){
                itemViewType=5;
            }
        }
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View outferView = inflater.inflate(R.layout.feature_special_list_layout, parent, false);
            // channelType is passed at creation, so holders created before a later setChannelType
            // keep the old value.
            viewHolder = new SpecialAppsHolder(context, outferView, glideManager, channelType);
        } else if (viewType == 2) {
            View outferView = inflater.inflate(R.layout.home_banner_layout, parent, false);
            // The banner style is fixed when the holder is created, not recomputed when it is
            // rebound.
            viewHolder = new SingleBannerHolder(context, outferView, glideManager,getBannerStyle());
        } else if (viewType == 3) {
            View outferView = inflater.inflate(R.layout.banner_group_list_layout, parent, false);
            viewHolder = new BannerGroupHolder(context, outferView, glideManager,getBannerStyle());
        } else if (viewType == 4) {
            View outferView = inflater.inflate(R.layout.agility_list_layout, parent, false);
            viewHolder = new AgilityHolder(context, outferView, glideManager,getBannerStyle());
        } else if (viewType == 5) {
            View outerView = inflater.inflate(R.layout.home_scroll_card_layout, parent, false);
            viewHolder = new SpecialCardHolder(context, outerView, glideManager);

        } else {
            View view = inflater.inflate(R.layout.common_compat_layout, parent, false);
            viewHolder = new PlaceholderViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeDataItem item = getItem(position);
        // The trailing row has no item, so nothing is bound for it.
        if (item != null) {
            if (holder instanceof SpecialAppsHolder) {
                ((SpecialAppsHolder) holder).bind(item.special, position);
            } else if (holder instanceof SingleBannerHolder) {
                ((SingleBannerHolder) holder).bind(item.banner, position);
            } else if (holder instanceof BannerGroupHolder) {
                ((BannerGroupHolder) holder).bind(item.bannerGroup, position);
            } else if (holder instanceof AgilityHolder){
                ((AgilityHolder) holder).bind(item.agility, position);
            } else if (holder instanceof SpecialCardHolder){
                ((SpecialCardHolder) holder).bind(getSpecialStyle(),item.special,position);
            }
        }
    }

    /**
     * "app" gives 2, "game" gives 3, and anything else, including null, gives 0. Calling equals on
     * the literal keeps a null channelType from throwing.
     */
    private int getBannerStyle(){
        int bannerStyle = 0;
        if ("app".equals(channelType)){
            bannerStyle = 2;
        } else if ("game".equals(channelType)){
            bannerStyle = 3;
        }
        return bannerStyle;
    }

    /**
     * "app" gives 3, "game" gives 4, and anything else, including null, gives 0.
     */
    private int getSpecialStyle(){
        int specialStyle = 0;
        if ("app".equals(channelType)){
            specialStyle = 3;
        } else if ("game".equals(channelType)){
            specialStyle = 4;
        }
        return specialStyle;
    }
}
