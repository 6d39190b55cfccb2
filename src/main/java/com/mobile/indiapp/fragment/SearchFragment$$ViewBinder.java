/*
 * Binds the search screen's views into a SearchFragment after its layout is inflated, and clears
 * them again. bind looks up each required view by id in the source, casts it into the matching
 * target field and gives the refresh button a click listener; unbind nulls the same four fields.
 */
package com.mobile.indiapp.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.FlowLayout;
import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mSearchRecyclerView = finder.castView((View)finder.findRequiredView(source, R.id.search_recyclerview, "field 'mSearchRecyclerView'"), R.id.search_recyclerview, "field 'mSearchRecyclerView'");
        target.mSearcherHotLayout = finder.castView((View) finder.findRequiredView(source, R.id.flow_layout, "field 'mSearcherHotLayout'"), R.id.flow_layout, "field 'mSearcherHotLayout'");
        // One lookup serves both the field and the click handler, so the error text for a missing
        // view names both.
        View view = (View) finder.findRequiredView(source, R.id.search_refresh_btn, "field 'mRefreshKeyWord' and method 'refreshHotKeyWord'");
        target.mRefreshKeyWord = finder.castView((View) view, R.id.search_refresh_btn, "field 'mRefreshKeyWord'");
        view.setOnClickListener(new RefreshKeyWordClickListener(this,target));
         target.mSearchHotWordLayout = finder.castView((View)finder.findRequiredView(source,R.id.view_search_hot_word_layout,"field 'mSearchHotWordLayout'"),R.id.view_search_hot_word_layout,"field 'mSearchHotWordLayout'");

	}

	@Override
	public void unbind(T target) {
        // Only the fields are cleared; unbind leaves the refresh button's click listener on its
        // view.
        target.mSearchRecyclerView = null;
        target.mSearcherHotLayout = null;
        target.mRefreshKeyWord = null;
        target.mSearchHotWordLayout = null;
	}

}
