/*
 * Supplies an endlessly scrolling ViewPager of banner images. getCount reports Integer.MAX_VALUE
 * whenever there is at least one banner, and each page position is wrapped onto the list with a
 * modulo, so swiping past the last banner comes back to the first. Each page is a new ImageView
 * that instantiateItem adds to the container and destroyItem removes. Its click goes to a
 * BannerItemClickListener built with this adapter, the wrapped index and the banner.
 * buildBannerStatUrl turns a banner and a page type into a statistics path and, for some page
 * types, sends an extra report while doing so.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.listener.BannerClickListener;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.HashMap;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    Context context;

    /**
     * Kept by reference; a null or empty list gives zero pages.
     */
    private List<DiscoverBanner> banners;

    private RequestManager imageLoader;

    /**
     * Stays null until setBannerListener is called.
     */
    BannerClickListener bannerListener;

    /**
     * Defaults to 0 until setPageType is called. reportEntrance sends this field as its resource
     * module.
     */
    int pageType;

    public void setBannerListener(BannerClickListener listener) {
        this.bannerListener = listener;
    }

    public BannerPagerAdapter(Context context, List<DiscoverBanner> banners, RequestManager imageLoader) {
        this.context = context;
        this.banners = banners;
        this.imageLoader = imageLoader;
    }

    /**
     * 设置页面类型
     */
    public void setPageType(int pageType){
        this.pageType = pageType;
    }

    @Override
    public int getCount() {
        // The huge count makes the pager behave as endless; createBannerView picks the real banner
        // by taking the position modulo the list size.
        return (banners != null && !banners.isEmpty()) ? Integer.MAX_VALUE : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the ImageView itself, so the key can be compared with the view
        // directly.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView bannerView = createBannerView(position);
        // PagerAdapter expects instantiateItem to add the page to the container itself; the
        // returned view is also the page key.
        container.addView(bannerView);
        return bannerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem returned as the key.
        container.removeView((ImageView) object);
    }

    /**
     * 创建banner view
     */
    private ImageView createBannerView(int position) {
        // Wraps the pager position onto the list: position 7 with 3 banners shows banner 1.
        int index = position % banners.size();
        DiscoverBanner banner = banners.get(index);
        ImageView bannerView = null;
        if (banner != null && context != null) {
            bannerView = new ImageView(context);
            // -1 is MATCH_PARENT for both width and height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.rightMargin = DisplayUtils.dpToPx(context, 5.0f);
            bannerView.setLayoutParams(layoutParams);

            bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default banner shows at once, and Glide replaces it when the picture loads,
            // using the same drawable as its placeholder.
            bannerView.setImageResource(R.drawable.common_default_banner);
            imageLoader.asDrawable()
                    .load(banners.get(index).picture)
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_default_banner).centerCrop())
                    .into(bannerView);
            // The listener gets the wrapped index, not the raw pager position.
            bannerView.setOnClickListener(new BannerItemClickListener(this, index, banner));

        }

        return bannerView;
    }


    /**
     * 构造Banner统计地址
     */
    String buildBannerStatUrl(DiscoverBanner discoverBanner, int pageType, int index) {
        // Returns null when no page-type branch matches, and also for page type 4 when the content
        // type is not 1, 4 or 7.
        String statUrl = null;
        String contentId = "";
        try {
            // If parsing throws, contentId stays the empty string.
            contentId = Uri.parse(discoverBanner.newVersionContent).getQueryParameter("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pageType == 1) {
            // Fills in the banner id, the special id and a position of 0. For id 9 and specialId 3
            // the replaces give 55_9_3_4_0.
            statUrl = "55_f2_f3_f4_{position}".replace("f2", String.valueOf(discoverBanner.id)).replace("f3", String.valueOf(discoverBanner.specialId)).replace("f4", "4").replace("{position}", "0");
        } else if (pageType == 2) {
            // Only the module index is filled, so {position} stays in the returned path.
            statUrl = "6_4_2_{moduleOrderIndex}_{position}".replace("{moduleOrderIndex}", "1");
        } else if (pageType == 3) {
            statUrl = "6_5_2_{moduleOrderIndex}_{position}".replace("{moduleOrderIndex}", "1");
        } else if (pageType == 5) {
            // The returned path ends in the literal ID, while a second path carrying contentId and
            // a trailing 0 is reported right away.
            statUrl = "30_8_0_{albumid}_ID";
            StatisticsManager.getInstance().reportWithExtras("10001", "30_8_0_{albumid}_0".replace("{albumid}", contentId + ""), (String) null, (HashMap) null);
        } else if (pageType == 4) {
            // For page type 4 the banner's content type picks the path, and only types 1 and 7
            // send the extra report.
            switch (discoverBanner.getContentType()) {
                case 1:
                    statUrl = "6_7_4_{categoryid}_ID";
                    StatisticsManager.getInstance().reportWithExtras("10001", "6_7_4_{categoryid}_0".replace("{categoryid}", contentId + ""), (String) null, (HashMap) null);
                    break;
                case 4:
                    statUrl = "6_7_5_0_ID";
                    break;
                case 7:
                    statUrl = "6_7_1_{albumid}_ID";
                    StatisticsManager.getInstance().reportWithExtras("10001", "6_7_1_{albumid}_0".replace("{albumid}", contentId + ""), (String) null, (HashMap) null);
                    break;
            }
        } else if (pageType == 9) {
            statUrl = "13_8_0_0_ID";
            // Page type 9 sends an entrance report with the banner id and this adapter's own
            // pageType field, which can differ from the pageType argument.
            reportEntrance(discoverBanner.id, this.pageType);
        } else if (pageType == 8) {
            statUrl = "5_9_0_{categoryid}_ID";
            StatisticsManager.getInstance().reportWithExtras("10001", "5_9_0_{categoryid}_0".replace("{categoryid}", contentId + ""), (String) null, (HashMap) null);
        }
        return statUrl;
    }


    private void reportEntrance(long id, int resourceModule) {
        // Fills the three placeholders with the entrance id, a fixed position of 1 and the
        // resource module: id 42 and module 9 give 115_42_1_9_0.
        String url = "115_{入口ID}_{位置}_{资源模块}_0".replace("{入口ID}", String.valueOf(id)).replace("{位置}", "1").replace("{资源模块}", String.valueOf(resourceModule));
        StatisticsManager.getInstance().report("10001", url);
    }


    /**
     * For page types 2 and 3 this fills {position} with the 1-based position, so position 0 gives
     * 6_4_2_1_1. It reports the path, and page types other than 1, 2 and 3 report nothing.
     */
    private void reportBannerImpression(DiscoverBanner discoverBanner, int pageType, int position) {
        String statUrl = null;
        if (pageType == 1) {
            statUrl = "55_f2_f3_f4_{position}".replace("f2", String.valueOf(discoverBanner.id)).replace("f3", String.valueOf(discoverBanner.specialId)).replace("f4", "4").replace("{position}", "0");
        } else if (pageType == 2) {
            statUrl = "6_4_2_{moduleOrderIndex}_{position}".replace("{moduleOrderIndex}", "1").replace("{position}", String.valueOf(position + 1));
        } else if (pageType == 3) {
            statUrl = "6_5_2_{moduleOrderIndex}_{position}".replace("{moduleOrderIndex}", "1").replace("{position}", String.valueOf(position + 1));
        }
        if (statUrl != null) {
            StatisticsManager.getInstance().report("10001", statUrl);
        }
    }


}
