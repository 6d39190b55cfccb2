/*
 * Binds SearchHeaderBar's four views from a source by id, each through findRequiredView, then
 * casts them into the target's fields. The navigation button, the search text field and the search
 * button each get a click listener built from this binder and the target; the layout is only
 * stored. unbind sets the four fields back to null.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class SearchHeaderBar$$ViewBinder<T extends com.mobile.indiapp.widget.SearchHeaderBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is the text used to describe this field and method when the required view
    // is not found.
    view = finder.findRequiredView(source, R.id.navigation_button, "field 'mNavigationButton' and method 'onClick'");
    target.mNavigationButton = finder.castView(view, R.id.navigation_button, "field 'mNavigationButton'");
    view.setOnClickListener(new NavigationButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText' and method 'onClick'");
    target.mSearchEditText = finder.castView(view, R.id.search_edit_text, "field 'mSearchEditText'");
    view.setOnClickListener(new SearchEditTextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onClick'");
    target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
    view.setOnClickListener(new SearchButtonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.view_search_bar_layout, "field 'mViewSearchBarLayout'");
    target.mViewSearchBarLayout = finder.castView(view, R.id.view_search_bar_layout, "field 'mViewSearchBarLayout'");
  }

  /**
   * Only the field references are cleared; the click listeners set during bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mNavigationButton = null;
    target.mSearchEditText = null;
    target.mSearchButton = null;
    target.mViewSearchBarLayout = null;
  }
}
