/*
 * Fills the four view fields of a MustHaveAdapter.RecommendViewHolder from its inflated row and
 * clears them again. bind looks up each id on the source, failing with the quoted field name in
 * the message when an id is missing, and casts the view to the field's type. unbind nulls the same
 * four fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MustHaveAdapter$RecommendViewHolder$$ViewBinder<T extends MustHaveAdapter.RecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.app_size, "field 'mAppSize'");
    target.mAppSize = finder.castView(view, R.id.app_size, "field 'mAppSize'");
    view = finder.findRequiredView(source, R.id.app_check_box, "field 'mAppCheckBox'");
    target.mAppCheckBox = finder.castView(view, R.id.app_check_box, "field 'mAppCheckBox'");
  }

  /**
   * Drops every view reference that bind set, so the holder stops pointing at the row's views.
   */
  @Override public void unbind(T target) {
    target.mAppIcon = null;
    target.mAppName = null;
    target.mAppSize = null;
    target.mAppCheckBox = null;
  }
}
