/*
 * A vertical, centred tab: an icon above a text label. initViews inflates the shared layout into
 * this view and caches both children. The setters change the icon, the label text or its colour,
 * and the getters expose the two children for further styling.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

public class TabItemView extends LinearLayout {

    protected ImageView iconView;
    protected TextView descView;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Runs from the constructor, so a subclass override executes before that subclass's own
        // field initialisers.
        initViews();
    }

    protected void initViews() {
        // Inflated with this view as the root and attached, so the layout's views go straight into
        // this LinearLayout before the two lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.tab_merge_layout, this);
        descView = (TextView) findViewById(R.id.desc);
        iconView = (ImageView) findViewById(R.id.icon);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setTabContent(int iconId,String desc){
        iconView.setImageResource(iconId);
        descView.setText(desc);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(int resId) {
        descView.setText(resId);
    }
    public void setText(String str) {
        descView.setText(str);
    }
    public void setTextColor(int color) {
        descView.setTextColor(color);
    }

    public ImageView getIcon(){
        return iconView;
    }

    public TextView getDesc(){
        return descView;
    }

}
