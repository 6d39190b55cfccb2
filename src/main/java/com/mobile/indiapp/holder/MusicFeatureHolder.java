/*
 * A discover feature row showing up to three music albums side by side. The constructor gives the
 * three MusicAlbumView items equal widths that split the screen after the outer margins and inner
 * gaps, and keeps them in albumViews in display order. bindData sets the title icon, then fills
 * each album view from the list entry at the same index. It loads the cover through the inherited
 * request manager and sets the singer and song texts.
 */
package com.mobile.indiapp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.indiapp.bean.MusicSpecialBean;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.DisplayUtils;
import com.mobile.indiapp.widget.MusicAlbumView;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class MusicFeatureHolder extends DiscoverFeatureHolder<MusicSpecialBean,Void> {
    List<MusicAlbumView> albumViews = new ArrayList<>();
    MusicAlbumView album1View;
    MusicAlbumView album2View;
    MusicAlbumView album3View;


    public MusicFeatureHolder(View itemView, String source, com.bumptech.glide.RequestManager requestManager) {
        super(itemView, source, requestManager);
        int left = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(), 12);
        int medium = DisplayUtils.dpToPx(NineAppsApplication.getInstance().getBaseContext(),15);

        // Each width is a third of what is left after two 12dp outer margins and two 15dp gaps,
        // with integer division dropping the remainder. At 3 px per dp on a 1080 px screen: (1080
        // - 72 - 90) / 3 = 306 px.
        int width = (DisplayUtils.getScreenWidth(mContext) - 2*left - 2*medium )/3;

        FrameLayout.LayoutParams firstLayout = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams secondLayout = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams thirdLayout = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The outer items get the 12dp edge margin. The middle item gets 15dp on both sides, which
        // gives the two gaps counted in the width.
        firstLayout.leftMargin = left;
        secondLayout.leftMargin = medium;
        secondLayout.rightMargin = medium;
        thirdLayout.rightMargin = left;


        album1View = (MusicAlbumView) itemView.findViewById(R.id.music_album1);
        album2View = (MusicAlbumView) itemView.findViewById(R.id.music_album2);
        album3View = (MusicAlbumView) itemView.findViewById(R.id.music_album3);
        album1View.getLayoutItem().setLayoutParams(firstLayout);
        album2View.getLayoutItem().setLayoutParams(secondLayout);
        album3View.getLayoutItem().setLayoutParams(thirdLayout);

        albumViews.add(album1View);
        albumViews.add(album2View);
        albumViews.add(album3View);
    }

    @Override
    public void bindData(String moduleId, List<MusicSpecialBean> dataList, Void dataObj) {
        mIconView.setImageResource(R.drawable.entertainment_music_title_icon);
        // Only as many albums are bound as both the list and the views allow. With two entries,
        // the third view keeps what it showed before.
        int min = Math.min(dataList.size(), albumViews.size());
        for (int i = 0; i < min; i++) {
            MusicSpecialBean tempData = dataList.get(i);
            MusicAlbumView view = albumViews.get(i);
            if (view != null && tempData != null) {

                mRequestManager
                    .asDrawable()
                    .load(tempData.getPictureUrl())
                    .into(view.getIvCDCover());
                // A null or empty artist is shown as a single space.
                view.getTvSinger().setText(TextUtils.isEmpty(tempData.getArtist())?" ":tempData.getArtist());
                view.getTvSong().setText(tempData.getName());
            }
        }

    }
}
