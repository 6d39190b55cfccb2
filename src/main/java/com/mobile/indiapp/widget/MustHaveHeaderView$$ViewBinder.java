/*
 * Binds the six child views of the header layout to the header view's fields by id, casting each
 * to its declared type, and unbind sets them back to null. MustHaveHeaderView runs bind from
 * initView right after inflating its layout, so all six ids must exist in that layout.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class MustHaveHeaderView$$ViewBinder<T extends MustHaveHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws, with the quoted field name in the message, rather than leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.tv_must, "field 'tvMust'");
    target.tvMust = finder.castView(view, R.id.tv_must, "field 'tvMust'");
    view = finder.findRequiredView(source, R.id.tv_have, "field 'tvHave'");
    target.tvHave = finder.castView(view, R.id.tv_have, "field 'tvHave'");
    view = finder.findRequiredView(source, R.id.iv_must_have_close, "field 'ivMustHaveClose'");
    target.ivMustHaveClose = finder.castView(view, R.id.iv_must_have_close, "field 'ivMustHaveClose'");
    view = finder.findRequiredView(source, R.id.iv_must_have_phone, "field 'ivMustHavePhone'");
    target.ivMustHavePhone = finder.castView(view, R.id.iv_must_have_phone, "field 'ivMustHavePhone'");
    view = finder.findRequiredView(source, R.id.rl_bg_layout, "field 'rlBgLayout'");
    target.rlBgLayout = finder.castView(view, R.id.rl_bg_layout, "field 'rlBgLayout'");
    view = finder.findRequiredView(source, R.id.iv_must_have_bg, "field 'ivMustHaveBg'");
    target.ivMustHaveBg = finder.castView(view, R.id.iv_must_have_bg, "field 'ivMustHaveBg'");
  }

  /**
   * Clears every field that bind assigned, so later null checks such as setLeftText's see the
   * views as gone.
   */
  @Override public void unbind(T target) {
    target.tvMust = null;
    target.tvHave = null;
    target.ivMustHaveClose = null;
    target.ivMustHavePhone = null;
    target.rlBgLayout = null;
    target.ivMustHaveBg = null;
  }
}
