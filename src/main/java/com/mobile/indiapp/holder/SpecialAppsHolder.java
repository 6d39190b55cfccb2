/*
 * Renders one special as a block of up to six app cells, each an AppCellHolder, under an optional
 * titled header. The type passed in picks the title background and the family of report codes.
 * Each cell gets an exposure code built from the row and cell positions. Tapping "more" opens the
 * special's detail screen with a click code and reports a click for the row. bind hides cells
 * beyond the app count, and AppCellHolder.bind shows them again when a later special has more
 * apps.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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

public class SpecialAppsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private com.bumptech.glide.RequestManager glide;
    private TextView titleView;
    private TextView moreView;
    private View headerView;
    private View dividerView;
    private View lineView;

    private View appLayout1;
    private View appLayout2;
    private View appLayout3;
    private View appLayout4;
    private View appLayout5;
    private View appLayout6;

    private Context context;
    private AppCellHolder appCell1;
    private AppCellHolder appCell2;
    private AppCellHolder appCell3;
    private AppCellHolder appCell4;
    private AppCellHolder appCell5;
    private AppCellHolder appCell6;

    /**
     * Compared with "app" and "game" to pick the title background and the stat codes; any other
     * value gets the green background and no codes.
     */
    private String type;
    private AppSpecial special;

    /**
     * Row index in the list; the report codes use it 1-based as the module order index.
     */
    private int position;
    private Drawable titleBackground;
    private Drawable bestIcon;
    private int titlePadding;

    public SpecialAppsHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide, String type)
    {
        super(itemView);
        bindViews(context, itemView, glide, type);
    }

    private void bindViews(Context context, View itemView, com.bumptech.glide.RequestManager glide, String type)
    {
        this.glide = glide;
        this.context = context;
        this.type = type;

        titleView = (TextView) itemView.findViewById(R.id.header_title);
        headerView = itemView.findViewById(R.id.header_view);
        moreView = (TextView) itemView.findViewById(R.id.header_more);
        dividerView = itemView.findViewById(R.id.divider_view);
        lineView = itemView.findViewById(R.id.line_view);

        appLayout1 = itemView.findViewById(R.id.app1_layout);
        appLayout2 = itemView.findViewById(R.id.app2_layout);
        appLayout3 = itemView.findViewById(R.id.app3_layout);
        appLayout4 = itemView.findViewById(R.id.app4_layout);
        appLayout5 = itemView.findViewById(R.id.app5_layout);
        appLayout6 = itemView.findViewById(R.id.app6_layout);

        appCell1 = new AppCellHolder(this.context, appLayout1, this.glide);
        appCell2 = new AppCellHolder(this.context, appLayout2, this.glide);
        appCell3 = new AppCellHolder(this.context, appLayout3, this.glide);
        appCell4 = new AppCellHolder(this.context, appLayout4, this.glide);
        appCell5 = new AppCellHolder(this.context, appLayout5, this.glide);
        appCell6 = new AppCellHolder(this.context, appLayout6, this.glide);

        bestIcon = this.context.getResources().getDrawable(R.drawable.special_icon_best);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its intrinsic size.
        bestIcon.setBounds(0, 0, bestIcon.getIntrinsicWidth(), bestIcon.getIntrinsicHeight());

        titlePadding = (int) this.context.getResources().getDimension(R.dimen.feature_title_padding);

        if (this.type == "app") {
            titleBackground = this.context.getResources().getDrawable(R.drawable.feature_title_blue_bg);
        } else {
            titleBackground = this.context.getResources().getDrawable(R.drawable.feature_title_green_bg);
        }
        moreView.setOnClickListener(this);
    }

    public void bind(AppSpecial data, int position)
    {
        // Rebinding the same object does nothing; a new instance is needed to redraw the row.
        if (data != null && this.special != data)
        {
            this.special = data;
            this.position = position;

            if (!TextUtils.isEmpty(this.special.getTitle()))
            {
                headerView.setVisibility(View.VISIBLE);
                titleView.setText(this.special.getTitle());
                dividerView.setVisibility(View.VISIBLE);
                titleView.setBackgroundDrawable(titleBackground);
                // Right padding is 1.5 times the left, e.g. 20 px gives 30 px, truncated to an
                // int.
                titleView.setPadding(titlePadding, 0, (int) (titlePadding* 1.5), 0);
                // The best icon is cleared for other specials, so a recycled row does not keep it.
                if (data.isDaily3()) {
                    titleView.setCompoundDrawables(bestIcon, null, null, null);
                } else {
                    titleView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                headerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
            // The first row hides its separator line.
            if (position == 0) {
                lineView.setVisibility(View.INVISIBLE);
            }

            // 可见列表项的数量
            int count;
            List<AppDetails> list = this.special.getApps();
            count = Math.min(list.size(), 6);
            AppCellHolder appCell;
            // All six cells are visited, so those past the app count are hidden; cell i uses
            // allIcons[i] as its placeholder, which needs at least six icons.
            for (int i = 0; i < 6; i++)
            {
                appCell = getCell(i);
                if (i < count) {
                    appCell.bind(list.get(i), AppConstants.allIcons[i], buildExposureCode(i));
                } else {
                    appCell.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps 0 to 5 to a cell and anything else to null; bind only asks for 0 to 5.
     */
    private AppCellHolder getCell(int index)
    {
        AppCellHolder cell;
        switch (index)
        {
            case 0: cell = appCell1; break;
            case 1: cell = appCell2; break;
            case 2: cell = appCell3; break;
            case 3: cell = appCell4; break;
            case 4: cell = appCell5; break;
            case 5: cell = appCell6; break;
            default: cell = null; break;
        }

        return cell;
    }

    @Override
    public void onClick(View v)
    {
        // The detail screen opens first, then the click is reported with the 1-based row index.
        if (v == moreView)
        {
            SpecialDetailsActivity.startWithLog(context, special.getDataSource(), buildClickCode());
            reportClick(position + 1);
        }
    }

    /**
     * Builds the click code for the row's type with the position fixed at "0" and reports it; e.g.
     * an "app" row at position 2 reports "6_4_1_3_0". Types other than app and game report
     * nothing.
     */
    private void reportClick(int moduleIndex)
    {
        String sspCode = null;
        if (type == "app")
        {
            sspCode = "6_4_1_{moduleOrderIndex}_{position}";
        }
        else if (type == "game")
        {
            sspCode = "6_5_1_{moduleOrderIndex}_{position} ";
        } else
        {
            sspCode = null;
        }

        if (sspCode != null)
        {
            sspCode = sspCode.replace("{moduleOrderIndex}", String.valueOf(moduleIndex));
            sspCode = sspCode.replace("{position}", "0");

            StatisticsManager.getInstance().report(
                    "10001",
                    sspCode);
        }
    }

    /**
     * Fills only the module order index, from the stored row position; returns null for types
     * other than app and game.
     */
    private String buildClickCode()
    {
        String code;
        if (type == "app") {
            code = "6_4_1_{moduleOrderIndex}_{position}";
        } else if (type == "game") {
            code = "6_5_1_{moduleOrderIndex}_{position}";
        } else {
            code = null;
        }

        if (code != null) {
            code = code.replace("{moduleOrderIndex}", String.valueOf(position + 1));
        }

        return code;
    }

    /**
     * The parameter is the cell index and this.position is the row, e.g. a "game" row at position
     * 0, cell 2, gives "6_5_0_1_3"; other types give null.
     */
    private String buildExposureCode(int position)
    {
        String tag = null;
        if (type == "app")
        {
            tag = "6_4_0_{moduleOrderIndex}_{position}";
        }
        else if (type == "game")
        {
            tag = "6_5_0_{moduleOrderIndex}_{position}";
        }
        if (tag != null)
        {
            tag = tag.replace("{moduleOrderIndex}", String.valueOf(this.position + 1));
            tag = tag.replace("{position}", String.valueOf(position + 1));
        }

        return tag;
    }
}
