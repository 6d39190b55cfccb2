/*
 * setText marks the view for re-measuring. The next onMeasure measures the text at full length,
 * decides from its line count whether it can collapse, then limits it to three lines if collapsed
 * and measures again. Taps on the text or on the toggle flip the state, change the line limit and
 * rotate the toggle, but only after that measure found more than three lines.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

/**
 * A text that shows its first lines collapsed and expands on a tap, on the text or on the
 * child view R.id.expand_collapse. Its text view is the first TextView child (one is created
 * when the layout has none).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;

    private View toggleView;

    private boolean collapsed = true;

    /**
     * Set by setText and cleared by the next onMeasure, so the two-pass measure runs once for each
     * new text rather than on every layout.
     */
    private boolean relayout;

    /**
     * True only when the last full-length measure found more than MAX_COLLAPSED_LINES lines; while
     * it is false, taps are ignored.
     */
    private boolean collapsible;

    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    private void findViews() {
        // findViews runs from onFinishInflate and again from setText, so a view built in code
        // still gets a text view. This guard stops the child from being looked up or created
        // twice.
        if (textView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                textView = (TextView) getChildAt(i);
                break;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        textView.setOnClickListener(this);
        toggleView = findViewById(R.id.expand_collapse);
        if (toggleView != null) {
            toggleView.setOnClickListener(this);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        findViews();
        relayout = true;
        textView.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    @Override
    public void onClick(View v) {
        if (!collapsible) {
            return;
        }
        collapsed = !collapsed;
        // setMaxLines requests a new layout itself, and with relayout false the next measure keeps
        // this limit.
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (toggleView != null) {
            toggleView.setRotation(collapsed ? 0f : 180f);
        }
        if (listener != null) {
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A gone view or one with no text view returns before relayout is cleared, so the collapse
        // check still runs on a later measure.
        if (!relayout || getVisibility() == GONE || textView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measure the full text first to learn whether it needs collapsing at all.
        if (toggleView != null) {
            toggleView.setVisibility(GONE);
        }
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At this width, five lines make the text collapsible and show the toggle; two lines
        // return after the single measure with the toggle hidden.
        collapsible = textView.getLineCount() > MAX_COLLAPSED_LINES;
        if (!collapsible) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        if (toggleView != null) {
            toggleView.setVisibility(VISIBLE);
        }
        // The first pass measured the full height, so after the limit to three lines the size has
        // to be measured again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
