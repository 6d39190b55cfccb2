/*
 * A ButterKnife binder for VideoItemViewHolder. It finds the required videoItem1 view, casts it to
 * VideoItemView on bind, and nulls that field on unbind.
 */
package com.mobile.indiapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.indiapp.widget.VideoItemView;
import com.obogeap.mogen.R;

public class VideoTabAdapter$VideoItemViewHolder$$ViewBinder<T extends VideoTabAdapter.VideoItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoItem1, "field 'videoItem1'");
    target.videoItem1 = finder.<VideoItemView>castView(view, R.id.videoItem1, "field 'videoItem1'");
  }

  @Override public void unbind(T target) {
    target.videoItem1 = null;
  }
}
