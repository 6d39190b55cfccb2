/*
 * A discover feature row showing up to six wallpaper thumbnails as square tiles, three per line in
 * width. The constructor finds the tiles by building the ids "wallpaper_top_view0" to
 * "wallpaper_top_view5" by name at run time, then sizes each tile and sets its margins. bindData
 * sets the title icon and loads thumbnail URLs into the tiles in that same order.
 */
package com.mobile.indiapp.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.indiapp.bean.Wallpaper;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperFeatureHolder extends DiscoverFeatureHolder<Wallpaper,Void> {
    List<ImageView> thumbViews = new ArrayList<>();


    public WallpaperFeatureHolder(View itemView, String source, com.bumptech.glide.RequestManager requestManager) {
        super(itemView, source, requestManager);

        int left = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 1.5f);

        DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 6);
        int right = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 12);

        // Each tile's side is a third of the screen width minus twice the 1.5dp amount and twice
        // the 12dp amount. Taking those as 4 px and 36 px on a 1080 px screen: (1080 - 8 - 72) / 3
        // = 333 px.
        int width = (DisplayUtils.getScreenWidth(mContext) - 2*left - 2*right )/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // The 1.5dp amount is also used as the space above and below each tile.
        params.topMargin = left;
        params.bottomMargin = left;

        ImageView thumbView;
        int count = 6;
        for (int i = 0; i < count; i++) {
            // The id is looked up by name, so the layout must define all six names for
            // findViewById to find a view.
            int resId = NineAppsApplication.getInstance()
                    .getBaseContext().getResources().
                            getIdentifier("wallpaper_top_view"+i, "id",
                                    NineAppsApplication.getInstance().getBaseContext().getPackageName());
            thumbView = ((ImageView) mContentView.findViewById(resId));

            // Each view gets its own copy of the shared params, so only views 1 and 4
            // get the side margins.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
            // Indices 1 and 4 are the middle tile of each group of three, so their side margins
            // separate them from their neighbours.
            if (i == 1 || i == 4) {
                itemParams.leftMargin = left;
                itemParams.rightMargin = left;
            }
            thumbView.setLayoutParams(itemParams);

            thumbViews.add(thumbView);
        }


    }



    @Override
    protected void bindData(String moduleId, List<Wallpaper> dataList, Void dataObj) {
        mIconView.setImageResource(R.drawable.wallpaper_ic_title);
        // Wallpapers after the sixth are ignored. With fewer entries, the remaining tiles keep
        // their earlier images.
        int min = Math.min(dataList.size(), thumbViews.size());
        for (int i = 0; i < min; i++) {
            Wallpaper tempData = dataList.get(i);
            ImageView view = thumbViews.get(i);
            mRequestManager
                    .asDrawable()
                    .load(tempData.getThumbPictureUrl())
                    .into(view);
        }
    }
}
