/*
 * Fills the view fields of a DiscoverFeatureHolder from its item view when ButterKnife.bind runs
 * on such a holder, and clears them again on unbind. Each lookup is required, so a layout missing
 * any of the four ids fails with an error that names the field given in the description string.
 */
package com.mobile.indiapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverFeatureHolder$$ViewBinder<T extends DiscoverFeatureHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIconView'");
    // castView casts the found view to the field's type, so a view of the wrong class fails here
    // at bind time.
    target.mIconView = finder.castView(view, R.id.iv_icon, "field 'mIconView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.tv_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.layout_more, "field 'mMoreView'");
    // Plain View fields need no cast.
    target.mMoreView = view;
    view = finder.findRequiredView(source, R.id.row_main_layout, "field 'mContentView'");
    target.mContentView = view;
  }

  @Override public void unbind(T target) {
    target.mIconView = null;
    target.mTitleView = null;
    target.mMoreView = null;
    target.mContentView = null;
  }
}
