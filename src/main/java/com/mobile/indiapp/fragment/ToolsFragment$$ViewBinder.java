/*
 * Connects a ToolsFragment to the views of its inflated layout and releases them again. bind looks
 * up each required view by resource id through ButterKnife's Finder, casts it to the type of the
 * matching fragment field and stores it there. Two of those views also get click listeners that
 * call back into the fragment. unbind sets the same fourteen fields back to null. bind has to run
 * before the fragment reads any of these fields, and after unbind the fragment's null checks, such
 * as the one in refreshUpdateViews, are what keep later callbacks from touching the views.
 */
package com.mobile.indiapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.indiapp.widget.MagicProgressBar;
import com.obogeap.mogen.R;

/**
 * The type parameter lets the same binder fill the fields of ToolsFragment or a subclass. It
 * writes the fields directly from this package, so they cannot be made private.
 */
public class ToolsFragment$$ViewBinder<T extends ToolsFragment> implements ButterKnife.ViewBinder<T> {

    public ToolsFragment$$ViewBinder() {
    }

    /**
     * findRequiredView throws when the source has no view with the id, and castView throws when
     * the view is not of the field's type. The quoted text names the field, and any method
     * attached to the view, in that error. Lookups run in the order written, so the first failure
     * stops binding and leaves the later fields unset.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mViewToolsHomePhoneIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_phone_icon, "field 'mViewToolsHomePhoneIcon'"), R.id.view_tools_home_phone_icon, "field 'mViewToolsHomePhoneIcon'");
        target.mViewToolsHomePhoneSizeStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_phone_size_status, "field 'mViewToolsHomePhoneSizeStatus'"), R.id.view_tools_home_phone_size_status, "field 'mViewToolsHomePhoneSizeStatus'");
        target.mMagicprogressbarToolsHomePhoneSize = (MagicProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.magicprogressbar_tools_home_phone_size, "field 'mMagicprogressbarToolsHomePhoneSize'"), R.id.magicprogressbar_tools_home_phone_size, "field 'mMagicprogressbarToolsHomePhoneSize'");
        target.mViewToolsHomePhoneLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_phone_layout, "field 'mViewToolsHomePhoneLayout'"), R.id.view_tools_home_phone_layout, "field 'mViewToolsHomePhoneLayout'");
        target.mViewToolsHomeSdcardIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_sdcard_icon, "field 'mViewToolsHomeSdcardIcon'"), R.id.view_tools_home_sdcard_icon, "field 'mViewToolsHomeSdcardIcon'");
        target.mViewToolsHomeSdcardSizeStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_sdcard_size_status, "field 'mViewToolsHomeSdcardSizeStatus'"), R.id.view_tools_home_sdcard_size_status, "field 'mViewToolsHomeSdcardSizeStatus'");
        target.mViewToolsHomeSdcardSize = (MagicProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_sdcard_size, "field 'mViewToolsHomeSdcardSize'"), R.id.view_tools_home_sdcard_size, "field 'mViewToolsHomeSdcardSize'");
        target.mViewToolsHomeSdcardLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_sdcard_layout, "field 'mViewToolsHomeSdcardLayout'"), R.id.view_tools_home_sdcard_layout, "field 'mViewToolsHomeSdcardLayout'");
        target.mViewToolsHomeUpdateCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_update_count, "field 'mViewToolsHomeUpdateCount'"), R.id.view_tools_home_update_count, "field 'mViewToolsHomeUpdateCount'");
        target.mViewToolsHomeAppUpdateIcon = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_app_update_icon, "field 'mViewToolsHomeAppUpdateIcon'"), R.id.view_tools_home_app_update_icon, "field 'mViewToolsHomeAppUpdateIcon'");
        // The view is kept in a local because it both fills a field and receives a listener; the
        // same local is reused for the update row below.
        View view = (View) finder.findRequiredView(source, R.id.view_tools_home_update_all, "field 'mViewToolsHomeUpdateAll' and method 'updateAllApps'");
        target.mViewToolsHomeUpdateAll = (TextView) finder.castView(view, R.id.view_tools_home_update_all, "field 'mViewToolsHomeUpdateAll'");
        // Each listener holds its own reference to the target fragment, independent of the bound
        // fields.
        view.setOnClickListener(new UpdateAllClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.view_tools_home_update, "field 'mViewToolsHomeUpdate' and method 'goAppUpdateActivity'");
        target.mViewToolsHomeUpdate = (RelativeLayout) finder.castView(view, R.id.view_tools_home_update, "field 'mViewToolsHomeUpdate'");
        view.setOnClickListener(new GoAppUpdateClickListener(target));
        target.mViewToolsHomeToolGrid = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.view_tools_home_tool_grid, "field 'mViewToolsHomeToolGrid'"), R.id.view_tools_home_tool_grid, "field 'mViewToolsHomeToolGrid'");
        target.mViewUpdateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_update_text, "field 'mViewUpdateText'"), R.id.view_update_text, "field 'mViewUpdateText'");
    }

    /**
     * Only nulls the fourteen fields; the click listeners attached in bind stay on their views.
     */
    public void unbind(T target) {
        target.mViewToolsHomePhoneIcon = null;
        target.mViewToolsHomePhoneSizeStatus = null;
        target.mMagicprogressbarToolsHomePhoneSize = null;
        target.mViewToolsHomePhoneLayout = null;
        target.mViewToolsHomeSdcardIcon = null;
        target.mViewToolsHomeSdcardSizeStatus = null;
        target.mViewToolsHomeSdcardSize = null;
        target.mViewToolsHomeSdcardLayout = null;
        target.mViewToolsHomeUpdateCount = null;
        target.mViewToolsHomeAppUpdateIcon = null;
        target.mViewToolsHomeUpdateAll = null;
        target.mViewToolsHomeUpdate = null;
        target.mViewToolsHomeToolGrid = null;
        target.mViewUpdateText = null;
    }

    /**
     * Sends a click on the update-all view to updateAllApps. As a DebouncingOnClickListener it
     * calls doClick only for clicks that are not part of a rapid repeat.
     */
    class UpdateAllClickListener extends DebouncingOnClickListener {
        private T target;

        UpdateAllClickListener(T target) {
            this.target = target;
        }

        public void doClick(View v) {
            this.target.updateAllApps();
        }
    }

    /**
     * Sends a click on the update row to goAppUpdateActivity, with the same debouncing as the
     * update-all listener.
     */
    class GoAppUpdateClickListener extends DebouncingOnClickListener {
        private T target;

        GoAppUpdateClickListener(T target) {
            this.target = target;
        }

        public void doClick(View v) {
            this.target.goAppUpdateActivity();
        }
    }
}
