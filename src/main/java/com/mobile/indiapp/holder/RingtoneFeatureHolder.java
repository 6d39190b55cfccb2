/*
 * A discover feature row for ringtones: one cover image plus up to three ringtone names. The
 * constructor collects the three title views in display order. bindData takes the cover URL as its
 * extra data object and the names from the list.
 */
package com.mobile.indiapp.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.bean.RingtoneSpecials;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class RingtoneFeatureHolder extends DiscoverFeatureHolder<RingtoneSpecials, String> {
    List<TextView> titleViews = new ArrayList<>();

    ImageView coverView;
    TextView title1View;
    TextView title2View;
    TextView title3View;
    
    public RingtoneFeatureHolder(View itemView, String source, com.bumptech.glide.RequestManager requestManager) {
        super(itemView, source, requestManager);
        coverView = ((ImageView) mContentView.findViewById(R.id.iv_image));

        title1View = ((TextView) mContentView.findViewById(R.id.tv_title1));
        title2View = ((TextView) mContentView.findViewById(R.id.tv_title2));
        title3View = ((TextView) mContentView.findViewById(R.id.tv_title3));
        titleViews.add(title1View);
        titleViews.add(title2View);
        titleViews.add(title3View);
    }



    @Override
    protected void bindData(String moduleId, List<RingtoneSpecials> dataList, String dataObj) {
        mIconView.setImageResource(R.drawable.entertainment_ringtone_title_icon);
        // No load starts for a null or empty URL, so the cover keeps its previous image.
        if (!TextUtils.isEmpty(dataObj)) {
            mRequestManager
                    .asDrawable()
                    .load(dataObj)
                    .into(coverView);
        }

        // Entries after the third are ignored. Each entry inside that range must be non-null,
        // because getName is called on it directly.
        int min = Math.min(dataList.size(), titleViews.size());
        for (int i = 0; i < min; i++) {
            RingtoneSpecials tempData = dataList.get(i);
            TextView view = titleViews.get(i);
            view.setText(tempData.getName());
        }
    }
}
