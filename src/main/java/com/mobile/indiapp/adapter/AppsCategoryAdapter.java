/*
 * Shows a flat RecyclerView list of AppsCategory rows, each an icon and a title from one layout.
 * setCategories copies the caller's items into a list the adapter owns and refreshes the view.
 * onBindViewHolder tags each row with its category and sends clicks to the adapter itself. A click
 * builds a statistics path from the adapter's type and the category id, reports it with the
 * position slot filled, and opens CategoryDetailsActivity with the category's top-new data, its
 * title and the path with the slot still unfilled.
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

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.activity.CategoryDetailsActivity;
import com.mobile.indiapp.bean.AppsCategory;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.util.ArrayList;
import java.util.List;

public class AppsCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * setCategories replaces the contents of this list rather than the reference, so later changes
     * to the caller's list do not reach the adapter.
     */
    private List<AppsCategory> categories = new ArrayList<>();
    private Context context;
    /**
     * buildStatUrl compares this with "app" and "game"; any other value gives no statistics path.
     */
    private String type;
    private RequestManager imageLoader;
    private LayoutInflater inflater;

    public AppsCategoryAdapter(Context context, RequestManager imageLoader, String type) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.context = context;
        this.type = type;
    }

    /**
     * A null argument is ignored and the current items stay; an empty list clears them.
     */
    public void setCategories(List<AppsCategory> categories) {
        if (categories != null) {
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null instead of throwing when the position is at or past the end, for example
     * position 5 with 5 items.
     */
    public AppsCategory getCategory(int position) {
        AppsCategory appsCategory = null;
        if (position < this.categories.size()) {
            appsCategory = this.categories.get(position);
        }
        return appsCategory;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppsCategoryViewHolder(this.inflater.inflate(R.layout.apps_category_type_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppsCategoryViewHolder categoryViewHolder = ((AppsCategoryViewHolder) holder);

        AppsCategory category = getCategory(position);
        if (category != null) {
            // Shows category_tools until the icon arrives; an empty icon URL skips the load.
            if (!TextUtils.isEmpty(category.getIcon())) {
                this.imageLoader.asDrawable().load(category.getIcon()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.category_tools)).into(categoryViewHolder.icon);
            }

            if (!TextUtils.isEmpty(category.getTitle())) {
                categoryViewHolder.title.setText(category.getTitle());
            }

            // Stores a 1-based position on the category itself, so the first row records 1.
            category.setPosition(position + 1);

            // onClick reads the category back from the clicked view's tag.
            categoryViewHolder.itemView.setTag(category);
            categoryViewHolder.itemView.setOnClickListener(this);


        }
    }


    public void onClick(View v) {
        Object object = v.getTag();
        if (null != object) {
            AppsCategory category = (AppsCategory) object;

            String url = buildStatUrl(category);

            // Only the reported copy has {position} filled: type "app" with category id 12 reports
            // 7_1_12_1_2.
            StatisticsManager.getInstance().report("10001", fillPosition(url));

            AppsCategory.NewDataSource dataSource = category.getNewDataSource();
            // The activity receives the path with {position} still unfilled.
            CategoryDetailsActivity.start(this.context, dataSource.getTopNew(), category.getTitle(), url);
        }
    }


    /**
     * Holds the icon and title views, looked up once from apps_category_type_layout.
     */
    static class AppsCategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView title;

        public AppsCategoryViewHolder(View view) {
            super(view);

            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);

        }

    }


    /**
     * Returns null for a null category or an unmatched type. Otherwise returns the path with {id}
     * set to the category id and {position} left in place.
     */
    private String buildStatUrl(AppsCategory appsCategory) {
        String url = null;
        if (appsCategory != null) {
            if (type == "app") {
                url = "7_1_{id}_1_{position}";
            } else if (type == "game") {
                url = "7_2_{id}_1_{position}";
            }
            if (url != null) {
                url = url.replace("{id}", appsCategory.getCategoryid());
            }
        }
        return url;
    }

    /**
     * Fills the position slot with the constant 2. Null or empty input is returned unchanged.
     */
    private String fillPosition(String str) {
        if (!TextUtils.isEmpty(str)) {
            str = str.replace("{position}", "2");
        }
        return str;
    }

}
