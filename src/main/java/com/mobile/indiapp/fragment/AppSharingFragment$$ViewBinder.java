/*
 * Wires the seven row views of the sharing screen to AppSharingFragment.onClick, which branches on
 * the clicked view's id to pick the action. ButterKnife.bind on the fragment's inflated layout
 * calls bind with that layout as source, and the finder resolves each id against it. Each listener
 * forwards the clicked view unchanged. No fields of the target are assigned, only listeners on
 * views.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class AppSharingFragment$$ViewBinder<T extends AppSharingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, so every one of these rows
    // must exist in app_sharing_layout; the string only labels that error.
    view = finder.findRequiredView(source, R.id.app_sharing_facebook_column_layout, "method 'onClick'");
    // The debouncing listener ignores further clicks until the main thread has run once more, so a
    // quick double tap does not start two share intents.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_sharing_twitter_column_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_sharing_messenger_column_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_sharing_whatsapp_column_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_sharing_others_column_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlLike_us_facebook, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.app_sharing_bluetooth_column_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Left empty because bind keeps no references on the target that would need clearing.
   */
  @Override public void unbind(T target) {
  }
}
