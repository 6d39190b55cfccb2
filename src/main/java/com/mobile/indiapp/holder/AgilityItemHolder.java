/*
 * Binds one pair of Agility entries into a two-item layout and turns taps on them into link opens
 * plus statistics events. The root view may start as a ViewStub; it is inflated on the first bind
 * that has data, and its child views are looked up then, so calling hide before that only hides
 * the stub. Each bind stamps the entries with their position across the whole row and stores the
 * page offset. onClick later combines those with moduleType to build the statistics code passed to
 * the link opener.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.indiapp.bean.Agility;
import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.service.StatisticsManager;
import com.obogeap.mogen.R;

import java.util.List;

public class AgilityItemHolder implements View.OnClickListener {
    private View rootView;
    private View firstItem;
    private View secondItem;

    private ImageView firstIcon;
    private ImageView secondIcon;

    private TextView firstTitle;
    private TextView secondTitle;

    private com.bumptech.glide.RequestManager requestManager;
    private Context context;

    private int pageOffset;
    private int moduleType;

    /**
     * Time of the last accepted click; rejected clicks leave it unchanged.
     */
    private long lastClickTime;

    public AgilityItemHolder(Context context, View view, com.bumptech.glide.RequestManager requestManager, int moduleType) {
        init(context, view, requestManager, moduleType);
    }

    private void init(Context context, View view, com.bumptech.glide.RequestManager requestManager, int moduleType) {
        this.moduleType = moduleType;
        this.requestManager = requestManager;
        this.rootView = view;
        this.context = context;

        // A stub has no children yet, so the view lookup waits until bind inflates it.
        if (!(rootView instanceof ViewStub)) {
            bindViews(rootView);
        }
    }

    /**
     * Any lookup may return null if the layout lacks that id; the titles and item views are
     * null-checked before use.
     */
    private void bindViews(View view) {
        firstItem = view.findViewById(R.id.agility1);
        firstIcon = (ImageView) view.findViewById(R.id.icon1);
        firstTitle = (TextView) view.findViewById(R.id.title1);

        secondItem = view.findViewById(R.id.agility2);
        secondIcon = (ImageView) view.findViewById(R.id.icon2);
        secondTitle = (TextView) view.findViewById(R.id.title2);
    }

    public void bind(List<Agility> list, int position, int pageOffset) {
        // A pair needs both entries. A shorter list leaves the view in its previous state rather
        // than hiding it.
        if (list == null || list.size() < 2) {
            return;
        }

        // first
        if (rootView instanceof ViewStub) {
            // inflate puts the real layout in place of the stub and returns it. The result is
            // kept, so later binds skip this step.
            rootView = ((ViewStub) rootView).inflate();
            bindViews(rootView);
        }
        rootView.setVisibility(View.VISIBLE);
        this.pageOffset = pageOffset;

        Agility agility = list.get(0);
        if (agility != null) {
            // The first entry gets position * 2 + 1, and the second gets position * 2 + 2. For
            // example, position 2 gives 5 and 6.
            agility.position = 1 + position * 2;
            // Loads the icon with a placeholder and a 200 ms cross-fade.
            requestManager.asDrawable().
                    apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_flexible_tools)).
                    load(agility.iconUrl).
                    transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200)).
                    into(firstIcon);
            if (firstTitle != null) {
                firstTitle.setText(agility.title);
            }
            if (firstItem != null) {
                firstItem.setTag(agility);
                firstItem.setOnClickListener(this);
            }
        }

        // second
        Agility agility2 = list.get(1);
        if (agility2 != null) {
            agility2.position = 2 + position * 2;
            requestManager.asDrawable().
                    apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.common_flexible_tools)).
                    load(agility2.iconUrl).
                    transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200)).
                    into(secondIcon);
            if (secondTitle != null) {
                secondTitle.setText(agility2.title);
            }
            if (secondItem != null) {
                secondItem.setTag(agility2);
                secondItem.setOnClickListener(this);
            }
        }
    }

    public void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * A click within 200 ms of the last accepted click counts as too fast. For example, with
     * clicks at 0, 150 and 250 ms, the 150 ms click is dropped and the 250 ms click is accepted,
     * because it is measured from 0.
     */
    private boolean isClickTooFast() {
        boolean tooFast;
        if (System.currentTimeMillis() - lastClickTime < 200) {
            tooFast = true;
        } else {
            lastClickTime = System.currentTimeMillis();
            tooFast = false;
        }
        return tooFast;
    }

    @Override
    public void onClick(View v) {
        if (!isClickTooFast()) {
            final Agility agility = (Agility) v.getTag();
            if (agility != null && agility.content != null) {
                if (UriUtils.isAppLink(agility.content)) {
                    // The page offset is zero-based; the rank written into the statistics code is
                    // one-based.
                    int pageRank = pageOffset + 1;
                    String statCode = buildStatCode(agility, pageRank);
                    // The click is logged before the link opens, with the entry's row position
                    // filled in.
                    reportClick(statCode, agility.position);
                    // When the link carries a position tag, any position placeholder left in the
                    // code is filled in before the code becomes the referrer.
                    if (UriUtils.hasPositionTag(agility.content)) {
                        statCode = statCode.replace("{position}", String.valueOf(agility.position));
                    }

                    LinkOpener.openWithReferrer(context, agility.content, statCode);
                } else {
                    LinkOpener.open(context, agility.content);
                    reportItemShow(agility.id, moduleType);
                }
            }
        }
    }


    /**
     * Fills the three placeholders of the template with the item id, the fixed value 3 and the
     * module type, then logs the result under event 10001.
     */
    private void reportItemShow(long itemId, int moduleType) {
        String control = "115_{入口ID}_{位置}_{资源模块}_0";
        control = control.replace("{入口ID}", String.valueOf(itemId)).
                replace("{位置}", "3").
                replace("{资源模块}", String.valueOf(moduleType));
        StatisticsManager.getInstance().logEvent("10001", control);
    }

    /**
     * Substitutes the entry's position into the code's placeholder. A null code, which
     * buildStatCode returns for module types other than 1 to 3, logs nothing.
     */
    private void reportClick(String statCode, int index) {
        if (statCode == null) {
            return;
        }
        StatisticsManager.getInstance().logEvent("10001", statCode.replace("{position}", String.valueOf(index)));
    }

    /**
     * Module type 1 gets a code holding the item id, with the page rank already in the position
     * slot. Types 2 and 3 put the page rank in the module-order slot and keep the position
     * placeholder for later. For example, type 2 with rank 2 gives "6_4_2_2_{position}".
     */
    private String buildStatCode(Agility agility, int pageRanking) {
        String statCode = null;
        if (moduleType == 1) {
            statCode = "55_f2_f3_f4_{position}";
            statCode = statCode.replace("f2", String.valueOf(agility.id)).
                    replace("f3", "0").
                    replace("f4", String.valueOf(13)).
                    replace("{position}", String.valueOf(pageRanking));
        } else if (moduleType == 2) {
            statCode = "6_4_2_{moduleOrderIndex}_{position}";
            statCode = statCode.replace("{moduleOrderIndex}", String.valueOf(pageRanking));
        } else if (moduleType == 3) {
            statCode = "6_5_2_{moduleOrderIndex}_{position} ";
            statCode = statCode.replace("{moduleOrderIndex}", String.valueOf(pageRanking));
        }

        return statCode;
    }

}
