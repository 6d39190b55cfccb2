package com.mobile.indiapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bars a ResultStateFragment puts above its content: the subclass names its layout,
 * binds its views in onViewCreated, and the host fragment is attached so the bar knows whether it
 * is still in use.
 */
public abstract class HeaderBar {

    public interface HeaderBarListener {
        void onBackClick(View v);
    }

    protected Context mContext;
    protected View mView;
    protected Fragment mFragment;
    protected HeaderBarListener mNavigationListener;
    private CharSequence mTitle;

    public HeaderBar(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId();

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the caller adds the returned view to the container.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Until a fragment is attached, isActive returns false.
     */
    public void attachFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * True while the host fragment is added to its activity; late request results are dropped
     * otherwise.
     */
    public boolean isActive() {
        return mFragment != null && mFragment.isAdded() && !mFragment.isDetached();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Drops the fragment so isActive returns false afterwards and the bar no longer holds it.
        mFragment = null;
    }

    public void refresh() {
    }

    public void setHeaderBarListener(HeaderBarListener listener) {
        mNavigationListener = listener;
    }

    /**
     * Same as setBarColor.
     */
    public void setBackgroundColor(int color) {
        setBarColor(color);
    }

    public void setBarColor(int color) {
        // A colour set before createView is not kept.
        if (mView != null) {
            mView.setBackgroundColor(color);
        }
    }

    public void setTitle(int titleId) {
        // The string is looked up now; the title is only stored and returned by getTitle.
        mTitle = mContext.getString(titleId);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
