/*
 * Shows up to five icon-and-title entries in a white horizontal row, and opens an entry's link
 * when its icon is tapped. The owner calls setRequestManager first and then setHeadAgilitys. The
 * list is kept and bound slot by slot, with list index i going to the i-th icon and title views.
 * onClick maps the tapped icon back to the same index to read the entry again. Internal links open
 * with a statistics string and report a position stat, while other links open plainly and report
 * an entry-click stat.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.HeadAgility;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.mobile.indiapp.util.NetworkUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class CompatTabLayout extends LinearLayout implements View.OnClickListener {
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView iconView4;
    private ImageView iconView5;

    private TextView descView1;
    private TextView descView2;
    private TextView descView3;
    private TextView descView4;
    private TextView descView5;

    private RequestManager requestManager;

    /**
     * Both binding and clicks read this list, but only indexes 0–4 have views, so at most the
     * first five entries appear. The field holds the caller's list itself, so later changes to
     * that list affect what a tap opens.
     */
    private List<HeadAgility> headAgilitys;

    public CompatTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.home_compat_tab_layout, this);

        iconView1 = (ImageView) findViewById(R.id.icon1);
        iconView2 = (ImageView) findViewById(R.id.icon2);
        iconView3 = (ImageView) findViewById(R.id.icon3);
        iconView4 = (ImageView) findViewById(R.id.icon4);
        iconView5 = (ImageView) findViewById(R.id.icon5);

        descView1 = (TextView) findViewById(R.id.desc1);
        descView2 = (TextView) findViewById(R.id.desc2);
        descView3 = (TextView) findViewById(R.id.desc3);
        descView4 = (TextView) findViewById(R.id.desc4);
        descView5 = (TextView) findViewById(R.id.desc5);

        iconView1.setOnClickListener(this);
        iconView2.setOnClickListener(this);
        iconView3.setOnClickListener(this);
        iconView4.setOnClickListener(this);
        iconView5.setOnClickListener(this);

        // The dimension sets the left, right and bottom padding, and the top gets none.
        final int padding = (int)getResources().getDimension(R.dimen.home_tab_padding);
        setPadding(padding, 0, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public void setHeadAgilitys(List<HeadAgility> headAgilitys) {
        this.headAgilitys = headAgilitys;
        bindAgilities();
    }

    public void bindAgilities() {

        // With no list or no network the views are left untouched. Nothing in this class binds
        // again later, so a caller must call bindAgilities again to fill the slots.
        if (headAgilitys == null || !NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        final int size = headAgilitys.size();

        for (int index = 0; index < size; index++) {

            final HeadAgility headAgility = headAgilitys.get(index);

            ImageView iconView = getIconView(index);

            TextView descView = getDescView(index);

            // Entries past the fifth get a null icon view and are skipped, as are null entries.
            // The title view needs no check of its own, because both lookups return null for
            // exactly the same indexes.
            if (iconView == null || headAgility == null) {
                continue;
            }


            // setRequestManager must have been called before any entry with an icon URL is bound.
            // An empty URL or title leaves whatever the slot showed before.
            if (!TextUtils.isEmpty(headAgility.iconUrl)) {
                requestManager.asDrawable().load(headAgility.iconUrl).into(iconView);
            }

            if (!TextUtils.isEmpty(headAgility.title)) {
                descView.setText(headAgility.title);
            }
        }
    }

    /**
     * Index 0–4 picks the matching icon view, and any other index, negative ones included, yields
     * null.
     */
    private ImageView getIconView(int index) {
        ImageView imageView = null;
        switch (index) {
            case 0: {
                imageView = iconView1;
                break;
            }
            case 1: {
                imageView = iconView2;
                break;
            }
            case 2: {
                imageView = iconView3;
                break;
            }
            case 3: {
                imageView = iconView4;
                break;
            }
            case 4: {
                imageView = iconView5;
                break;
            }
        }

        return imageView;
    }

    /**
     * Same mapping as getIconView, for the title views, and null outside 0–4.
     */
    private TextView getDescView(int index) {
        TextView descView = null;

        switch (index) {
            case 0: {
                descView = descView1;
                break;
            }
            case 1: {
                descView = descView2;
                break;
            }
            case 2: {
                descView = descView3;
                break;
            }
            case 3: {
                descView = descView4;
                break;
            }
            case 4: {
                descView = descView5;
                break;
            }
        }
        return descView;
    }

    @Override public void onClick(View view) {
        // A view that matches no icon leaves index at 0, so it acts as the first slot.
        int index = 0;

        if (view == iconView1) {
            index = 0;
        } else if (view == iconView2) {
            index = 1;
        } else if (view == iconView3) {
            index = 2;
        } else if (view == iconView4) {
            index = 3;
        } else if (view == iconView5) {
            index = 4;
        }

        // Taps on slots with no list entry do nothing. For example, the fourth icon with only
        // three entries gives index 3 >= size 3.
        if (headAgilitys == null || index >= headAgilitys.size()) {
            return;
        }

        HeadAgility headAgility = headAgilitys.get(index);

        if (headAgility == null || headAgility.content == null) {
            return;
        }

        // Both calls carry the same slot number: reportAgilityShow gets index + 1, and
        // buildAgilityStat adds 1 itself. A tap on the second icon (index 1) therefore gives
        // position 2 in each.
        if (UriUtils.isInternalLink(headAgility.content)) {
            reportAgilityShow(headAgility, index + 1);
            LinkOpener.open(getContext(), headAgility.content, buildAgilityStat(headAgility, index));
        }
        else {
            LinkOpener.open(getContext(), headAgility.content);
            reportEntryClick(headAgility.id);
        }
    }


    /**
     * 上报资源位点击
     */
    private void reportAgilityShow(HeadAgility headAgility, int position){
        // Plain text replacement: with id 42 and position 2 the result is "55_42_0_5_2".
        String statFormat = "55_f2_f3_f4_{position}";
        String statString = statFormat.replace("f2", String.valueOf(headAgility.id)).replace("f3","0").replace("f4","5")
                .replace("{position}", String.valueOf(position));

        StatisticsManager.getInstance().report("10001",statString);
    }

    /**
     * 上报入口点击
     */
    private void reportEntryClick(long agilityId){
        // The placeholders are swapped for literal text, so id 42 gives "115_42_2_1_0".
        final String stat = "115_{入口ID}_{位置}_{资源模块}_0";
        final String statString = stat.replace("{入口ID}", String.valueOf(agilityId))
                .replace("{位置}", "2")
                .replace("{资源模块}", "1");
        StatisticsManager.getInstance().report("10001", statString);
    }

    /**
     * Builds the same string as reportAgilityShow but takes the zero-based index and adds 1. The
     * string is handed to LinkOpener instead of being reported here.
     */
    private String buildAgilityStat(HeadAgility headAgility, int pos) {
        final String statFormat = "55_f2_f3_f4_{position}";

        return statFormat.replace("f2", String.valueOf(headAgility.id))
                .replace("f3", "0")
                .replace("f4", "5")
                .replace("{position}", String.valueOf(pos+1));
    }
}
