/*
 * Looks up the dialog's four views by id in the given source, casts each to its field type and
 * stores it on the dialog, and wires the install-all button to the dialog's onClick. unbind clears
 * the same four fields, and MustHaveDialog triggers it from onDetachedFromWindow.
 */
package com.mobile.indiapp.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class MustHaveDialog$$ViewBinder<T extends MustHaveDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted field description goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.header_view, "field 'mHeaderView'");
    target.mHeaderView = finder.castView(view, R.id.header_view, "field 'mHeaderView'");
    view = finder.findRequiredView(source, R.id.install_all_btn, "field 'mInstallAllBtn' and method 'onClick'");
    target.mInstallAllBtn = finder.castView(view, R.id.install_all_btn, "field 'mInstallAllBtn'");
    // The debouncing wrapper swallows rapid repeat taps, so a quick double tap does not start the
    // batch download twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.must_have_desc, "field 'mustHaveDesc'");
    target.mustHaveDesc = finder.castView(view, R.id.must_have_desc, "field 'mustHaveDesc'");
  }

  @Override public void unbind(T target) {
    target.mHeaderView = null;
    target.mInstallAllBtn = null;
    target.mRecyclerView = null;
    target.mustHaveDesc = null;
  }
}
