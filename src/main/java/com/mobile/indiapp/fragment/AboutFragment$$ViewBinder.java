package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from source, so a
    // layout lacking any of these views cannot bind.
    view = finder.findRequiredView(source, R.id.about_facebook_layout, "field 'mAboutFacebookLayout' and method 'onClick'");
    target.mAboutFacebookLayout = finder.castView(view, R.id.about_facebook_layout, "field 'mAboutFacebookLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_copyright, "field 'mTvCopyright'");
    target.mTvCopyright = finder.castView(view, R.id.tv_copyright, "field 'mTvCopyright'");
    view = finder.findRequiredView(source, R.id.about_version_name, "field 'aboutVersionName' and method 'onClick'");
    target.aboutVersionName = finder.castView(view, R.id.about_version_name, "field 'aboutVersionName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The icon gets a click listener but no field, so unbind() has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_9apps_icon, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAboutFacebookLayout = null;
    target.mTvCopyright = null;
    target.aboutVersionName = null;
  }
}
