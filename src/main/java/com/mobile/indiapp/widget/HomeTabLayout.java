/*
 * Arranges five home tabs in a row, shrinks and shifts them together by one scroll value, and
 * turns a tap on a tab into opening that tab's link plus a statistics report. initView inflates
 * the tabs, gives them built-in icons and captions, and makes this layout the click listener of
 * every tab. setHeadAgilitys stores a list of HeadAgility entries whose icons are loaded through
 * Glide and whose captions replace the built-in ones, matched to the tabs by index. onClick uses
 * the same index to choose which entry to open. setRequestManager must be called before any list
 * with icon URLs arrives.
 */
package com.mobile.indiapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.RequestManager;
import com.mobile.indiapp.bean.HeadAgility;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.nineoldandroids.view.ViewHelper;
import com.obogeap.mogen.R;

import java.util.List;

public class HomeTabLayout extends LinearLayout implements View.OnClickListener {
	private HomeTabItemView bestTab;
	private HomeTabItemView categoryTab;
	private HomeTabItemView gameTab;
	private HomeTabItemView musicTab;
	private HomeTabItemView databackTab;

	private float scrollProgress;
	private int marginOffset1;
	private int marginOffset2;

	private List<HeadAgility> headAgilities;
	private RequestManager requestManager;

	public HomeTabLayout(Context context) {
		this(context, null);
	}

	public HomeTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.home_tab_layout,
				this);

		categoryTab = (HomeTabItemView) findViewById(R.id.category);
		bestTab = (HomeTabItemView) findViewById(R.id.best);
		gameTab = (HomeTabItemView) findViewById(R.id.game);
		musicTab = (HomeTabItemView) findViewById(R.id.music);
		databackTab = (HomeTabItemView) findViewById(R.id.databack);

		categoryTab.setContent(R.drawable.home_tab_best, R.drawable.home_tab_small_best, R.string.home_tab_best);
		bestTab.setContent(R.drawable.home_tab_category, R.drawable.home_tab_small_category, R.string.home_tab_category);
		gameTab.setContent(R.drawable.home_tab_game, R.drawable.home_tab_small_game, R.string.home_tab_game);
		musicTab.setContent(R.drawable.home_tab_music, R.drawable.home_tab_small_music, R.string.home_tab_music);
		databackTab.setContent(R.drawable.home_tab_databack, R.drawable.home_tab_small_databack, R.string.home_tab_databack);

		// Each tab forwards clicks on its big icon, its small icon and itself to this layout.
		// onClick then identifies the tab through isIconView.
		categoryTab.setIconClickListener(this);
		bestTab.setIconClickListener(this);
		gameTab.setIconClickListener(this);
		musicTab.setIconClickListener(this);
		databackTab.setIconClickListener(this);

		marginOffset1 = (int) getResources().getDimension(
				R.dimen.home_tab_margin1);
		marginOffset2 = (int) getResources().getDimension(
				R.dimen.home_tab_margin2);
		// The same pixel size pads the left, right and bottom; the top gets no padding.
		int paddingBottom = (int) getResources().getDimension(R.dimen.home_tab_padding);
		setPadding(paddingBottom, 0, paddingBottom, paddingBottom);

		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(HORIZONTAL);
		setScrollProgress(0);
	}

	public void setRequestManager(RequestManager requestManager) {
		this.requestManager = requestManager;
	}
	
	public void setHeadAgilitys(List<HeadAgility> headAgilitys) {
		// A null or empty list is ignored, and any earlier list stays in use for bindTabs and
		// onClick.
		if (headAgilitys != null && !headAgilitys.isEmpty()) {
			this.headAgilities = headAgilitys;
			bindTabs();
		}
	}

	public void bindTabs() {
		// Entry i updates the tab that getTabAt(i) returns. Entries past index 4 have no tab and
		// are skipped, as are null entries. Where a URL or title is empty, the tab keeps what it
		// already shows.
		int count = headAgilities.size();
		for (int i = 0; i < count; ++i) {
			HeadAgility headAgility = headAgilities.get(i);
			HomeTabItemView tabItemView = getTabAt(i);

			if (tabItemView != null && headAgility != null) {
				if (!TextUtils.isEmpty(headAgility.bigIconUrl)) {
					// requestManager is dereferenced here, so it must already be set when any
					// entry carries an icon URL.
					this.requestManager.asDrawable().load(headAgility.bigIconUrl)
							.into(new BigIconLoadTarget(this, tabItemView.getBigIcon(), tabItemView));
				}

				if (!TextUtils.isEmpty(headAgility.iconUrl)) {
					this.requestManager.asDrawable().load(headAgility.iconUrl)
							.into(new SmallIconLoadTarget(this, tabItemView.getSmallIcon(), tabItemView));
				}

				if (!TextUtils.isEmpty(headAgility.title)) {
					tabItemView.setText(headAgility.title);
				}
			}
		}
	}
	
	private HomeTabItemView getTabAt(int index) {
		HomeTabItemView tabItemView = null;
		// The index order is category, best, game, music, databack, matching onClick's positions 0
		// to 4. Any other index returns null.
		switch (index) {
		case 0:
			tabItemView = categoryTab;
			break;
		case 1:
			tabItemView = bestTab;
			break;
		case 2:
			tabItemView = gameTab;
			break;
		case 3:
			tabItemView = musicTab;
			break;
 		case 4:
			tabItemView = databackTab;
			break;
		default:
			break;
		}
		
		return tabItemView;
	}

	public void setScrollProgress(float progress) {
		// The work is skipped when the value is unchanged. Every tab gets the same progress. best
		// and music then shift down by marginOffset1 times progress and game by marginOffset2,
		// while category and databack stay put. For example, at progress 0.5 with a marginOffset1
		// of 20 px, best moves 10 px.
		if (scrollProgress != progress) {
			categoryTab.setProgress(progress);
			bestTab.setProgress(progress);
			gameTab.setProgress(progress);
			musicTab.setProgress(progress);
			databackTab.setProgress(progress);

			ViewHelper.setTranslationY(bestTab, marginOffset1 * progress);
			ViewHelper.setTranslationY(gameTab, marginOffset2 * progress);
			ViewHelper.setTranslationY(musicTab, marginOffset1 * progress);
			scrollProgress = progress;
		}
	}

	@Override
	public void onClick(View v) {
		// A view that matches no tab falls back to position 0 and opens the first entry.
		int position = 0;

		if (categoryTab.isIconView(v)) {
			position = 0;
		} else if (bestTab.isIconView(v)) {
			position = 1;
		} else if (gameTab.isIconView(v)) {
			position = 2;
		} else if (musicTab.isIconView(v)) {
			position = 3;
		} else if(databackTab.isIconView(v)) {
			position = 4;
		}

		// Nothing happens without a list, without an entry at that position, or without content.
		// An app link gets an exposure report and an open tagged with the stat string. Any other
		// content opens without a tag and is reported as a tab click.
		if (headAgilities != null && position < headAgilities.size()) {
			HeadAgility headAgility = headAgilities.get(position);
			if (headAgility != null && headAgility.content != null) {
				if (UriUtils.isAppLink(headAgility.content)) {
					reportTabExposure(headAgility);
					LinkOpener.open(getContext(), headAgility.content,
							buildTabStatContent(headAgility, position));
				} else {
					LinkOpener.open(getContext(), headAgility.content);
					reportTabClick( headAgility.id);
				}
			}
		}
	}

	private void reportTabExposure(HeadAgility headAgility) {
		// With id 12 this reports "55_12_0_5_0" under event 10001. buildTabStatContent builds the
		// identical string for the link opener.
		String content = "55_f2_f3_f4_{position}";
		content = content.replace("f2", String.valueOf(headAgility.id));
		content = content.replace("f3", "0");
		content = content.replace("f4", "5");
		content = content.replace("{position}", "0");
		StatisticsManager.getInstance().report("10001", content);
	}

	private String buildTabStatContent(HeadAgility headAgility, int position) {
		String content = "55_f2_f3_f4_{position}";
		content = content.replace("f2", String.valueOf(headAgility.id));
		content = content.replace("f3", "0");
		content = content.replace("f4", "5");
		content = content.replace("{position}", "0");
		return content;
	}
	
	private void reportTabClick(long resId) {
		// The three braced placeholders become the id, 2 and 1 in turn, so id 12 reports
		// "115_12_2_1_0" under event 10001.
		String content = "115_{入口ID}_{位置}_{资源模块}_0";
		content = content.replace("{入口ID}", String.valueOf(resId));
		content = content.replace("{位置}", "2");
		content = content.replace("{资源模块}", "1");
		StatisticsManager.getInstance().report("10001", content);
	}
}
