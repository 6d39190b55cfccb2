/*
 * Binds the fragment's single recycler view field to the view with id recycler_view found in
 * source, failing with the field named if it is absent; unbind sets the field back to null.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverRingtoneCategoryListFragment$$ViewBinder<T extends DiscoverRingtoneCategoryListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
