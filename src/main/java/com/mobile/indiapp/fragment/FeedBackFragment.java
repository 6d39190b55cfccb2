/*
 * Collects a feedback message with an optional email and sends it as either advice or a problem
 * report. The two selector rows behave as a pair of radio buttons that keep exactly one icon
 * selected, and submitFeedback reads that choice, checks the text fields and sends a
 * FeedbackRequest with this fragment as listener. Either reply, success or failure, shows the same
 * thank-you toast and closes the activity. Views are bound in createContentView, onCreateView and
 * onViewCreated, and click listeners are set in createContentView and onActivityCreated.
 */
package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.bean.Feedback;
import com.mobile.indiapp.net.BaseRequestWrapper;
import com.mobile.indiapp.request.FeedbackRequest;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

public class FeedBackFragment extends ResultStateFragment implements View.OnClickListener, BaseRequestWrapper.ResponseListener {

    /**
     * Created in createHeaderBar and configured in onActivityCreated.
     */
    private ChildHeaderBar headerBar;
    @Bind(R.id.advice_selector)
    ImageView mAdviceSelector;
    @Bind(R.id.advice_selector_ll)
    LinearLayout mAdviceSelectorLl;
    @Bind(R.id.feedback_detail)
    EditText mFeedbackDetail;
    @Bind(R.id.feedback_detail_error)
    TextView mFeedbackDetailError;
    @Bind(R.id.feedback_email)
    EditText mFeedbackEmail;
    @Bind(R.id.feedback_email_error)
    TextView mFeedbackEmailError;
    @Bind(R.id.feedback_subimit_button)
    TextView mFeedbackSubimitButton;
    @Bind(R.id.problem_selector)
    ImageView mProblemSelector;
    @Bind(R.id.problem_selector_ll)
    LinearLayout mProblemSelectorLl;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feedback_fragment_layout, container, false);

        ButterKnife.bind(this, view);
        mFeedbackSubimitButton.setOnClickListener(this);

        return view;
    }

    public static FeedBackFragment newInstance() {
        return new FeedBackFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        headerBar.setTitle(R.string.feedback_tittle_text);
        headerBar.hideDownloadNotice();
        // Advice is the default, so submitFeedback sends type 0 until the problem row is tapped.
        mAdviceSelector.setSelected(true);

        mAdviceSelectorLl.setOnClickListener(this);
        mProblemSelectorLl.setOnClickListener(this);
    }

    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar = new ChildHeaderBar(getActivity());
        return headerBar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advice_selector_ll:
                mAdviceSelector.setSelected(true);
                mProblemSelector.setSelected(false);
                break;
            case R.id.problem_selector_ll:
                mAdviceSelector.setSelected(false);
                mProblemSelector.setSelected(true);
                break;
            case R.id.feedback_subimit_button:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        Feedback feedback = new Feedback();
        // The type is read from the icon's selected state: 0 for advice, 1 otherwise.
        if (mAdviceSelector.isSelected()) {
            feedback.setFeedback_type(0);
        } else {
            feedback.setFeedback_type(1);
        }

        String feedback_detail_text = mFeedbackDetail.getText().toString();

        // Both error labels are cleared and hidden first, so only the check that fails on this
        // attempt shows an error.
        mFeedbackDetailError.setText(null);
        mFeedbackEmailError.setText(null);
        mFeedbackDetailError.setVisibility(View.GONE);
        mFeedbackEmailError.setVisibility(View.GONE);
        // An empty message stops here before the email is checked, so at most one error is visible
        // at a time.
        if (TextUtils.isEmpty(feedback_detail_text)) {
            mFeedbackDetailError.setVisibility(View.VISIBLE);
            mFeedbackDetailError.setText(getString(R.string.feedback_detail_mis_text));
            return;
        } else {
            feedback.setContent(feedback_detail_text);
        }

        String feedback_email_text = mFeedbackEmail.getText().toString();

        // Email is optional: empty text passes and is stored as empty. Otherwise it must be word
        // characters, dots, plus or minus signs, then an at sign, then a domain containing at
        // least one dot, so a domain with no dot fails.
        if (!TextUtils.isEmpty(feedback_email_text) && (!feedback_email_text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) {
            mFeedbackEmailError.setVisibility(View.VISIBLE);
            mFeedbackEmailError.setText(getString(R.string.feedback_emial_mis_text));
            return;
        } else {
            feedback.setEmail(feedback_email_text);
        }

        FeedbackRequest.createRequest(getActivity(), feedback, this).sendRequest();
    }

    private void showThanksAndFinish() {
        // Returns when the fragment is detached, because both the toast and finish need the
        // activity.
        if (getActivity() == null) return;
        String msg = getActivity().getString(R.string.feedback_msg_text);
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onResponseSuccess(Object result, Object params, boolean isCacheData) {
        showThanksAndFinish();
    }

    @Override
    public void onResponseFailure(Exception exception, Object params) {
        showThanksAndFinish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

}
