/*
 * A ButterKnife binder for ToolsViewHolder. bind finds the icon and label views in the source by
 * id and casts them into the holder's fields. unbind nulls both fields.
 */
package com.mobile.indiapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class ToolsAdapter$ToolsViewHolder$$ViewBinder<T extends ToolsAdapter.ToolsViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the layout lacks
        // this id.
        view = finder.findRequiredView(source, R.id.imageview_tools_home_tool_item_icon, "field 'mImageviewToolsHomeToolItemIcon'");
        target.mImageviewToolsHomeToolItemIcon = finder.castView(view, R.id.imageview_tools_home_tool_item_icon, "field 'mImageviewToolsHomeToolItemIcon'");
        view = finder.findRequiredView(source, R.id.textview_tools_home_tool_item_text, "field 'mTextviewToolsHomeToolItemText'");
        target.mTextviewToolsHomeToolItemText = finder.castView(view, R.id.textview_tools_home_tool_item_text, "field 'mTextviewToolsHomeToolItemText'");
    }

    /**
     * Clearing the fields drops the holder's references to the views.
     */
    @Override public void unbind(T target) {
        target.mImageviewToolsHomeToolItemIcon = null;
        target.mTextviewToolsHomeToolItemText = null;
    }
}
