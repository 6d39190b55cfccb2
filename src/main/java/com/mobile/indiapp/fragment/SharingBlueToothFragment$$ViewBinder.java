/*
 * Finds the share button and attaches a ShareButtonClickListener built from this binder and the
 * target; unbind is empty because no view is kept in a field.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class SharingBlueToothFragment$$ViewBinder<T extends SharingBlueToothFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bluetooth_button_share_button, "method 'onClick'");
    view.setOnClickListener(new ShareButtonClickListener(this,target));
  }

  @Override public void unbind(T target) {
  }
}
