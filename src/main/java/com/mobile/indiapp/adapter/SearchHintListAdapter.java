/*
 * Shows search hints, drawing the first hint as a full app row and the rest as single-line titles.
 * Position 0 always gets view type 0 and the app layout. It is bound by turning the hint into an
 * AppDetails with toAppDetails and filling the icon, name, version, size, rating, download count
 * and download button. Later positions show only the hint title and hide the divider on the last
 * one. A tap on any row converts that row's hint with toAppDetails and passes it to the hint click
 * listener.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.SearchHint;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

import java.util.List;

public class SearchHintListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private com.bumptech.glide.RequestManager glideRequestManager;
    private List<SearchHint> hints;
    OnHintClickListener itemClickListener;
    /**
     * Icon corner radius in pixels, from the app_corner_radius dimension truncated to int.
     */
    private int cornerRadius;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchHintViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchHintViewHolder((SearchHintListViewHolder) holder, position);
    }

    public SearchHintListAdapter(Context context, com.bumptech.glide.RequestManager glideRequestManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.glideRequestManager = glideRequestManager;
        cornerRadius = (int) context.getResources().getDimension(R.dimen.app_corner_radius);
    }

    /**
     * Type 0 inflates the app layout and binds it with ButterKnife; other types inflate the hint
     * layout and look up the title and divider by id. Neither is inflated with a parent.
     */
    public SearchHintListViewHolder createSearchHintViewHolder(ViewGroup parent,
                                                               int viewType) {
        if (viewType == 0) {
            return new SearchHintListViewHolder(inflater.inflate(R.layout.search_app_item_layout, null), true);
        } else {
            return new SearchHintListViewHolder(inflater.inflate(R.layout.search_hint_listitem, null), false);
        }
    }

    public void bindSearchHintViewHolder(final SearchHintListViewHolder holder, final int relativePosition) {
        // The first hint is shown as a full app item.
        if (relativePosition == 0) {
            // Rebuilt from the hint on every bind; hints is non-null here, because getItemCount is
            // zero without it.
            AppDetails appDetails = toAppDetails(relativePosition);
            if (!TextUtils.isEmpty(appDetails.getIcon())) {
                glideRequestManager
                        .asDrawable().
                        load(appDetails.getIcon())
                        .apply(com.bumptech.glide.request.RequestOptions
                                .placeholderOf(R.drawable.app_green_icon)
                                .centerCrop()
                                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
                        )
                        .into(((ImageView) holder.mAppIcon));
            } else {
                // Without an icon URL, the default icon is set explicitly in place of a loaded
                // image.
                holder.mAppIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.default_icon));
            }
            // An empty title leaves the name view unchanged.
            if (!TextUtils.isEmpty(appDetails.getTitle())) {
                holder.mAppName.setText(appDetails.getTitle());
            }
            holder.mAppVersion.setText(context.getResources().getString(R.string.search_app_version, appDetails.getVersionName()));
            holder.mAppSize.setText(appDetails.getSize());
            // The rate score is halved for display, so 7 shows as 3.5.
            holder.mAppRating.setText(String.valueOf(appDetails.getRateScore()/2.0F));
            holder.mAppDownload.setApp(appDetails);
            holder.mAppDownload.setIsDownloadClickFromSearchHint(true);
            holder.mAppDownloadNum.setText(appDetails.getDownloadCount());
        } else {
            SearchHint hint = this.hints.get(relativePosition);
            holder.hintTitleView.setText(hint.getTitle());
            // Only the last position hides its divider line; with 4 hints, for example, that is
            // position 3.
            if (relativePosition == hints.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
            }
        }
        // The listener gets a new AppDetails built at tap time from the hint at this row's bound
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onHintClick(toAppDetails(relativePosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hints == null ? 0 : hints.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by position alone: position 0 is the app row and every later one is
        // a hint row.
        return position == 0 ? 0 : 1;
    }

    /**
     * Replaces the list and redraws every row; passing null shows no rows.
     */
    public void setHints(List<SearchHint> hints) {
        this.hints = hints;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnHintClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnHintClickListener {
        void onHintClick(AppDetails appDetails);
    }

    /**
     * Copies the hint into a new AppDetails, mapping download amount to download count and rate
     * number to rating number, and derives the data source from the package name. Returns null
     * when no hints are set.
     */
    public AppDetails toAppDetails(int pos) {
        AppDetails appDetails = null;
        if (hints != null) {
            SearchHint hint = hints.get(pos);
            appDetails = new AppDetails();
            appDetails.setAppType(hint.getAppType());
            appDetails.setPackageName(hint.getPackageName());
            appDetails.setDataSource(AppDetails.getSouceDateByPageName(hint.getPackageName()));
            appDetails.setIcon(hint.getIcon());
            appDetails.setTitle(hint.getTitle());
            appDetails.setSize(hint.getSize());
            appDetails.setDownloadCount(hint.getDownloadAmount());
            appDetails.setDownloadAddress(hint.getDownloadAddress());
            appDetails.setUpdatetime(hint.getUpdateTime());
            appDetails.setRateScore(hint.getRateScore());
            appDetails.setRatingNum(hint.getRateNum());
            appDetails.setVersionName(hint.getVersionName());
            appDetails.setPublishId(hint.getPublishId());
        }
        return appDetails;
    }

    public static final class SearchHintListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.app_icon)
        ImageView mAppIcon;
        @Bind(R.id.app_download)
        DownloadButton mAppDownload;
        @Bind(R.id.app_name)
        TextView mAppName;
        @Bind(R.id.app_version)
        TextView mAppVersion;
        @Bind(R.id.divider)
        View mDivider;
        @Bind(R.id.app_download_num)
        TextView mAppDownloadNum;
        @Bind(R.id.app_rating)
        TextView mAppRating;
        @Bind(R.id.app_size)
        TextView mAppSize;

        View dividerLine;
        TextView hintTitleView;

        public SearchHintListViewHolder(View view, boolean bindButterKnife) {
            super(view);
            if (bindButterKnife) {
                ButterKnife.bind(this, view);
            } else {
                this.hintTitleView = (TextView) view.findViewById(R.id.view_search_hint_title);
                this.dividerLine = view.findViewById(R.id.view_line);
            }
        }
    }

}
