/*
 * Binds the five annotated view fields of FileManagerFilePageCommonFragment to views found by
 * resource id in the given source, and clears them again in unbind.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class FileManagerFilePageCommonFragment$$ViewBinder<T extends FileManagerFilePageCommonFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required: findRequiredView throws when the id is missing from the
        // source, and its message uses the quoted field name. castView then casts to the field's
        // declared type, while plain View fields take the view as it is.
        View view;
        view = finder.findRequiredView(source, R.id.recyclerview_setting_file_manager_common, "field \'rlFileManagerCommon\'");
        target.rlFileManagerCommon = finder.castView(view, R.id.recyclerview_setting_file_manager_common, "field \'rlFileManagerCommon\'");
        view = finder.findRequiredView(source, R.id.divider_view_bg, "field \'dividerViewBg\'");
        target.dividerViewBg = view;
        view = finder.findRequiredView(source, R.id.file_header_text, "field \'fileHeaderText\'");
        target.fileHeaderText = finder.castView(view, R.id.file_header_text, "field \'fileHeaderText\'");
        view = finder.findRequiredView(source, R.id.divider_line, "field \'dividerLine\'");
        target.dividerLine = view;
        view = finder.findRequiredView(source, R.id.file_manager_header_content_layout, "field \'fileManagerHeaderContentLayout\'");
        target.fileManagerHeaderContentLayout = finder.castView(view, R.id.file_manager_header_content_layout, "field \'fileManagerHeaderContentLayout\'");
    }

    @Override
    public void unbind(T target) {
        // Only the view references are dropped, so the fragment keeps no views after its layout is
        // gone; its other fields are untouched.
        target.rlFileManagerCommon = null;
        target.dividerViewBg = null;
        target.fileHeaderText = null;
        target.dividerLine = null;
        target.fileManagerHeaderContentLayout = null;
    }
}
