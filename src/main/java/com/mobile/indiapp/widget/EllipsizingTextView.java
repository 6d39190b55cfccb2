/*
 * Text view that cuts its text to the maximum line count and ends it with "..." at a word break.
 * originalText holds the full text, and onDraw redoes the cut whenever a change to the text or to
 * max lines has set needsEllipsize. settingText stops the view's own setText from overwriting
 * originalText. When a cut happens the optional "more" views are toggled, and listeners are told
 * only when the cut state flips.
 */
package com.mobile.indiapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

    private static final String ELLIPSIS = "...";

    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean isEllipsized);
    }

    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();

    private boolean ellipsized;
    /**
     * True only during ellipsize's own setText, so that onTextChanged knows the change is not new
     * text from a caller.
     */
    private boolean settingText;
    private boolean needsEllipsize;
    private boolean maxLinesSet;
    /**
     * Until setMaxLines is called getMaxLines returns -1, which means no limit, so no ellipsizing
     * is done. This overrides getMaxLines, which needs a newer API level in TextView.
     */
    private int maxLines;
    private float lineSpacingMult = 1.0f;
    private float lineSpacingExtra = 0.0f;

    private String originalText;

    private View[] moreViews;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Views toggled when the text is cut: the entry at index 0 is shown and the one at index 1
     * hidden. Any further entries are ignored.
     */
    public void setmOpenMoreImageView(View... moreViews) {
        this.moreViews = moreViews;
    }

    /**
     * Keeps the value for getMaxLines and marks the text to be cut again on the next draw.
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLinesSet = true;
        needsEllipsize = true;
    }

    @Override
    public int getMaxLines() {
        return maxLinesSet ? maxLines : -1;
    }

    /**
     * Stores the spacing so that the measuring layouts match the ones the view draws.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        lineSpacingMult = mult;
        lineSpacingExtra = add;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!settingText) {
            originalText = text.toString();
            needsEllipsize = true;
        }
    }

    /**
     * Clears the platform ellipsize before cutting so that only this class's truncation applies.
     * setEllipsize itself is a no-op here, hence the call to super.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            // update the text if we need to
            super.setEllipsize(null);
            ellipsize();
        }
        super.onDraw(canvas);
    }

    @SuppressLint("NewApi")
    private void ellipsize() {
        final int maxLines = getMaxLines();
        String workingText = originalText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            Layout layout = buildLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                //矫正对于展开更多的显示和隐藏
                if (null != moreViews) {
                    for (int i = 0; i < moreViews.length; i++) {
                        if (null != moreViews[i] && i == 0) {
                            moreViews[i].setVisibility(View.VISIBLE);
                        }
                        if (null != moreViews[i] && i == 1) {
                            moreViews[i].setVisibility(View.GONE);
                        }
                    }
                }

                workingText = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                while (buildLayout(workingText + ELLIPSIS).getLineCount() > maxLines) {
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = workingText.substring(0, lastSpace);
                }
                workingText = workingText + ELLIPSIS;
                ellipsized = true;
            }
        }
        if (!workingText.equals(getText())) {
            settingText = true;
            try {
                setText(workingText);
            } finally {
                settingText = false;
            }
        }

        needsEllipsize = false;
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * Measures with the view's paint and its width minus the horizontal padding, so the results
     * follow the current size.
     */
    private Layout buildLayout(String workingText) {
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft()
                - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra,
                false);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        //不支持此方法
    }
}
