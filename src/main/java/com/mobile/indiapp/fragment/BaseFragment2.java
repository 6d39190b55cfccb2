package com.mobile.indiapp.fragment;

import butterknife.ButterKnife;

/**
 * Plain header-and-content fragment whose subclasses bind their views with ButterKnife; the
 * bindings are dropped with the view.
 */
public abstract class BaseFragment2 extends ResultStateFragment {

    @Override
    public void onDestroyView() {
        // Bindings are released once the view is torn down, in onDestroyView rather than
        // onDestroy.
        super.onDestroyView();
        onDestroyView12();
    }

    public void onDestroyView12() {
        ButterKnife.unbind(this);
    }
}
