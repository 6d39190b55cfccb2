/*
 * Supplies a ViewPager with one banner image per VideoSpecial. Each page is an ImageView built in
 * code, filled by Glide from the item's image URL over a default banner placeholder, and given a
 * VideoBannerClickListener bound to its position. destroyItem simply detaches it. setVideos only
 * stores the list and does not notify, so the caller must call notifyDataSetChanged afterwards for
 * the pager to see a new count.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.mobile.indiapp.bean.VideoSpecial;
import com.mobile.indiapp.util.DisplayUtils;
import com.obogeap.mogen.R;

import java.util.List;

public class VideoBannerPagerAdapter extends PagerAdapter {

    Context context;

    List<VideoSpecial> videos;
    private RequestManager glideManager;

    public VideoBannerPagerAdapter(Context context, RequestManager glideManager) {
        this.context = context;
        this.glideManager = glideManager;
    }

    public void setVideos(List<VideoSpecial> videos) {
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero pages.
        return videos != null && !videos.isEmpty() ? videos.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the ImageView itself, so identity is the
        // match.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView banner = createBannerView(position);
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ImageView) object));
    }

    private ImageView createBannerView(final int position) {

        ImageView banner = new ImageView(context);
        // -1 is MATCH_PARENT for both width and height; the right margin is 5 dp converted to
        // pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                -1);
        params.rightMargin = DisplayUtils.dpToPx(context, 5.0f);

        banner.setLayoutParams(params);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        glideManager.asDrawable()
                .load(videos.get(position).getImage())
                .apply(RequestOptions.placeholderOf(R.drawable.common_default_banner))
                .into(banner);
        // The listener keeps the adapter and the position, not the item, so it resolves the video
        // through the adapter when tapped.
        banner.setOnClickListener(new VideoBannerClickListener(this, position));
        return banner;
    }


}
