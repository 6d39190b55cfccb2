/*
 * Header bar with a navigation button, a search text field and a search button, inflated from its
 * own layout. onViewCreated binds the view fields through ButterKnife, and the setters and getters
 * below read those fields, so they need binding first. The navigation button calls the inherited
 * navigation listener, or else finishes the hosting Activity. The search button goes to the
 * listener set through setOnSearchButtonClickListener.
 */
package com.mobile.indiapp.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obogeap.mogen.R;

/**
 * 搜索Header bar View.
 */
public class SearchHeaderBar extends HeaderBar {


    public interface OnSearchButtonClickListener {
        void onClick(View view);
    }

    /**
     * Receives search button clicks; when null those clicks do nothing.
     */
    private OnSearchButtonClickListener clickListener;


    @Bind(R.id.navigation_button)
    ImageButton mNavigationButton;

    @Bind(R.id.search_edit_text)
    EditText mSearchEditText;

    @Bind(R.id.search_button)
    ImageButton mSearchButton;

    @Bind(R.id.view_search_bar_layout)
    RelativeLayout mViewSearchBarLayout;


    public SearchHeaderBar(Context c) {
        super(c);
    }

    public void setOnSearchButtonClickListener(OnSearchButtonClickListener listener) {
        this.clickListener = listener;
    }



    @Override
    public int getLayoutId() {
        return R.layout.common_search_header_bar_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the four view fields from the created view; until this runs they are null.
        ButterKnife.bind(this, view);
    }


    public void setSearchBarVisible(boolean visible) {

    }

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * The text field is wired to this method but has no case in the switch, so its clicks do
     * nothing here.
     */
    @OnClick({R.id.navigation_button, R.id.search_edit_text, R.id.search_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_button:
                if (mNavigationListener != null){
                    mNavigationListener.onBackClick(v);
                }else {
                    // With no navigation listener, the back action only works when the context is
                    // an Activity; otherwise the click does nothing.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
                break;
            case R.id.search_button:
                if(clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }


    public void setSearchText(CharSequence text) {
        mSearchEditText.setText(text);
    }

    public void setSearchHint(CharSequence hint) {
        mSearchEditText.setHint(hint);
    }

    public EditText getSearchEditText() {
        return mSearchEditText;
    }

    public ImageButton getSearchButton() {
        return mSearchButton;
    }

    public RelativeLayout getSearchBarLayout() {
        return mViewSearchBarLayout;
    }

}
