/*
 * Base class for discover rows that have an icon, a title, a "more" area and a clickable content
 * area. The constructor binds those views through ButterKnife and stores a key, the request
 * manager and the item view's context. bind sets the title and the row click listener, then passes
 * the list and the type-specific parameters to the subclass's bindData.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obogeap.mogen.R;

import java.util.List;

public abstract class DiscoverFeatureHolder<Type, Params> extends BaseBannerHolder {
    @Bind(R.id.iv_icon)
    protected ImageView mIconView;
    @Bind(R.id.tv_title)
    protected TextView mTitleView;
    @Bind(R.id.layout_more)
    protected View mMoreView;
    @Bind(R.id.row_main_layout)
    protected View mContentView;

    protected com.bumptech.glide.RequestManager mRequestManager;
    protected Context mContext;
    /**
     * Set once in the constructor and read only through getKey; this class itself does not use it.
     */
    private String key;

    public final String getKey() {
        return key;
    }

    public DiscoverFeatureHolder(View itemView, String key, com.bumptech.glide.RequestManager requestManager) {
        super(itemView);
        // Binding must happen here, before bind touches the view fields.
        ButterKnife.bind(this, itemView);
        this.key = key;
        this.mRequestManager = requestManager;
        mContext = itemView.getContext();
    }

    /**
     * Final, so every subclass gets the title and row click handling before its own bindData
     * runs.
     */
    public final void bind(String title, List<Type> list, Params params) {
        mTitleView.setText(title);
        // A new listener wrapping this holder is set on every bind.
        mContentView.setOnClickListener(new DiscoverClickListener(this));
        bindData(title, list, params);
    }

    /**
     * Called last in bind, after the title and click listener are set. Type is the item type, and
     * Params carries whatever extra data a subclass needs.
     */
    protected abstract void bindData(String title, List<Type> list, Params params);

}
