/*
 * Lists search results as app rows, optionally preceded by a "no data" header row. setSearchResult
 * stores the result and search type and turns the header on when the result's type is 2.
 * getItemCount, getItemViewType and bindSearchViewHolder then all shift positions by one to make
 * room for that header. Each app row shows its app's details, hands the app with a statistics code
 * and the current keyword to its DownloadButton, and reports taps to the item listener. The header
 * shows the keyword and, when the result has a corrected keyword, a link that reports it to the
 * keyword listener.
 */
package com.mobile.indiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.bean.SearchResult;
import com.mobile.indiapp.util.AndroidUtils2;
import com.mobile.indiapp.widget.DownloadButton;
import com.obogeap.mogen.R;

import java.util.HashMap;

public class SearchAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Corner radius in pixels, taken from the app_corner_radius dimension and truncated to int,
     * used for the icons.
     */
    private final int cornerRadius;
    private com.bumptech.glide.RequestManager glideRequestManager;

    OnItemClickListener itemClickListener;
    OnKeywordSelectedListener keywordListener;

    /**
     * True only when the last accepted result has type 2; it adds the one-row header offset.
     */
    private boolean showHeader = false;
    /**
     * Starts as an empty string and is set apart from the result by setKeyword; it feeds both the
     * header text and each row's download map.
     */
    private String keyword = "";
    SearchResult searchResult;
    /**
     * Selects which set of statistics codes the app rows use: values 1 to 4 each have a set, and
     * any other value leaves the code null.
     */
    int searchType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchViewHolder((SearchViewHolder) holder,position);
    }


    public SearchAdapter(Context ctx, com.bumptech.glide.RequestManager glideRequestManager) {
        this.context = ctx;
        this.glideRequestManager = glideRequestManager;
        inflater = LayoutInflater.from(ctx);
        cornerRadius = (int) ctx.getResources().getDimension(R.dimen.app_corner_radius);
    }

    /**
     * View type 1 inflates the app row and binds it through ButterKnife; any other type inflates
     * the header and finds its two views by id. Both layouts are inflated with a null parent, so
     * the root's layout attributes are not resolved against the RecyclerView.
     */
    public SearchViewHolder createSearchViewHolder(ViewGroup viewGroup, int viewType) {
        if (1 == viewType) {
            return new SearchViewHolder(inflater.inflate(R.layout.search_app_item_layout, null, false), true);
        } else {
            return new SearchViewHolder(inflater.inflate(R.layout.search_item_no_data_title_layout, null, false), false);
        }
    }

    public void bindSearchViewHolder(final SearchViewHolder holder, int relativePosition) {

        // Rows are left unbound while the context's activity is not alive.
        if (!AndroidUtils2.isActivityAlive(context)) {
            return;
        }
        int viewType = getItemViewType(relativePosition);
        // Nothing is bound before a result has been accepted.
        if (searchResult==null){
            return;
        }
        if (!showHeader) {
            bindAppItem(holder, relativePosition);
        } else {
            // Row 0 is the "no data" header, app rows follow it.
            if (0 == viewType) {
                bindNoDataHint(holder);
            } else {
                // For example, with the header shown, adapter position 3 binds list item 2.
                bindAppItem(holder, relativePosition - 1);
            }
        }
    }

    private void bindNoDataHint(SearchViewHolder holder) {
        // The header text is search_no_data_hint with the current keyword formatted in.
        holder.noDataHintView.setText(String.format(context.getResources().getString(R.string.search_no_data_hint), keyword));
        // Without a corrected keyword the link is hidden; with one it is shown again on a
        // recycled header.
        if(!TextUtils.isEmpty(searchResult.correctKeyWord)) {
            holder.tryOtherTextView.setVisibility(View.VISIBLE);
            holder.tryOtherTextView.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.search_try_other_text), searchResult.correctKeyWord)));
            holder.tryOtherTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != keywordListener) {
                        keywordListener.onKeywordSelected(searchResult.correctKeyWord);
                    }
                }
            });
        }else{
            holder.tryOtherTextView.setVisibility(View.GONE);
        }
    }

    private void bindAppItem(final SearchViewHolder holder, final int relativePosition) {
        final AppDetails appDetails = (AppDetails) searchResult.getList().get(relativePosition);
        // A null entry in the result list leaves the row as it was.
        if (appDetails == null) {
            return;
        }
        // An empty icon URL skips the image load.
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
        }


        holder.mAppVersion.setText(context.getResources().getString(R.string.search_app_version, appDetails.getVersionName()));
        holder.mAppName.setText(appDetails.getTitle());
        holder.mAppSize.setText(appDetails.getSize());
        // The rate score is halved for display, so a score of 9 shows as 4.5.
        holder.mAppRating.setText(String.valueOf(appDetails.getRateScore() / 2.0F));
        // Search type 2 uses the 8_1 codes, 1 the 8_2 codes, 3 the 8_3 codes and 4 the 8_5 codes;
        // any other type leaves statCode null.
        String statCode = null;
        if (searchType == 2) {
            statCode = chooseStatCode("8_1_1_1_0", "8_1_2_0_0", "8_1_1_2_0", appDetails);
        } else if (searchType == 1) {
            statCode = chooseStatCode("8_2_1_1_0", "8_2_2_0_0", "8_2_1_2_0", appDetails);
        } else if (searchType == 3) {
            statCode = chooseStatCode("8_3_1_1_0", "8_3_2_0_0", "8_3_1_2_0", appDetails);
        } else if (searchType == 4) {
            statCode = chooseStatCode("8_5_1_1_0", "8_5_2_0_0", "8_5_1_2_0", appDetails);
        }

        // A new map is built on each bind, so the download button gets the keyword current at bind
        // time.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("keyword",keyword);

        holder.mAppDownload.bindApp(appDetails, statCode,map);
        holder.mAppDownloadNum.setText(appDetails.getDownloadCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position passed on is the index in the result list, already shifted past
                    // any header, and the last argument is always 1.
                    itemClickListener.onItemClick(v, (ViewGroup) holder.itemView, appDetails, relativePosition, 1);
                }
            }
        });
    }

    /**
     * Picks a code by result type. For type 1, an app that is not recommended gets the first
     * argument, while a recommended app keeps the third. Type 2 returns the second argument, and
     * any other type returns null. For example, type 1 with a non-recommended app under search
     * type 2 yields 8_1_1_1_0.
     */
    private String chooseStatCode(String recommend, String keyword, String k, AppDetails details) {
        if (1 == searchResult.getType()) {
            if (!AppDetails.isRecommendApp(details)) {
                k = recommend;
            }
        } else if (2 == searchResult.getType()) {
            k = keyword;
        } else {
            k = null;
        }
        return k;
    }

    @Override
    public int getItemCount() {
        // With the header, the count is the list size plus one, so a list of 5 gives 6 rows. A
        // result with a null list counts as zero rows, and then no header is shown either.
        if (searchResult != null) {
            if (!showHeader) {
                return searchResult.getList() == null ? 0 : searchResult.getList().size();
            } else {
                return searchResult.getList() == null ? 0 : (searchResult.getList().size() + 1);
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets the header type, and only while showHeader is set; every other
        // position is an app row.
        if (showHeader) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
        return 1;
    }

    public void setSearchResult(SearchResult searchResult, int searchType) {
        // A null result is ignored, so the previous result, search type and header state stay in
        // place.
        if (searchResult == null) {
            return;
        }
        this.searchType = searchType;
        this.searchResult = searchResult;
        showHeader = (this.searchResult.getType() == 2);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so the new keyword appears only in rows bound afterwards.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordListener(OnKeywordSelectedListener listener) {
        this.keywordListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the corrected keyword when the header link is tapped.
     */
    public interface OnKeywordSelectedListener {
        void onKeywordSelected(String keyword);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewGroup root, AppDetails appDetails, int pos, int belong);
    }


    public static final class SearchViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.app_icon)
        ImageView mAppIcon;
        @Bind(R.id.app_download)
        DownloadButton mAppDownload;
        @Bind(R.id.app_name)
        TextView mAppName;
        @Bind(R.id.app_version)
        TextView mAppVersion;
        @Bind(R.id.app_download_num)
        TextView mAppDownloadNum;
        @Bind(R.id.app_rating)
        TextView mAppRating;
        @Bind(R.id.app_size)
        TextView mAppSize;

        TextView noDataHintView;
        TextView tryOtherTextView;

        public SearchViewHolder(View view, boolean bindButterKnife) {
            super(view);
            if (bindButterKnife) {
                ButterKnife.bind(this, view);
            } else {
                this.noDataHintView = (TextView) view.findViewById(R.id.search_no_data_hint);
                this.tryOtherTextView = (TextView) view.findViewById(R.id.try_search_other_text);
            }
        }
    }
}
