/*
 * Shows a top-apps or top-games banner with three apps, each with its own icon, name, rating and
 * download button. bind places the first three apps of the list into the numbered view sets.
 * onClick maps each icon back to the same list index, so the two mappings must stay in step. Every
 * download button and every detail launch uses the one stat code given to the constructor.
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
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class TopAppsHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    private com.bumptech.glide.RequestManager glide;
    private String statCode;
    /**
     * Copy of the last accepted list, read by onClick to find the tapped app.
     */
    private List<AppDetails> apps;

    private Context context;

    private ImageView backgroundView;
    private TextView topDescView;

    private ImageView icon1View;
    private TextView name1View;
    private TextView rating1View;
    private DownloadButton download1Button;

    private ImageView icon2View;
    private TextView name2View;
    private TextView rating2View;
    private DownloadButton download2Button;

    private ImageView icon3View;
    private TextView name3View;
    private TextView rating3View;
    private DownloadButton download3Button;

    /**
     * Pixel radius for the rounded corners applied to loaded icons.
     */
    private int cornerRadius;

    public TopAppsHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide, String type, String statCode)
    {
        super(itemView);
        apps = new ArrayList<>();
        bindViews(context, glide, type, statCode);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager glide, String type, String statCode)
    {
        this.glide = glide;
        this.context = context;
        this.statCode = statCode;
        cornerRadius = (int) this.context.getResources().getDimension(R.dimen.app_corner_radius);

        backgroundView = (ImageView) itemView.findViewById(R.id.img_background);
        topDescView = (TextView) itemView.findViewById(R.id.top_desc);

        icon1View = (ImageView) itemView.findViewById(R.id.app1_icon);
        name1View = (TextView) itemView.findViewById(R.id.app1_name);
        rating1View = (TextView) itemView.findViewById(R.id.app1_rating);
        download1Button = (DownloadButton) itemView.findViewById(R.id.app1_download);

        icon2View = (ImageView) itemView.findViewById(R.id.app2_icon);
        name2View = (TextView) itemView.findViewById(R.id.app2_name);
        rating2View = (TextView) itemView.findViewById(R.id.app2_rating);
        download2Button = (DownloadButton) itemView.findViewById(R.id.app2_download);

        icon3View = (ImageView) itemView.findViewById(R.id.app3_icon);
        name3View = (TextView) itemView.findViewById(R.id.app3_name);
        rating3View = (TextView) itemView.findViewById(R.id.app3_rating);
        download3Button = (DownloadButton) itemView.findViewById(R.id.app3_download);

        // The type "app" picks the apps background and title; any other value falls back to the
        // games background and title.
        if (type == "app")
        {
            backgroundView.setImageResource(R.drawable.banner_top_apps_bg);
            topDescView.setText(R.string.top_apps);
        }else
        {
            backgroundView.setImageResource(R.drawable.banner_top_games_bg);
            topDescView.setText(R.string.top_games);
        }
    }

    public void bind(List<AppDetails> data)
    {
        // Lists shorter than three are ignored, and the previous apps stay shown.
        if (data != null && data.size() >= 3)
        {
            apps.clear();
            apps.addAll(data);

            // The first app goes into the views numbered 2 with the blue placeholder, the second
            // into those numbered 1 and the third into those numbered 3; onClick uses the same
            // mapping.
            AppDetails detail = data.get(0);
            bindIcon(icon2View, detail, R.drawable.app_blue_icon);
            bindName(name2View, detail);
            bindRating(rating2View, detail);
            bindDownload(download2Button, detail);

            detail = data.get(1);
            bindIcon(icon1View, detail, R.drawable.app_green_icon);
            bindName(name1View, detail);
            bindRating(rating1View, detail);
            bindDownload(download1Button, detail);

            detail = data.get(2);
            bindIcon(icon3View, detail, R.drawable.app_yellow_icon);
            bindName(name3View, detail);
            bindRating(rating3View, detail);
            bindDownload(download3Button, detail);

            // Listeners are attached only after apps holds at least three entries, so onClick's
            // indexes 0 to 2 are always present.
            icon1View.setOnClickListener(this);
            icon2View.setOnClickListener(this);
            icon3View.setOnClickListener(this);
        }
    }

    /**
     * A null detail or view does nothing; the other bind helpers use the same guard.
     */
    public void bindIcon(ImageView view, AppDetails detail, int holderId)
    {
        if (detail != null && view != null)
        {
            // An empty icon URL shows the default icon; otherwise Glide loads it center-cropped
            // with rounded corners of cornerRadius and shows holderId meanwhile.
            if (!TextUtils.isEmpty(detail.getIcon()))
            {
                glide.asDrawable().load(detail.getIcon()).apply(((com.bumptech.glide.request.RequestOptions) com.bumptech.glide.request.RequestOptions.placeholderOf(holderId)
                        .centerCrop())
                        .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))).into(view);
            }else
            {
                view.setImageDrawable(context.getResources().getDrawable(R.drawable.default_icon));
            }
        }
    }

    public void bindName(TextView view, AppDetails detail)
    {
        if (detail != null && view != null)
        {
            view.setText(detail.getTitle());
        }
    }

    public void bindRating(TextView view, AppDetails detail)
    {
        if (detail != null && view != null)
        {
            // The score is halved for display, e.g. 7 shows as "3.5".
            view.setText(String.valueOf(detail.getRateScore() / 2f));
        }
    }

    public void bindDownload(DownloadButton button, AppDetails detail)
    {
        if (detail != null && button != null)
        {
            // All three buttons share the constructor's stat code and pass no extras.
            button.bindApp(detail, statCode, null);
        }
    }

    @Override
    public void onClick(View view)
    {
        AppDetails detail = null;
        ImageView icon = null;
        // Views that match none of the icons leave detail null and open nothing.
        if (view == icon2View)
        {
            detail = apps.get(0);
            icon = icon2View;
        }else if (view == icon1View)
        {
            detail = apps.get(1);
            icon = icon1View;
        }else if (view == icon3View)
        {
            detail = apps.get(2);
            icon = icon3View;
        }

        if (detail != null && icon != null)
        {
            AppDetailActivity.start(context, detail, (ViewGroup)itemView, icon, statCode);
        }
    }
}
