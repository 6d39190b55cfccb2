/*
 * Defers a fragment's setup until it has both an activity and the user-visible hint that pager
 * adapters set on the page shown. Two flags do this: attached turns on in onActivityCreated, and
 * initialized lets onFirstVisible run only once. onLazyInit runs on every later visible hint.
 * Whichever of the two events comes second fires the hooks, onFirstVisible before onLazyInit, both
 * with the bundle kept from onActivityCreated. Hosts implementing ChildFragmentListener are told
 * each time a child becomes visible.
 */
package com.mobile.indiapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.event.MainTabEvent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

public abstract class LazyLoadFragment extends Fragment {
    protected boolean attached;
    protected boolean initialized;
    protected Bundle savedArgs;
    protected ChildFragmentListener parentListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint changes nothing; the hooks run only on becoming visible.
        if (isVisibleToUser) {
            FragmentActivity host = getActivity();
            // A host that is not a listener leaves any earlier parentListener in place.
            if (host instanceof ChildFragmentListener) {
                parentListener = (ChildFragmentListener) host;
            }
            if (parentListener != null) {
                parentListener.onChildAttached(this);
            }

            // Before onActivityCreated nothing more happens here; onActivityCreated checks the
            // hint and runs the hooks at that point instead.
            if (attached) {
                if (!initialized) {
                    initialized = true;
                    onFirstVisible(savedArgs);
                }
                onLazyInit(savedArgs);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept so that hooks fired later from setUserVisibleHint receive the same restored state.
        this.savedArgs = savedInstanceState;
        attached = true;

        if (getUserVisibleHint()) {
            if (!initialized) {
                initialized = true;
                onFirstVisible(savedArgs);
            }
            onLazyInit(savedArgs);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Reset a private Fragment field through reflection
        try {
            // Clears the Fragment superclass field mChildFragmentManager by name. If that field is
            // not found, the exception is only printed.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onLazyInit(Bundle savedInstanceState) {

    }

    protected void onFirstVisible(Bundle savedInstanceState) {

    }

    public void onNewIntent(Intent intent) {

    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public android.content.Context getHostContext() {
        return getContext();
    }

    /**
     * Starts the intent's screen from this fragment's activity, if it still has one.
     */
    public void openIntent(Intent intent) {
        if (getActivity() != null) {
            startActivity(intent);
        }
    }

    public boolean handleBackPressed() {
        boolean handled = false;
        Fragment parent = getParentFragment();
        // Returns true, after posting MainTabEvent(0) on the default EventBus, for a ToolsFragment
        // or for any child of the three listed fragments. Otherwise it returns false, so the
        // caller handles back itself.
        if (this instanceof ToolsFragment || parent instanceof AppsFragment || parent instanceof AppsTabFragment || parent instanceof DiscoverFragment) {
            EventBus.getDefault().post(new MainTabEvent(0));
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NineAppsApplication.logEvent(this);
    }

    public interface ChildFragmentListener {
        void onChildAttached(LazyLoadFragment child);
    }
}
