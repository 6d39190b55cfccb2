/*
 * Shows one home tab as a big icon, a small icon and a caption, crossfaded by a single progress
 * value. init inflates the layout, finds the three children and reads two pixel offsets, and
 * setContent and the text setters fill the children. setProgress moves, scales and fades the
 * icons: at 0 only the big icon shows, and at 1 the small icon is full size in its resting place.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

public class HomeTabItemView extends RelativeLayout {
	/**
	 * Both interpolators are static and hold no per-call state, so one instance of each serves
	 * every tab.
	 */
	private static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
	private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
	private ImageView bigIcon;
	private ImageView smallIcon;
	private TextView desc;

	private int bigIconOffset;
	private int smallIconOffset;

	public HomeTabItemView(Context context) {
		this(context, null);
	}
	
	public HomeTabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.home_tab_item_layout,
				this);

		desc = (TextView) findViewById(R.id.desc);
		bigIcon = (ImageView) findViewById(R.id.icon_big);
		smallIcon = (ImageView) findViewById(R.id.icon_small);

		// getDimension returns pixels as a float, and the cast drops the fraction.
		bigIconOffset = (int) getResources().getDimension(R.dimen.home_icon_diff1);
		smallIconOffset = (int) getResources().getDimension(R.dimen.home_icon_diff2);

		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER);
	}

	public void setContent(int bigIconId, int smallIconId, int resId) {
		bigIcon.setImageResource(bigIconId);
		smallIcon.setImageResource(smallIconId);
		desc.setText(resId);
	}

	public void setText(int resId) {
		desc.setText(resId);
	}

	public void setText(String text) {
		desc.setText(text);
	}
	
	public void setTextColor(int color) {
		desc.setTextColor(color);
	}

	public TextView getDesc() {
		return desc;
	}
	
	public ImageView getBigIcon() {
		return bigIcon;
	}
	
	public ImageView getSmallIcon() {
		return smallIcon;
	}
	
	public void setIconClickListener(OnClickListener onClickListener) {
		// A null listener is ignored, so any listener set earlier stays in place. The same
		// listener goes on both icons and on this view, which are the three views isIconView
		// matches.
		if(null != onClickListener) {
			if(null != bigIcon) {
				bigIcon.setOnClickListener(onClickListener);
			}
			if(null != smallIcon) {
				smallIcon.setOnClickListener(onClickListener);
			}
			
			setOnClickListener(onClickListener);
		}
	}

	public boolean isIconView(View v) {
		return (v == bigIcon || v == smallIcon || v == this);
	}

	public void setProgress(float progress) {
		// At progress 0.5 the big icon moves down by half of bigIconOffset at scale 0.5. The small
		// icon sits half of smallIconOffset above its resting place, also at scale 0.5.
		ViewHelper.setTranslationY(bigIcon, bigIconOffset * progress);
		ViewHelper.setScaleX(bigIcon, 1 - progress);
		ViewHelper.setScaleY(bigIcon, 1 - progress);

		ViewHelper.setTranslationY(smallIcon, -(1 - progress) * smallIconOffset);
		ViewHelper.setScaleX(smallIcon, progress);
		ViewHelper.setScaleY(smallIcon, progress);

		// With its default factor the decelerate curve is 1-(1-x)^2. At progress 0.5, x is 0.6 and
		// the big icon's alpha is 1-0.84=0.16. The alpha reaches 0 near progress 0.83, and at 1
		// the curve gives 0.96, leaving alpha 0.04 on an icon already at scale 0. The small icon's
		// alpha is progress squared, so 0.25 at 0.5.
		float bigIconAlpha = 1 - decelerateInterpolator
				.getInterpolation(1.2f * progress);
		ViewHelper.setAlpha(bigIcon, Math.max(0, bigIconAlpha));
		ViewHelper.setAlpha(smallIcon,
				Math.min(1, accelerateInterpolator.getInterpolation(progress)));
	}
}
