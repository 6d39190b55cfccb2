/*
 * Binds GuidePageOneView's seven view fields to its inflated layout by id and sends clicks on the
 * large purple image to the view's no-argument onClick. Each lookup uses findRequiredView and
 * castView, so a missing id or a mismatched widget type fails binding with the quoted description.
 * unbind nulls the same seven fields.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class GuidePageOneView$$ViewBinder<T extends com.mobile.indiapp.widget.GuidePageOneView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_one_purple_big, "field 'pagerOnePurpleBig' and method 'onClick'");
    target.pagerOnePurpleBig = finder.castView(view, R.id.pager_one_purple_big, "field 'pagerOnePurpleBig'");
    // The click passes through ButterKnife's debouncing listener, which drops a click that arrives
    // while an earlier one is still being debounced; the clicked view is not forwarded because
    // onClick takes no arguments.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.pager_one_orange_big, "field 'pagerOneOrangeBig'");
    target.pagerOneOrangeBig = finder.castView(view, R.id.pager_one_orange_big, "field 'pagerOneOrangeBig'");
    view = finder.findRequiredView(source, R.id.pager_one_purple_small, "field 'pagerOnePurpleSmall'");
    target.pagerOnePurpleSmall = finder.castView(view, R.id.pager_one_purple_small, "field 'pagerOnePurpleSmall'");
    view = finder.findRequiredView(source, R.id.pager_one_iv_new_logo, "field 'pagerOneIvNewLogo'");
    target.pagerOneIvNewLogo = finder.castView(view, R.id.pager_one_iv_new_logo, "field 'pagerOneIvNewLogo'");
    view = finder.findRequiredView(source, R.id.pager_one_orange_small, "field 'pagerOneOrangeSmall'");
    target.pagerOneOrangeSmall = finder.castView(view, R.id.pager_one_orange_small, "field 'pagerOneOrangeSmall'");
    view = finder.findRequiredView(source, R.id.tv_new_logo, "field 'tvNewLogo'");
    target.tvNewLogo = finder.castView(view, R.id.tv_new_logo, "field 'tvNewLogo'");
    view = finder.findRequiredView(source, R.id.tv_new_logo_description, "field 'tvNewLogoDescription'");
    target.tvNewLogoDescription = finder.castView(view, R.id.tv_new_logo_description, "field 'tvNewLogoDescription'");
  }

  /**
   * Clears the field references only; the listener on the purple image stays on that view.
   */
  @Override public void unbind(T target) {
    target.pagerOnePurpleBig = null;
    target.pagerOneOrangeBig = null;
    target.pagerOnePurpleSmall = null;
    target.pagerOneIvNewLogo = null;
    target.pagerOneOrangeSmall = null;
    target.tvNewLogo = null;
    target.tvNewLogoDescription = null;
  }
}
