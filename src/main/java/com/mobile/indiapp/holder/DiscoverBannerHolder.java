/*
 * Fills a layout holding two banners, each an image with a title, and handles taps on them. The
 * root may be a ViewStub. In that case view lookup waits until the first bind inflates it, and
 * from then on rootView refers to the inflated layout. bind tags each banner view with its
 * DiscoverBanner and a 1-based position. onClick reads the tag back, opens the banner's link
 * through LinkOpener and sends a statistics report. The report's format depends on bannerType and
 * on whether the link asks for stat parameters.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.bean.DiscoverBanner;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.util.List;

public class DiscoverBannerHolder implements View.OnClickListener {
    private ImageView image1;
    private TextView title1;

    private ImageView image2;
    private TextView title2;

    private View banner1View;
    private View banner2View;

    private com.bumptech.glide.RequestManager requestManager;
    private View rootView;
    private Context context;

    /**
     * The module order given to the last bind. onClick adds one to it when building the report
     * key.
     */
    private int moduleOrder;
    /**
     * Selects the template in buildReportKey: 1, 2 or 3. Any other value produces no key.
     */
    private int bannerType;


    public DiscoverBannerHolder(Context context,
                                View rootView,
                                com.bumptech.glide.RequestManager requestManager,
                                int type) {
        init(context, rootView, requestManager, type);
    }

    private void init(Context context, View rootView, com.bumptech.glide.RequestManager requestManager, int type) {
        this.bannerType = type;
        this.requestManager = requestManager;
        this.rootView = rootView;
        this.context = context;
        // A ViewStub has no children yet, so the view fields stay null until bind inflates it.
        if (!(rootView instanceof ViewStub)) {
            bindViews(rootView);
        }
    }

    private void bindViews(View rootView) {
        if (rootView != null) {
            image1 = (ImageView) rootView.findViewById(R.id.background1);
            title1 = (TextView) rootView.findViewById(R.id.title1);
            banner1View = rootView.findViewById(R.id.banner1);
            image2 = (ImageView) rootView.findViewById(R.id.background2);
            title2 = (TextView) rootView.findViewById(R.id.title2);
            banner2View = rootView.findViewById(R.id.banner2);

        }
    }

    public void bind(List<DiscoverBanner> bannerList, int index, int moduleOrder) {
        // With fewer than two banners nothing is bound and visibility is left unchanged. A group
        // that was hidden stays hidden, and one that was shown keeps its old content.
        if (bannerList == null || bannerList.size() < 2) {
            return;
        }
        // inflate replaces the stub in its parent and returns the new view. Keeping that view in
        // rootView means later binds skip this branch, and hide acts on the real layout.
        if (rootView instanceof ViewStub) {
            rootView = ((ViewStub) rootView).inflate();
            bindViews(rootView);
        }

        rootView.setVisibility(View.VISIBLE);

        this.moduleOrder = moduleOrder;
        DiscoverBanner banner = bannerList.get(0);
        if (banner != null) {
            // Positions are 1-based across the whole group: pair index 1 gives positions 3 and 4.
            banner.position = index*2 + 1;
            requestManager
                    .asDrawable()
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.color.color_e616da93))
                    .load(banner.picture)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                    .into(image1);
            if (title1 != null) {
                title1.setText(banner.title);
            }
            if (banner1View != null) {
                banner1View.setOnClickListener(this);
                // Both banner views share this listener, so the tag is how onClick tells which
                // banner was tapped.
                banner1View.setTag(banner);
            }
        }

        banner = bannerList.get(1);
        if (banner != null) {
            banner.position = index*2 + 2;
            requestManager
                    .asDrawable()
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.color.color_e61ab3ff))
                    .load(banner.picture)
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                    .into(image2);
            if (title2 != null) {
                title2.setText(banner.title);
            }

            if (banner2View != null) {
                banner2View.setOnClickListener(this);
                banner2View.setTag(banner);
            }
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last accepted tap. isFastClick drops any tap less than 200 ms after it.
     */
    private long lastClickTime = 0;

    private boolean isFastClick() {

        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 200) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }

    @Override
    public void onClick(View v) {

        if (isFastClick()) {
            return;
        }
        DiscoverBanner banner = (DiscoverBanner) v.getTag();
        if (banner != null && banner.newVersionContent != null) {
            // If the link needs stat parameters, a report key is built, reported with the banner's
            // position filled in, and passed to LinkOpener. Otherwise the plain link opens and a
            // separate click record is sent.
            if (UriUtils.needsStatParam(banner.newVersionContent)) {
                // moduleOrder is made 1-based before it goes into the template.
                String report = buildReportKey(banner, moduleOrder+1);
                reportImpression(report, banner.position);

                // reportImpression filled in the position on its own copy, so the local key still
                // holds "{position}" until it is replaced here.
                if (UriUtils.needsPositionParam(banner.newVersionContent)) {
                    report = report.replace("{position}",
                            String.valueOf(banner.position));
                }

                LinkOpener.open(context, banner.newVersionContent, report);
            } else {
                LinkOpener.open(context, banner.newVersionContent);
                reportBannerClick(banner.id, bannerType);
            }
        }
    }

    private void reportBannerClick(long id, int resModuleId) {
        // Fills the template with the banner id, a fixed 4 and the bannerType passed in as
        // resModuleId. For example, id 12 with type 2 gives "115_12_4_2_0".
        String downloadClick = "115_{入口ID}_{位置}_{资源模块}_0"
                .replace("{入口ID}", String.valueOf(id))
                .replace("{位置}", String.valueOf(4))
                .replace("{资源模块}", String.valueOf(resModuleId));
        StatisticsManager.getInstance().report("10001", downloadClick);
    }


    private void reportImpression(String report, int pos) {
        // A null key, which comes from a bannerType outside 1 to 3, means nothing is sent.
        if (report != null) {
            report = report.replace("{position}", String.valueOf(pos));
            StatisticsManager.getInstance().report("10001", report);
        }
    }


    /**
     * Types 2 and 3 fill in only the module order and leave "{position}" for the caller to
     * replace. For example, type 2 with order 3 gives "6_4_2_3_{position}".
     */
    private String buildReportKey(DiscoverBanner banner, int moduleOrder) {
        String expiredToutiao = null;
        // Type 1 fills in id, specialId and a fixed "10", and puts moduleOrder into "{position}"
        // straight away. Later position replacements then find nothing to change: id 7, specialId
        // 30 and order 2 give "55_7_30_10_2".
        if (bannerType == 1) {
            /**
             * 55_f2_f3_f4_position
             * f2: banner对应的id
             * f3：专题id
             * f4: 资源模块
             */
            expiredToutiao = "55_f2_f3_f4_{position}"
                    .replace("f2", String.valueOf(banner.id))
                    .replace("f3", String.valueOf(banner.specialId))
                    .replace("f4", "10")
                    .replace("{position}", String.valueOf(moduleOrder));

        } else if (bannerType == 2) {
            /**
             * 6_4_2_广告位顺序_广告顺序
             *
             */
            expiredToutiao = "6_4_2_{moduleOrderIndex}_{position}"
                    .replace("{moduleOrderIndex}", String.valueOf(moduleOrder));
        } else if (bannerType == 3) {
            /**
             * 6_5_2_广告位顺序_广告顺序
             */
            expiredToutiao = "6_5_2_{moduleOrderIndex}_{position} "
                    .replace("{moduleOrderIndex}", String.valueOf(moduleOrder));
        }
        return expiredToutiao;
    }


}
