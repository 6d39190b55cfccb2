/*
 * Binds the nine view fields of FeedBackFragment by id in one pass and sets all nine to null on
 * unbind. Each findRequiredView call fails with the quoted field description when the source lacks
 * that id, so the feedback layout must contain every one of these views. castView then hands each
 * view to its field under the field's declared type: ImageView, LinearLayout, EditText or
 * TextView.
 */
package com.mobile.indiapp.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feedback_detail_error, "field 'mFeedbackDetailError'");
    target.mFeedbackDetailError = finder.castView(view, R.id.feedback_detail_error, "field 'mFeedbackDetailError'");
    view = finder.findRequiredView(source, R.id.feedback_detail, "field 'mFeedbackDetail'");
    target.mFeedbackDetail = finder.castView(view, R.id.feedback_detail, "field 'mFeedbackDetail'");
    view = finder.findRequiredView(source, R.id.feedback_email_error, "field 'mFeedbackEmailError'");
    target.mFeedbackEmailError = finder.castView(view, R.id.feedback_email_error, "field 'mFeedbackEmailError'");
    view = finder.findRequiredView(source, R.id.feedback_email, "field 'mFeedbackEmail'");
    target.mFeedbackEmail = finder.castView(view, R.id.feedback_email, "field 'mFeedbackEmail'");
    view = finder.findRequiredView(source, R.id.feedback_subimit_button, "field 'mFeedbackSubimitButton'");
    target.mFeedbackSubimitButton = finder.castView(view, R.id.feedback_subimit_button, "field 'mFeedbackSubimitButton'");
    // The two selector icons are bound separately from the rows that contain them; the fragment
    // listens for clicks on the rows and toggles the selected state of the icons.
    view = finder.findRequiredView(source, R.id.advice_selector, "field 'mAdviceSelector'");
    target.mAdviceSelector = finder.castView(view, R.id.advice_selector, "field 'mAdviceSelector'");
    view = finder.findRequiredView(source, R.id.problem_selector, "field 'mProblemSelector'");
    target.mProblemSelector = finder.castView(view, R.id.problem_selector, "field 'mProblemSelector'");
    view = finder.findRequiredView(source, R.id.advice_selector_ll, "field 'mAdviceSelectorLl'");
    target.mAdviceSelectorLl = finder.castView(view, R.id.advice_selector_ll, "field 'mAdviceSelectorLl'");
    view = finder.findRequiredView(source, R.id.problem_selector_ll, "field 'mProblemSelectorLl'");
    target.mProblemSelectorLl = finder.castView(view, R.id.problem_selector_ll, "field 'mProblemSelectorLl'");
  }

  /**
   * Clears every reference bound above so the fragment holds no views after they are destroyed;
   * any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mFeedbackDetailError = null;
    target.mFeedbackDetail = null;
    target.mFeedbackEmailError = null;
    target.mFeedbackEmail = null;
    target.mFeedbackSubimitButton = null;
    target.mAdviceSelector = null;
    target.mProblemSelector = null;
    target.mAdviceSelectorLl = null;
    target.mProblemSelectorLl = null;
  }
}
