package com.mobile.indiapp.fragment;

import butterknife.ButterKnife;

/**
 * Header-and-content fragment whose subclasses bind their views with ButterKnife; the bindings
 * are dropped when the fragment is destroyed.
 */
public abstract class HeaderBarFragment extends ResultStateFragment {

    @Override
    public void onDestroy() {
        // Bindings are released in onDestroy rather than onDestroyView, so they outlive the
        // fragment's view.
        super.onDestroy();
        onDestroy3();
    }

    public void onDestroy3() {
        ButterKnife.unbind(this);
    }
}
