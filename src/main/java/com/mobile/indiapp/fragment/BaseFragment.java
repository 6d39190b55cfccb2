package com.mobile.indiapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Download-aware screen fragment that keeps its whole root (header bar and content) as
 * containerView, and names its result states the way the store screens call them.
 */
public abstract class BaseFragment extends DownloadAwareFragment {
    protected View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass view is the whole root, header included, so containerView is more than
        // the content area.
        containerView = super.onCreateView(inflater, container, savedInstanceState);
        return containerView;
    }

    public void showEmptyView() {
        showEmpty();
    }

    public void showErrorView() {
        showError();
    }

    /**
     * Network failures show the same error view as any other error.
     */
    public void showNetworkError() {
        showError();
    }
}
