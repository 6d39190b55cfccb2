/*
 * A row holding a four-column grid of app categories. The constructor gives the RecyclerView a
 * GridLayoutManager and an AppsCategoryAdapter built from the context, request manager and source.
 * setCategories later hands each new list to that adapter.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobile.indiapp.adapter.AppsCategoryAdapter;
import com.mobile.indiapp.bean.AppsCategory;
import com.obogeap.mogen.R;

import java.util.List;

public class CategoryListHolder extends RecyclerView.ViewHolder {
    private List<AppsCategory> categories;
    private AppsCategoryAdapter adapter;

    private RecyclerView recyclerView;
    private Context context;

    private com.bumptech.glide.RequestManager requestManager;
    private String source;

    public CategoryListHolder(
            Context context,
            View itemView,
            com.bumptech.glide.RequestManager requestManager,
            String source
    ) {
        super(itemView);
        initViews(context, itemView, requestManager, source);
    }

    private void initViews(
            Context context,
            View itemView,
            com.bumptech.glide.RequestManager requestManager,
            String source) {
        recyclerView = ((RecyclerView) itemView.findViewById(R.id.recycler_view));
        this.requestManager = requestManager;
        this.context = context;
        this.source = source;

        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppsCategoryAdapter(this.context, this.requestManager, source);
        recyclerView.setAdapter(adapter);
    }

    public void setCategories(List<AppsCategory> categories) {
        // A null list is skipped. So is the list instance that is already set, so binding the same
        // list again does not reset the adapter. A list changed in place and passed again is
        // therefore not pushed to the adapter.
        if (categories != null && this.categories != categories) {
            this.categories = categories;
            adapter.setCategories(categories);
        }
    }

}
