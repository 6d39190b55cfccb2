/*
 * Binds the six view fields of FileManagerFragment by resource id and sends clicks on the
 * delete-all button to the fragment's onClick(); unbind nulls the fields again. Every lookup is
 * required, so bind must run on an inflated layout that holds all six ids.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obogeap.mogen.R;

public class FileManagerFragment$$ViewBinder<T extends FileManagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sliding_file_manager_tab, "field \'mSlidingFileManagerTab\'");
        target.mSlidingFileManagerTab = finder.castView(view, R.id.sliding_file_manager_tab, "field \'mSlidingFileManagerTab\'");
        view = finder.findRequiredView(source, R.id.viewpager_file_manager, "field \'mViewpagerFileManager\'");
        target.mViewpagerFileManager = finder.castView(view, R.id.viewpager_file_manager, "field \'mViewpagerFileManager\'");
        view = finder.findRequiredView(source, R.id.textview_file_manager_item_selected_title, "field \'textviewFileManagerItemSelectedTitle\'");
        target.textviewFileManagerItemSelectedTitle = finder.castView(view, R.id.textview_file_manager_item_selected_title, "field \'textviewFileManagerItemSelectedTitle\'");
        // The description names both the field and the click method, so a missing button reports
        // both bindings in one error.
        view = finder.findRequiredView(source, R.id.button_tools_file_manager_delete_all, "field \'buttonToolsFileManagerDeleteAll\' and method \'onClick\'");
        target.buttonToolsFileManagerDeleteAll = finder.castView(view, R.id.button_tools_file_manager_delete_all, "field \'buttonToolsFileManagerDeleteAll\'");
        // DebouncingOnClickListener drops further clicks that arrive before the previous click has
        // been handled, so a quick double tap runs onClick() once and does not toggle delete mode
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.rl_file_manager_delete_all_layout, "field \'rlFileManagerDeleteAllLayout\'");
        target.rlFileManagerDeleteAllLayout = finder.castView(view, R.id.rl_file_manager_delete_all_layout, "field \'rlFileManagerDeleteAllLayout\'");
        view = finder.findRequiredView(source, R.id.file_manager_shader, "field \'fileManagerShader\'");
        target.fileManagerShader = view;
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener stays on the button view until that view
        // is discarded.
        target.mSlidingFileManagerTab = null;
        target.mViewpagerFileManager = null;
        target.textviewFileManagerItemSelectedTitle = null;
        target.buttonToolsFileManagerDeleteAll = null;
        target.rlFileManagerDeleteAllLayout = null;
        target.fileManagerShader = null;
    }
}
