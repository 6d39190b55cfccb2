/*
 * Connects GuidePageFourView's twelve view fields to the children of its inflated layout and
 * routes clicks on its two buttons to the view's onClick. ButterKnife.bind on the view looks this
 * binder up by class name and calls bind with the view as both target and source. Each field is
 * fetched with findRequiredView and then cast with castView, so a missing id or a wrong widget
 * type stops binding with an error that quotes the description string. unbind later clears the
 * same twelve fields.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class GuidePageFourView$$ViewBinder<T extends com.mobile.indiapp.widget.GuidePageFourView>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are filled in declaration order, so if a lookup fails, the fields bound before it keep
   * their views and the rest stay null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_four_purplel_ball_one, "field 'pageFourPurplelBallOne'");
    target.pageFourPurplelBallOne = finder.castView(view, R.id.page_four_purplel_ball_one, "field 'pageFourPurplelBallOne'");
    view = finder.findRequiredView(source, R.id.page_four_purplel_ball_two, "field 'pageFourPurplelBallTwo'");
    target.pageFourPurplelBallTwo = finder.castView(view, R.id.page_four_purplel_ball_two, "field 'pageFourPurplelBallTwo'");
    view = finder.findRequiredView(source, R.id.page_four_purplel_ball_three, "field 'pageFourPurplelBallThree'");
    target.pageFourPurplelBallThree = finder.castView(view, R.id.page_four_purplel_ball_three, "field 'pageFourPurplelBallThree'");
    view = finder.findRequiredView(source, R.id.page_four_orange_ball, "field 'pageFourOrangeBall'");
    target.pageFourOrangeBall = finder.castView(view, R.id.page_four_orange_ball, "field 'pageFourOrangeBall'");
    view = finder.findRequiredView(source, R.id.page_four_number_zero, "field 'pageFourNumberZero'");
    target.pageFourNumberZero = finder.castView(view, R.id.page_four_number_zero, "field 'pageFourNumberZero'");
    view = finder.findRequiredView(source, R.id.page_four_number_three, "field 'pageFourNumberThree'");
    target.pageFourNumberThree = finder.castView(view, R.id.page_four_number_three, "field 'pageFourNumberThree'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
    target.tvNewVersionDescription = finder.castView(view, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
    view = finder.findRequiredView(source, R.id.page_four_text_layout, "field 'pageFourTextLayout'");
    target.pageFourTextLayout = finder.castView(view, R.id.page_four_text_layout, "field 'pageFourTextLayout'");
    // For both buttons the lookup description also names 'onClick', because a missing button
    // breaks the click wiring as well as the field.
    view = finder.findRequiredView(source, R.id.page_four_open_btn, "field 'pageFourOpenBtn' and method 'onClick'");
    target.pageFourOpenBtn = finder.castView(view, R.id.page_four_open_btn, "field 'pageFourOpenBtn'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being debounced, then passes the clicked view so onClick can switch on its id;
    // GuidePageFourView.init later replaces this listener on the open button with its own.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    // Same forwarding as the open button, and this id is the one case that onClick acts on.
    view = finder.findRequiredView(source, R.id.page_four_button, "field 'pageFourButton' and method 'onClick'");
    target.pageFourButton = finder.castView(view, R.id.page_four_button, "field 'pageFourButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.page_four_root_layout, "field 'pageFourRootLayout'");
    target.pageFourRootLayout = finder.castView(view, R.id.page_four_root_layout, "field 'pageFourRootLayout'");
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.pageFourPurplelBallOne = null;
    target.pageFourPurplelBallTwo = null;
    target.pageFourPurplelBallThree = null;
    target.pageFourOrangeBall = null;
    target.pageFourNumberZero = null;
    target.pageFourNumberThree = null;
    target.tvNewVersion = null;
    target.tvNewVersionDescription = null;
    target.pageFourTextLayout = null;
    target.pageFourOpenBtn = null;
    target.pageFourButton = null;
    target.pageFourRootLayout = null;
  }
}
