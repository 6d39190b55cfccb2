/*
 * Lays out a category screen as a RecyclerView with one header row followed by rows of two
 * category cells. The header is a CategoryListHolder fed from categories.radius. Each two-cell row
 * is cut from categories.right by getRowItems, which maps adapter position p to items 2(p-1) and
 * 2(p-1)+1. Every cell is tagged with its AppsCategory, and its clicks come back to the adapter,
 * which reports a statistics path and opens CategoryDetailsActivity. setType should be called
 * before the header holder is created, because the type is passed into it when it is built; the
 * type also picks the statistics path format.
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
import com.mobile.indiapp.bean.Categories;
import com.mobile.indiapp.holder.CategoryListHolder;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Replaced by reference in setCategories. While it is null the list shows nothing.
     */
    private Categories categories;

    private Context context;
    private RequestManager imageLoader;
    private LayoutInflater inflater;

    /**
     * Compared with "app" and "game" when a statistics path is built, and handed to the header
     * holder.
     */
    private String type;

    public void setType(String type) {
        this.type = type;
    }


    public CategoriesAdapter(Context context, RequestManager imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.context = context;

    }

    /**
     * A null argument is ignored and the current data stays.
     */
    public void setCategories(Categories categories) {
        if (categories != null) {
            this.categories = categories;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the pair of categories for a zero-based row, or a single one for the last row of an
     * odd-sized list. For example, row 2 of 5 items is subList(4, 5). Returns null when there is
     * no data, and the result is a view backed by categories.right.
     */
    public List<AppsCategory> getRowItems(int rowIndex) {
        List<AppsCategory> subList = null;
        if (categories != null && categories.right != null) {
            // A negative row index is clamped to the first pair.
            int f = Math.max(rowIndex * 2, 0);
            // Capping the end at the list size gives a one-item last row when the count is odd.
            int s = Math.min(f + 2, categories.right.size());
            subList = categories.right.subList(f, s);
        }
        return subList;
    }

    /**
     * With 5 categories this gives (5 + 1) / 2 + 1 = 4 items: the header plus rows of 2, 2 and 1.
     */
    @Override
    public int getItemCount() {
        // one header row plus one row for every two categories, the last row may hold a single one
        return (categories != null && categories.right != null) ? (categories.right.size() + 1) / 2 + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, type 0; every other position is a two-cell row, type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.category_head_layout, parent, false);
            // The header holder gets the type as it stands when the holder is created.
            holder = new CategoryListHolder(context, view, imageLoader, type);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.category_item_layout, parent, false);
            holder = new CategoryItemViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.common_compat_layout, parent, false);
            holder = new CompatViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof CategoryListHolder) {
            CategoryListHolder categoryListHolder = (CategoryListHolder) viewHolder;
            // This holder only exists when getItemCount is above zero, and that needs categories
            // to be set.
            categoryListHolder.setCategories(categories.radius);
        } else if (viewHolder instanceof CategoryItemViewHolder) {
            CategoryItemViewHolder categoryItemHolder = (CategoryItemViewHolder) viewHolder;

            // Shifts by one because position 0 is the header, so position 1 shows items 0 and 1.
            List<AppsCategory> rowItems = getRowItems(position - 1);

            if (rowItems != null && !rowItems.isEmpty()) {
                AppsCategory firstCategory = rowItems.get(0);
                if (firstCategory != null) {

                    if (!TextUtils.isEmpty(firstCategory.getIcon())) {
                        imageLoader.asDrawable().load(firstCategory.getIcon()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_flexible_new)).into(categoryItemHolder.firstIcon);
                    }
                    if (!TextUtils.isEmpty(firstCategory.getTitle())) {
                        categoryItemHolder.firstTitle.setText(firstCategory.getTitle());
                    }
                    // Both cells of a row store the adapter position, which counts item rows from
                    // 1 because of the header.
                    firstCategory.setPosition(position);

                    categoryItemHolder.firstLayout.setTag(firstCategory);
                    categoryItemHolder.firstLayout.setOnClickListener(this);
                }

                // An odd-sized list leaves the last row with one item; its second cell is hidden.
                if (rowItems.size() > 1) {
                    // Made visible again because a recycled holder may have hidden this cell for
                    // an earlier one-item row.
                    categoryItemHolder.secondLayout.setVisibility(View.VISIBLE);
                    AppsCategory secondCtg = rowItems.get(1);
                    if (secondCtg != null) {


                        if (!TextUtils.isEmpty(secondCtg.getIcon())) {
                            imageLoader.asDrawable().load(secondCtg.getIcon()).apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_flexible_new)).into(categoryItemHolder.secondIcon);
                        }
                        if (!TextUtils.isEmpty(secondCtg.getTitle())) {
                            categoryItemHolder.secondTitle.setText(secondCtg.getTitle());
                        }

                        secondCtg.setPosition(position);
                        categoryItemHolder.secondLayout.setTag(secondCtg);
                        categoryItemHolder.secondLayout.setOnClickListener(this);

                    }
                } else {
                    categoryItemHolder.secondLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Holds both cells of a row: each cell's icon, title and clickable container.
     */
    static class CategoryItemViewHolder extends RecyclerView.ViewHolder {
        ImageView firstIcon;
        TextView firstTitle;

        ImageView secondIcon;
        TextView secondTitle;

        View firstLayout;
        View secondLayout;

        public CategoryItemViewHolder(View view) {
            super(view);
            firstIcon = (ImageView) view.findViewById(R.id.icon1);
            firstTitle = (TextView) view.findViewById(R.id.title1);

            secondIcon = (ImageView) view.findViewById(R.id.icon2);
            secondTitle = (TextView) view.findViewById(R.id.title2);

            firstLayout = view.findViewById(R.id.layout1);
            secondLayout = view.findViewById(R.id.layout2);

        }
    }


    /**
     * Bare holder for common_compat_layout, built for any view type other than 0 or 1.
     */
    static class CompatViewHolder extends RecyclerView.ViewHolder {

        CompatViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public void onClick(View v) {
        // onBindViewHolder sets this tag to the cell's category.
        AppsCategory category = (AppsCategory) v.getTag();
        AppsCategory.NewDataSource newDataSource = category.getNewDataSource();
        // A category without a data source neither reports nor opens the details screen.
        if (newDataSource != null) {
            String url = buildStatUrl(category);
            // The report uses the path with {position} set to 1, but the activity receives the
            // unfilled path.
            StatisticsManager.getInstance().report("10001", fillPosition(url));
            CategoryDetailsActivity.start(context, newDataSource.getTopNew(), category.getTitle(), url);
        }
    }

    /**
     * Returns null for a null category or an unmatched type. Otherwise returns the path with {id}
     * set to the category id.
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

    private String fillPosition(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Here the position slot is always 1, while AppsCategoryAdapter uses 2.
            str = str.replace("{position}", "1");
        }
        return str;
    }

}
