/*
 * Connects each view field of DiscoverMusicListFragment to its view in an inflated layout, and
 * clears those fields again later. bind looks up each field's view by resource id in source
 * through the finder, casts it to the field's type and stores it on target. The finder stops with
 * an error naming the field if a view is absent. unbind sets the same seven fields to null. bind
 * has to run before the fragment reads any of these fields.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class DiscoverMusicListFragment$$ViewBinder<T extends DiscoverMusicListFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text only labels the field in the finder's error message; the view itself is
        // found by the id.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.layout_cd_cover, "field 'layoutCDCover'");
        target.layoutCDCover = finder.castView(view, R.id.layout_cd_cover, "field 'layoutCDCover'");
        view = finder.findRequiredView(source, R.id.iv_cd_cover, "field 'ivCDCover'");
        target.ivCDCover = finder.castView(view, R.id.iv_cd_cover, "field 'ivCDCover'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_music_count, "field 'tvMusicCount'");
        target.tvMusicCount = finder.castView(view, R.id.tv_music_count, "field 'tvMusicCount'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_singer, "field 'tvSinger'");
        target.tvSinger = finder.castView(view, R.id.tv_singer, "field 'tvSinger'");
    }

    @Override public void unbind(T target) {
        // Dropping these references lets the views be released while the fragment object lives on;
        // any read after this sees null.
        target.mRecyclerView = null;
        target.layoutCDCover = null;
        target.ivCDCover = null;
        target.tvName = null;
        target.tvMusicCount = null;
        target.tvDate = null;
        target.tvSinger = null;
    }
}
