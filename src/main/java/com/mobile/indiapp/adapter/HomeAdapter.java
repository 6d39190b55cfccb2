/*
 * Feeds the home RecyclerView from a list of HomeDataItem. Each item's data type, and for some
 * types a nested field, is mapped to a view type. onCreateViewHolder inflates a layout and holder
 * for that view type, and onBindViewHolder picks the bind call by the holder's class and passes it
 * the matching part of the item. An item that maps to no known view type gets an empty fallback
 * row, so it still takes a slot in the list.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.indiapp.bean.HomeDataItem;
import com.mobile.indiapp.holder.AgilityHolder;
import com.mobile.indiapp.holder.BannerGroupHolder;
import com.mobile.indiapp.holder.BannerHolder;
import com.mobile.indiapp.holder.DailySpecialHolder;
import com.mobile.indiapp.holder.SingleBannerHolder;
import com.mobile.indiapp.holder.SpecialCardHolder;
import com.mobile.indiapp.holder.UpdateCardHolder;
import com.obogeap.mogen.R;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private com.bumptech.glide.RequestManager requestManager;
    private Context context;
    private LayoutInflater inflater;

    private List<HomeDataItem> items;

    public HomeAdapter(Context context, com.bumptech.glide.RequestManager requestManager) {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
        this.context = context;
    }

    /**
     * 设置Items
     *
     * @param _items
     */
    public void setItems(List<HomeDataItem> _items) {
        // A null list is ignored: the previous items stay shown and no refresh is triggered.
        if (_items == null) {
            return;
        }
        items = _items;
        notifyDataSetChanged();
    }

    public HomeDataItem getItem(int position) {
        // Returns null past the end of the list or before any items are set; computeItemViewType
        // then yields 0 and onBindViewHolder binds nothing.
        if (items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return computeItemViewType(position);
    }

    // 视图类型: 0 兼容, 1 每日专题, 2 Banner, 3 Banner组, 4 Agility, 5 专题卡片, 6 更新卡片, 7 Variety Banner
    private int computeItemViewType(int position) {
        // Example: an item of type 12 whose variety has varietyType 2 maps to 6 and gets an update
        // card. Type 12 with no variety, or with a varietyType other than 1 or 2, stays 0.
        HomeDataItem dataItem = getItem(position);

        int viewType = 0;

        if (dataItem != null) {
            int itemType = dataItem.type;
            if (itemType == 1) {
                viewType = 1;
            } else if (itemType == 2) {
                viewType = 2;
            } else if (itemType == 5 && (dataItem.bannerGroup != null)) {
                // Type 5 only gets a group row when bannerGroup is set; otherwise it stays 0.
                viewType = 3;
            } else if (itemType == 13) {
                viewType = 4;
            } else if (itemType == 11) {
                viewType = 5;
            } else if (itemType == 12) {
                if (dataItem.variety != null) {
                    if (dataItem.variety.varietyType == 2) {
                        viewType = 6;
                    } else if (dataItem.variety.varietyType == 1) {
                        viewType = 7;
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types 2 and 7 share the home banner layout but use different holders, so they are
        // bound differently in onBindViewHolder.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.home_special_layout, viewGroup, false);
            holder = new DailySpecialHolder(context, view, requestManager);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.home_banner_layout, viewGroup, false);
            holder = new SingleBannerHolder(context, view, requestManager, 1);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.banner_group_list_layout, viewGroup, false);
            holder = new BannerGroupHolder(context, view, requestManager, 1);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.agility_list_layout, viewGroup, false);
            holder = new AgilityHolder(context, view, requestManager, 1);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.home_update_layout, viewGroup, false);
            holder = new UpdateCardHolder(context, view, requestManager);
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.home_banner_layout, viewGroup, false);
            holder = new BannerHolder(context, view, requestManager);
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.home_scroll_card_layout, viewGroup, false);
            holder = new SpecialCardHolder(context, view, requestManager);
        } else {
            // View type 0 and any unlisted value end here with the compatibility layout.
            holder = new FallbackHolder(inflater.inflate(R.layout.common_compat_layout, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder t, int position) {
        HomeDataItem dataItem = getItem(position);
        // A missing item leaves the holder as it was created.
        if (dataItem == null) {
            return;
        }
        // Dispatch goes by holder class, so each holder receives the item field it was built for:
        // special, banner, bannerGroup, agility or variety. The update card ignores the item and
        // fills itself in bindUpdates, and the fallback holder is not bound at all.
        if (t instanceof DailySpecialHolder) {
            ((DailySpecialHolder) t).bind(dataItem.special, position);
        } else if (t instanceof SingleBannerHolder) {
            ((SingleBannerHolder) t).bind(dataItem.banner, position);
        } else if (t instanceof BannerGroupHolder) {
            ((BannerGroupHolder) t).bind(dataItem.bannerGroup, position);
        } else if (t instanceof AgilityHolder) {
            ((AgilityHolder) t).bind(dataItem.agility, position);
        } else if (t instanceof SpecialCardHolder) {
            ((SpecialCardHolder) t).bind(2, dataItem.special, position);
        } else if (t instanceof UpdateCardHolder) {
            ((UpdateCardHolder) t).bindUpdates();
        } else if (t instanceof BannerHolder) {
            ((BannerHolder) t).bind(dataItem.variety);
        }
    }

    /**
     * Holds the compatibility layout for items with no known view type; it has no data to bind.
     */
    static class FallbackHolder extends RecyclerView.ViewHolder {

        public FallbackHolder(View view) {
            super(view);
        }
    }
}
