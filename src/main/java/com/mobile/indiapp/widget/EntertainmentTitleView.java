/*
 * Title bar that inflates its layout into itself and exposes the icon, title, underline and "more"
 * area through getters. Callers fill in and wire up those views.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obogeap.mogen.R;

public class EntertainmentTitleView extends FrameLayout {
	private ImageView iconView;
	private TextView titleView;
	private View underLineView;
	private RelativeLayout moreLayout;

	public EntertainmentTitleView(Context context) {
		super(context);
		initViews(context);
	}

	public EntertainmentTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Inflates with attach set to true, so the layout's views become children of this frame. If an
	 * id is missing from the layout, its getter returns null.
	 */
	private void initViews(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.entertainment_title_layout, this, true);
		iconView = (ImageView) view.findViewById(R.id.iv_icon);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		underLineView = view.findViewById(R.id.title_under_line);
		moreLayout = (RelativeLayout) view.findViewById(R.id.layout_more);
	}

	public View getUnderLineView() {
		return underLineView;
	}

	public ImageView getIvIcon() {
		return iconView;
	}

	public TextView getTvTitle() {
		return titleView;
	}

	public RelativeLayout getLayoutMore() {
		return moreLayout;
	}

}
