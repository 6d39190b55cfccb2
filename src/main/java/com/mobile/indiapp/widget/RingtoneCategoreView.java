/*
 * Inflates a ringtone category item layout into itself and hands its item container, cover image,
 * name and size text views to callers through getters, so that the callers fill in the content.
 * Both constructors run the same inflation, so the children exist as soon as the view is created.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obogeap.mogen.R;

public class RingtoneCategoreView extends FrameLayout{
    
    private FrameLayout itemLayout;
    private ImageView coverView;
    private TextView nameView;
    private TextView sizeView;
    
    public RingtoneCategoreView(Context context) {
        super(context);
        initViews(context);
    }

    public RingtoneCategoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached to this FrameLayout, so v is this view and the lookups search its
        // new children.
        View v = LayoutInflater.from(context).inflate(R.layout.discover_ringtone_category_item_layout,this,true);
        itemLayout = (FrameLayout) v.findViewById(R.id.layout_item);
        coverView = (ImageView) v.findViewById(R.id.iv_categore_cover);
        nameView = (TextView) v.findViewById(R.id.tv_categore_name);
        sizeView = (TextView) v.findViewById(R.id.tv_sub_size);
    }

    public FrameLayout getLayoutItem() {
        return itemLayout;
    }

    public ImageView getIvCover() {
        return coverView;
    }

    public TextView getTvName() {
        return nameView;
    }

    public TextView getTvSize() {
        return sizeView;
    }
}
