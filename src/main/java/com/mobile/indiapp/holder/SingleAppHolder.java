/*
 * Fills one ranked app row in a RecyclerView. bind shows the app's details and loads its icon over
 * a placeholder chosen by position. It also gives the DownloadButton a stat code made by putting
 * the 1-based position into the caller's template. Tapping the row opens the detail screen with
 * the same filled stat code. The template and the extras map come from the constructor and are
 * used by every bind.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.common.AppConstants;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class SingleAppHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private com.bumptech.glide.RequestManager glide;
    private Context context;
    private TextView rankView;
    private ImageView iconView;
    private TextView nameView;
    private TextView versionView;
    private TextView sizeView;
    private TextView downloadNumView;
    private TextView ratingView;

    private DownloadButton downloadButton;
    private AppDetails app;
    private int cornerRadius;

    private String statTemplate;

    private int position;

    private HashMap<String, String> extras;

    public SingleAppHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide, String statTemplate, HashMap<String, String> extras)
    {
        super(itemView);
        bindViews(context, glide, statTemplate, extras);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager glide, String statTemplate, HashMap<String, String> extras)
    {
        this.glide = glide;
        this.context = context;
        this.statTemplate = statTemplate;
        this.extras = extras;

        downloadButton = (DownloadButton) itemView.findViewById(R.id.app_download);
        versionView = (TextView) itemView.findViewById(R.id.app_version);
        downloadNumView = (TextView) itemView.findViewById(R.id.app_download_num);
        ratingView = (TextView) itemView.findViewById(R.id.app_rating);
        nameView = (TextView) itemView.findViewById(R.id.app_name);
        sizeView = (TextView) itemView.findViewById(R.id.app_size);
        iconView = (ImageView) itemView.findViewById(R.id.app_icon);
        rankView = (TextView) itemView.findViewById(R.id.app_rank);
        cornerRadius = (int)context.getResources().getDimension(R.dimen.app_corner_radius);
    }


    public void bind(AppDetails data, int position)
    {
        // The same AppDetails instance is not bound twice, so a RecyclerView rebind with an
        // unchanged object does no work.
        if (data != null && this.app != data)
        {
            this.app = data;
            this.position = position;

            // Placeholder icons cycle through allIcons by position; with five icons, position 7
            // would take index 2.
            int iconId = AppConstants.allIcons[position % AppConstants.allIcons.length];
            // Setting the placeholder first replaces the recycled row's old icon right away; Glide
            // then fades the real icon in over 300 ms.
            iconView.setImageResource(iconId);
            glide.asDrawable().apply(com.bumptech.glide.request.RequestOptions.placeholderOf(iconId))
                    .load(this.app.getIcon())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300))
                    .into(iconView);
            itemView.setOnClickListener(this);

            versionView.setText(app.getVersionName());
            nameView.setText(app.getTitle());
            sizeView.setText(app.getSize());
            downloadNumView.setText(String.valueOf(app.getDownloadCount()));
            ratingView.setText(String.valueOf(app.getRateScore() / 2f));
            downloadButton.bindApp(this.app,
                    fillPosition(statTemplate, position + 1), extras);

            // Layouts without an app_rank view skip the rank; otherwise ranks are offset by three,
            // so position 0 shows "3.".
            if (rankView != null) {
                rankView.setText((position + 3) + ".");
            }
        }
    }

    /**
     * Replaces every {position} in the template, e.g. "a_{position}" with 1 gives "a_1"; a null or
     * empty template yields null.
     */
    private String fillPosition(String template, int position)
    {
        String result;
        if (!TextUtils.isEmpty(template)) {
            result = template.replace("{position}", String.valueOf(position));
        }else {
            result = null;
        }

        return result;
    }

    @Override
    public void onClick(View v)
    {
        // Only taps on the row itself open details; the stat code is rebuilt from the stored
        // position.
        if (v == itemView)
        {
            AppDetailActivity.start(context, app, (ViewGroup)itemView, iconView,
                    fillPosition(statTemplate, position + 1));
        }
    }
}
