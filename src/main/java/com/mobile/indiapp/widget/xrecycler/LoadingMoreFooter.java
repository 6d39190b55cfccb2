/*
 * Shows the footer row at the bottom of an XRecyclerView: a 48 dp strip holding a small spinner
 * and a text. setState picks what it shows. States 0 and 2 make it visible with the loading or
 * no-more text, and any other value, 1 and -1 included, hides the whole footer. No current state
 * is stored, so each call works from its argument alone.
 */
package com.mobile.indiapp.widget.xrecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obogeap.mogen.R;

/**
 * Footer of an XRecyclerView. States: 0 loading (spinner shown), 1 loaded (hidden),
 * 2 nothing more to load (message shown), -1 reset (hidden).
 */
public class LoadingMoreFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        // RecyclerView layout params, because the footer is added to the list as a row.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setText(R.string.xrecycler_loading);
        addView(progressBar);
        addView(textView);
    }

    public void setProgressStyle(int style) {
        // One look for every style: a small system spinner.
    }

    public void setState(int state) {
        switch (state) {
            case 0:
                // The spinner is turned back on because state 2 hides it.
                progressBar.setVisibility(VISIBLE);
                textView.setText(R.string.xrecycler_loading);
                setVisibility(VISIBLE);
                break;
            case 2:
                progressBar.setVisibility(GONE);
                textView.setText(R.string.xrecycler_no_more);
                setVisibility(VISIBLE);
                break;
            default:
                // GONE also frees the row's space in the list.
                setVisibility(GONE);
                break;
        }
    }
}
