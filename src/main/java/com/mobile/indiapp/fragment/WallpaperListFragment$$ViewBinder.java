/*
 * Fills WallpaperListFragment's three view fields from a view tree by id and routes the download
 * button's clicks to its onClick; unbind clears the same fields. Every lookup is required, so a
 * layout missing any of these ids fails at bind time with a message that names the field.
 */
package com.mobile.indiapp.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.xrecycler.XRecyclerView;
import com.obogeap.mogen.R;

public class WallpaperListFragment$$ViewBinder<T extends WallpaperListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (XRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.wallpaper_recycle_down_recycler_view, "field 'mRecyclerView'"), R.id.wallpaper_recycle_down_recycler_view, "field 'mRecyclerView'");
        target.mDownLineView = (View) finder.findRequiredView(source, R.id.wallpaper_down_line_view, "field 'mDownLineView'");
        // One lookup serves both the button field and its click listener.
        View view = (View) finder.findRequiredView(source, R.id.wallpaper_down_list_download_view, "field 'mDownListDownloadView' and method 'onClick'");
        target.mDownListDownloadView = (Button) finder.castView(view, R.id.wallpaper_down_list_download_view, "field 'mDownListDownloadView'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the fields so the fragment no longer holds its old views.
        target.mRecyclerView = null;
        target.mDownLineView = null;
        target.mDownListDownloadView = null;
    }
}
