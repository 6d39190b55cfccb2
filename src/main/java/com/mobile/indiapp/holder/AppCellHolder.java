/*
 * Fills one app cell inside a larger row from an AppDetails record. bind copies the title, size,
 * download count, version and halved rating into the cell's views, hands the app to its
 * DownloadButton and loads the icon through the shared Glide RequestManager. A tap anywhere on the
 * cell opens the detail screen for the last bound app, using the stat code from that bind, unless
 * it comes within 200 ms of the previous accepted tap. SpecialAppsHolder hides unused cells
 * through setVisibility, and bind shows them again.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.activity.AppDetailActivity;
import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

public class AppCellHolder implements View.OnClickListener
{
    private com.bumptech.glide.RequestManager glide;
    private Context context;
    private TextView ratingView;
    private TextView downloadNumView;
    private AppDetails app;

    private TextView versionView;
    private TextView sizeView;
    private TextView nameView;
    private DownloadButton downloadButton;
    private ImageView iconView;

    private View itemView;
    private String statCode;

    /**
     * Time of the last tap that was let through; it starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    public AppCellHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide)
    {
        bindViews(context, itemView, glide);
    }

    private void bindViews(Context context, View itemView, com.bumptech.glide.RequestManager glide)
    {
        this.glide = glide;
        this.itemView = itemView;
        this.context = context;

        downloadButton = (DownloadButton)itemView.findViewById(R.id.app_download);
        ratingView = (TextView) itemView.findViewById(R.id.app_rating);
        iconView = (ImageView) itemView.findViewById(R.id.app_icon);

        nameView = (TextView) itemView.findViewById(R.id.app_name);
        sizeView = (TextView) itemView.findViewById(R.id.app_size);

        versionView = (TextView) itemView.findViewById(R.id.app_version);
        downloadNumView = (TextView) itemView.findViewById(R.id.app_download_num);

        itemView.setOnClickListener(this);
    }

    public void bind(AppDetails data, int iconId, String statCode)
    {
        // A null record leaves the cell unchanged, including its earlier content and visibility.
        if (data != null)
        {
            this.app = data;
            this.statCode = statCode;

            // Restores visibility in case the owning row hid this cell while showing an earlier,
            // shorter list.
            itemView.setVisibility(View.VISIBLE);
            // The score is halved for display, e.g. 9 shows as "4.5".
            ratingView.setText(String.valueOf(this.app.getRateScore() / 2f));

            nameView.setText(this.app.getTitle());
            sizeView.setText(this.app.getSize());
            downloadNumView.setText(this.app.getDownloadCount());
            downloadButton.bindApp(this.app, statCode, null);
            versionView.setText(this.app.getVersionName());
            // iconId is shown while the icon URL loads, and the loaded icon then replaces it with
            // a 200 ms cross-fade.
            glide.asDrawable().apply(com.bumptech.glide.request.RequestOptions.placeholderOf(iconId))
                    .load(this.app.getIcon())
                    .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                    .into(iconView);
        }
    }

    public void setVisibility(int visibility)
    {
        if (itemView != null)
        {
            itemView.setVisibility(visibility);
        }
    }

    private boolean isDoubleClick()
    {
        boolean result;
        // Only accepted taps move lastClickTime, so after an accepted tap at 1000 ms, a tap at
        // 1150 is dropped and one at 1250 passes.
        if (System.currentTimeMillis() - lastClickTime < 200)
        {
            result = true;
        }else
        {
            result = false;
            lastClickTime = System.currentTimeMillis();
        }

        return result;
    }

    @Override
    public void onClick(View v)
    {
        if (!isDoubleClick())
        {
            // The cell view and its icon are passed along with the app and the stat code from the
            // last bind.
            AppDetailActivity.start(
                    context,
                    app,
                    (ViewGroup) itemView,
                    iconView,
                    statCode);
        }
    }
}
