/*
 * Binds the views of GuidePageThirdView after its layout is inflated. bind looks up each of ten
 * views by resource id, casts it to the target field's type and stores it, and unbind clears the
 * same ten fields. ButterKnife.bind(this) in the view's initView runs bind with the view itself as
 * the source, so the inflated layout must contain every one of these ids. Only button1 also gets a
 * click handler, and that handler replays the entrance animation.
 */
package com.mobile.indiapp.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class GuidePageThirdView$$ViewBinder<T extends com.mobile.indiapp.widget.GuidePageThirdView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the quoted field when the id is absent from
    // source. A layout missing any of these ids therefore stops the bind instead of leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.pager_three_big_ball, "field 'pagerThreeBigBall'");
    target.pagerThreeBigBall = finder.castView(view, R.id.pager_three_big_ball, "field 'pagerThreeBigBall'");
    view = finder.findRequiredView(source, R.id.pager_three_rocket_ball, "field 'pagerThreeRocketBall'");
    target.pagerThreeRocketBall = finder.castView(view, R.id.pager_three_rocket_ball, "field 'pagerThreeRocketBall'");
    view = finder.findRequiredView(source, R.id.page_three_download_ball, "field 'pageThreeDownloadBall'");
    target.pageThreeDownloadBall = finder.castView(view, R.id.page_three_download_ball, "field 'pageThreeDownloadBall'");
    view = finder.findRequiredView(source, R.id.page_three_purplel_ball_one, "field 'pageThreePurplelBallOne'");
    target.pageThreePurplelBallOne = finder.castView(view, R.id.page_three_purplel_ball_one, "field 'pageThreePurplelBallOne'");
    view = finder.findRequiredView(source, R.id.page_three_purplel_ball_two, "field 'pageThreePurplelBallTwo'");
    target.pageThreePurplelBallTwo = finder.castView(view, R.id.page_three_purplel_ball_two, "field 'pageThreePurplelBallTwo'");
    view = finder.findRequiredView(source, R.id.tv_new_version, "field 'tvNewVersion'");
    target.tvNewVersion = finder.castView(view, R.id.tv_new_version, "field 'tvNewVersion'");
    view = finder.findRequiredView(source, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
    target.tvNewVersionDescription = finder.castView(view, R.id.tv_new_version_description, "field 'tvNewVersionDescription'");
    view = finder.findRequiredView(source, R.id.page_three_text_layout, "field 'pageThreeTextLayout'");
    target.pageThreeTextLayout = finder.castView(view, R.id.page_three_text_layout, "field 'pageThreeTextLayout'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1' and method 'onClick'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    // DebouncingOnClickListener ignores further clicks that arrive before its posted re-enable
    // runs, so a quick double tap calls onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.page_three_root_layout, "field 'pageThreeRootLayout'");
    target.pageThreeRootLayout = finder.castView(view, R.id.page_three_root_layout, "field 'pageThreeRootLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the ten fields that bind set. Any use of them on the target after unbind would
    // hit null.
    target.pagerThreeBigBall = null;
    target.pagerThreeRocketBall = null;
    target.pageThreeDownloadBall = null;
    target.pageThreePurplelBallOne = null;
    target.pageThreePurplelBallTwo = null;
    target.tvNewVersion = null;
    target.tvNewVersionDescription = null;
    target.pageThreeTextLayout = null;
    target.button1 = null;
    target.pageThreeRootLayout = null;
  }
}
