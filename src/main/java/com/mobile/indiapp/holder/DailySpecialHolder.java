/*
 * Renders one special as a list row with a header and up to three app items, each filled by its
 * own AppItemHolder. bind picks the header style, hides unused item slots and builds two report
 * codes from the row position. The exposure code goes to the app items. The click code is reported
 * and then passed on when the "more" link opens the special's detail screen. Taps on the row and
 * on the link share one 200 ms throttle.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobile.indiapp.activity.SpecialDetailsActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.util.List;

public class DailySpecialHolder extends BaseBannerHolder implements View.OnClickListener
{
    private View dailyLayout;
    private TextView titleView;
    private TextView moreView;

    private View headerView;
    private View dividerView;
    private View headerLine;

    private View lineView;

    private View app1View;
    private View app2View;
    private View app3View;

    private AppItemHolder appItem1;
    private AppItemHolder appItem2;
    private AppItemHolder appItem3;

    private Context context;
    private AppSpecial special;
    private int position;
    private com.bumptech.glide.RequestManager glide;

    /**
     * Time of the last accepted tap, shared by row taps and link taps.
     */
    private long lastClickTime;

    //上报用到的值
    private String clickCode;   //点击点位
    private String exposureCode;    //曝光点位

    public DailySpecialHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide)
    {
        super(itemView);
        bindViews(context, glide);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager glide)
    {
        this.glide = glide;
        this.context = context;

        dailyLayout = itemView.findViewById(R.id.header_daily_layout);

        titleView = (TextView) itemView.findViewById(R.id.header_title);
        moreView = (TextView) itemView.findViewById(R.id.header_more);
        dividerView = itemView.findViewById(R.id.divider_view);
        headerLine = itemView.findViewById(R.id.header_line);

        lineView = itemView.findViewById(R.id.line_view);

        headerView = itemView.findViewById(R.id.header_view);

        app1View = itemView.findViewById(R.id.app1);
        app2View = itemView.findViewById(R.id.app2);
        app3View = itemView.findViewById(R.id.app3);

        appItem1 = new AppItemHolder(this.context, app1View, this.glide);
        appItem2 = new AppItemHolder(this.context, app2View, this.glide);
        appItem3 = new AppItemHolder(this.context, app3View, this.glide);
        moreView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void bind(AppSpecial data, int position)
    {
        // Rebinding the same object is a no-op, so a special has to arrive as a new instance to be
        // redrawn.
        if (data != null && this.special != data)
        {
            // Both codes are 1-based: position 2 gives the exposure code "57_0_0_2_3" and, for
            // special id 15, the click code "55_0_15_2_3".
            this.exposureCode = buildExposureCode(position + 1);
            this.clickCode = buildClickCode(data.getId(), position);
            this.special = data;
            this.position = position;

            int[] iconArray;
            // Even rows use one icon palette and odd rows the other; each palette is indexed up to
            // 2 below, so it needs at least three entries.
            iconArray = (position % 2 == 0) ? AppConstants.greenBlueYellowIcons : AppConstants.redCyanPurpleIcons;
            // Daily3 specials show the daily header layout in place of the text title and its
            // line.
            if (data.isDaily3())
            {
                headerView.setVisibility(View.VISIBLE);
                dailyLayout.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                headerLine.setVisibility(View.GONE);
                dividerView.setVisibility(View.VISIBLE);

            }else
            {
                if(!TextUtils.isEmpty(this.special.getTitle()))
                {
                    headerView.setVisibility(View.VISIBLE);
                    dailyLayout.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    headerLine.setVisibility(View.VISIBLE);
                    titleView.setText(this.special.getTitle());
                    dividerView.setVisibility(View.VISIBLE);
                }else
                {
                    // With no title, the whole header and the divider are removed.
                    headerView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
            // The top row hides its separator line.
            if (position == 0) {
                lineView.setVisibility(View.INVISIBLE);
            }

            // 可见列表项的数量
            int count;
            List<AppDetails> list = this.special.getApps();
            // Cells past the app count are hidden, so a recycled holder does not show apps from an
            // earlier special.
            count = Math.min(list.size(), 3);
            app1View.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            app2View.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
            app3View.setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
            for (int i = 0; i < count; i++) {
                AppDetails app = list.get(i);
                // A null entry is skipped; its slot keeps its visibility and its earlier contents.
                if (app != null) {
                    getItem(i).bind(app, iconArray[i], exposureCode);
                }
            }
        }
    }

    /**
     * Maps slot index 0 to 2 to its holder; any other index falls back to the first holder.
     */
    private AppItemHolder getItem(int index)
    {
        AppItemHolder item;
        switch (index)
        {
            case 0: item = appItem1; break;
            case 1: item = appItem2; break;
            case 2: item = appItem3; break;
            default: item = appItem1; break;
        }

        return item;
    }

    private boolean isDoubleClick()
    {
        boolean isDouble;
        if (System.currentTimeMillis() - lastClickTime < 200)
        {
            isDouble = true;
        }else
        {
            isDouble = false;
            lastClickTime = System.currentTimeMillis();
        }

        return isDouble;
    }

    @Override
    public void onClick(View v)
    {
        // The throttle runs before the view check, so a row tap followed within 200 ms by a tap on
        // "more" loses the second tap.
        if(!isDoubleClick())
        {
            // Only the "more" link acts; row taps just feed the throttle.
            if (v == moreView)
            {
                // The click is reported before the detail screen starts, and both use the same
                // click code.
                StatisticsManager.getInstance().reportWithExtra("10001",
                        clickCode, null);
                SpecialDetailsActivity.startWithLog(context, special.getDataSource(), clickCode);
            }
        }
    }

    /**
     * 构造点击使用的stat code
     * 点位公式:
     * 55_0_专题ID_2_{position}
     *
     * @return 点击使用的stat code
     */
    private String buildClickCode(long specialId, int position)
    {
        // Placeholders are swapped one at a time; specialId 15 at position 0 gives "55_0_15_2_1",
        // because the position is shifted to 1-based here.
        String template = "55_f2_f3_f4_{position}";
        String result = template.replace("f2", "0");
        result = result.replace("f3", String.valueOf(specialId));
        result = result.replace("f4", "2");
        result = result.replace("{position}", String.valueOf(position + 1));

        return result;
    }

    /**
     * 模块曝光统计
     * 点位公式:
     * 57_0_0_2_{position}
     *
     * @return 曝光的点位代码
     */
    private String buildExposureCode(int position)
    {
        // bind already passes a 1-based position, so nothing is shifted here: 4 gives
        // "57_0_0_2_4".
        String tag = "57_0_0_{模块类型}_{position}";
        tag = tag.replace("{模块类型}", "2");
        tag = tag.replace("{position}", String.valueOf(position));

        return tag;
    }
}
