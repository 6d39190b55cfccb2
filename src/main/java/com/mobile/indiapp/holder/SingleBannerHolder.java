/*
 * Shows one full-width banner image and reacts to taps on it. bind loads the picture, remembers
 * the banner and its 0-based position, and only then makes the image clickable. onClick opens the
 * banner's link through LinkOpener and sends a statistics record. The record's format is chosen by
 * bannerType and by whether the link asks for stat parameters. Taps here are not throttled.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

public class SingleBannerHolder extends BaseBannerHolder implements View.OnClickListener  {
    private DiscoverBanner banner;
    private ImageView imageView;
    private com.bumptech.glide.RequestManager requestManager;
    private Context context;
    /**
     * Selects the template in buildReportKey: 1, 2 or 3. Any other value produces no key. The
     * constructor always overwrites the default of 1.
     */
    private int bannerType = 1;

    /**
     * The 0-based position given to bind. Both report paths use it plus one.
     */
    private int position;

    public SingleBannerHolder(Context context,
                              View itemView,
                              com.bumptech.glide.RequestManager requestManager,
                              int bannerType) {
        super(itemView);
        init(context, requestManager, bannerType);
    }

    private void init(Context context, com.bumptech.glide.RequestManager requestManager, int bannerType) {
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        this.requestManager = requestManager;
        this.bannerType = bannerType;
        this.context = context;
    }

    public void bind(DiscoverBanner banner, int position) {
        // The same instance is not bound again, so the earlier image request and position are
        // kept. A different banner object is always loaded.
        if (banner == null || this.banner == banner) {
            return;
        }
        this.banner = banner;
        this.position = position;
        requestManager
                .asDrawable()
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_default_banner))
                .load(banner.picture)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                .into(imageView);

        // The listener is set only after a successful bind, so before that the image ignores taps.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (banner != null && banner.newVersionContent != null) {
            if (UriUtils.needsStatParam(banner.newVersionContent)) {
                // position+1 serves both as the module order in the key and as the position filled
                // in. With position 0 and type 2, the report is "6_4_2_1_1".
                String report = buildReportKey(banner, position+1);
                reportImpression(report, position+1);

                if (UriUtils.needsPositionParam(banner.newVersionContent)) {
                    report = report.replace("{position}",
                            String.valueOf(position+1));
                }

                LinkOpener.open(context, banner.newVersionContent, report);
            } else {
                LinkOpener.open(context, banner.newVersionContent);
                reportBannerClick(banner.id, bannerType);
            }
        }
    }

    private void reportBannerClick(long id, int resModuleId) {
        // Same template as the paired banner holder, but with a fixed 5 in the second slot. For
        // example, id 12 with type 3 gives "115_12_5_3_0".
        String downloadClick = "115_{入口ID}_{位置}_{资源模块}_0"
                .replace("{入口ID}", String.valueOf(id))
                .replace("{位置}", String.valueOf(5))
                .replace("{资源模块}", String.valueOf(resModuleId));
        StatisticsManager.getInstance().report("10001", downloadClick);
    }

    private void reportImpression(String report, int pos) {
        // When bannerType is unknown the key is null, and nothing is sent.
        if (report != null) {
            report = report.replace("{position}", String.valueOf(pos));
            StatisticsManager.getInstance().report("10001", report);
        }
    }

    private String buildReportKey(DiscoverBanner banner, int moduleOrder) {
        String expiredAd = null;
        // Type 1 fills in banner id, specialId and a fixed "9" but leaves "{position}" for the
        // caller. moduleOrder is not used here: id 7 with specialId 30 gives
        // "55_7_30_9_{position}".
        if (bannerType == 1) {
            /**
             * 55_f2_f3_f4_position
             * f2: banner对应的id
             * f3：专题id
             * f4: 资源模块
             */
            expiredAd = "55_f2_f3_f4_{position}"
                    .replace("f2", String.valueOf(banner.id))
                    .replace("f3", String.valueOf(banner.specialId))
                    .replace("f4", "9");

        } else if (bannerType == 2) {
            /**
             * 6_4_2_广告位顺序_广告顺序
             *
             */
            expiredAd = "6_4_2_{moduleOrderIndex}_{position}"
                    .replace("{moduleOrderIndex}", String.valueOf(moduleOrder));
        } else if (bannerType == 3) {
            /**
             * 6_5_2_广告位顺序_广告顺序
             */
            expiredAd = "6_5_2_{moduleOrderIndex}_{position} "
                    .replace("{moduleOrderIndex}", String.valueOf(moduleOrder));
        }
        return expiredAd;
    }

}
