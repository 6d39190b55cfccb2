/*
 * Shows up to three pairs of discover banners in one row. Each pair is handled by its own
 * DiscoverBannerHolder, built over group1_layout, group2_layout and group3_layout. bind cuts the
 * group's banner list into consecutive pairs and gives each full pair, with its group index, to
 * the matching holder. Holders that get no pair are hidden. Binding the same BannerGroup instance
 * a second time does nothing.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;

import com.mobile.indiapp.bean.BannerGroup;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.obogeap.mogen.R;

import java.util.List;

public class BannerGroupHolder extends BaseBannerHolder {

    private View group1Layout;
    private View group2Layout;
    private View group3Layout;
    private DiscoverBannerHolder group1Holder;
    private DiscoverBannerHolder group2Holder;
    private DiscoverBannerHolder group3Holder;

    private Context context;
    private com.bumptech.glide.RequestManager requestManager;
    private BannerGroup bannerGroup;


    public BannerGroupHolder(Context context,
                             View itemView,
                             com.bumptech.glide.RequestManager requestManager,
                             int type ) {
        super(itemView);
        // The constructor's type becomes the fourth argument of each DiscoverBannerHolder. There
        // it is stored as that holder's bannerType, which picks the report format.
        init(context, requestManager, type);
    }

    /**
     * 绑定视图
     * @param requestManager
     * @param moduleOrder
     */
    private void init(Context context, com.bumptech.glide.RequestManager requestManager, int moduleOrder) {
        this.requestManager = requestManager;
        this.context = context;
        group1Layout = itemView.findViewById(R.id.group1_layout);
        group2Layout = itemView.findViewById(R.id.group2_layout);
        group3Layout = itemView.findViewById(R.id.group3_layout);

        group1Holder = new DiscoverBannerHolder(this.context,group1Layout, this.requestManager, moduleOrder);
        group2Holder = new DiscoverBannerHolder(this.context,group2Layout, this.requestManager, moduleOrder);
        group3Holder = new DiscoverBannerHolder(this.context,group3Layout, this.requestManager, moduleOrder);
    }

    public void bind(BannerGroup bannerGroup, int moduleOrder) {
        // This is an identity check: the same object is not rendered again, but a different object
        // with equal content is.
        if (bannerGroup == null || this.bannerGroup == bannerGroup) {
            return;
        }
        this.bannerGroup = bannerGroup;

        List<DiscoverBanner> bannerList = bannerGroup.getBannerList();
        // Only whole pairs count, and at most three. Five banners give two groups, covering items
        // 0 to 3, and the fifth is not shown. Eight banners give three groups.
        int groupCount = bannerList.size()/2;
        groupCount = Math.min(groupCount, 3);

        // All three slots are visited so that slots filled by an earlier, larger group are hidden
        // again.
        for (int index=0; index<3; index++) {
            DiscoverBannerHolder holder = getGroupHolder(index);
            if (index < groupCount) {
                holder.bind(getGroupBanners(bannerList, index), index, moduleOrder);
            } else {
                holder.hide();
            }
        }
    }


    private DiscoverBannerHolder getGroupHolder(int index) {
        DiscoverBannerHolder holder = null;
        switch (index) {
            case 0:
                holder = group1Holder;
                break;
            case 1:
                holder = group2Holder;
                break;
            case 2:
                holder = group3Holder;
                break;
            default:
                break;
        }
        return holder;
    }



    /**
     * Returns a view, backed by the original list, of items 2*index and 2*index+1. For example,
     * index 1 covers items 2 and 3. The end is clamped to the list size.
     */
    public List<DiscoverBanner>  getGroupBanners (List<DiscoverBanner> bannerList, int index) {
        return bannerList.subList(index*2, Math.min(index*2+2, bannerList.size()));
    }
}
