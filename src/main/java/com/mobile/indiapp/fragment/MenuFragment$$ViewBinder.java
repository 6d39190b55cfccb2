/*
 * Binds the menu RecyclerView and the background image of a MenuFragment by resource id, casting
 * each to its field type. unbind nulls both fields. Both views must exist in the layout, or the
 * lookup throws.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_recycler_view, "field 'mMenuRecyclerView'");
    target.mMenuRecyclerView = finder.castView(view, R.id.menu_recycler_view, "field 'mMenuRecyclerView'");
    view = finder.findRequiredView(source, R.id.menu_bg, "field 'menuBg'");
    target.menuBg = finder.castView(view, R.id.menu_bg, "field 'menuBg'");
  }

  @Override public void unbind(T target) {
    target.mMenuRecyclerView = null;
    target.menuBg = null;
  }
}
