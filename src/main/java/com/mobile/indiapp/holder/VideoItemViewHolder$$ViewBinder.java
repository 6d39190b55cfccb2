/*
 * Fills the icon, title and more-button fields of a VideoItemViewHolder from its item view when
 * ButterKnife.bind runs, and nulls them on unbind. Each view is required and cast to its field's
 * type, so a missing id or a view of the wrong class fails at bind time.
 */
package com.mobile.indiapp.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class VideoItemViewHolder$$ViewBinder<T extends VideoItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'");
    target.mIvIcon = finder.castView(view, R.id.iv_icon, "field 'mIvIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
  }

  @Override public void unbind(T target) {
    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mIvMore = null;
  }
}
