/*
 * Shows up to three pages of two Agility items each in one banner row. The constructor looks up
 * three sub-layouts and wraps each in an AgilityItemHolder that shares the same request manager
 * and module type. bind splits the list into consecutive pairs, hands each full pair to its item
 * holder and hides the holders left over.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;

import com.mobile.indiapp.bean.Agility;
import com.obogeap.mogen.R;

import java.util.List;

public class AgilityHolder extends BaseBannerHolder {

    private List<Agility> agilities;
    private com.bumptech.glide.RequestManager requestManager;
    private Context context;

    private AgilityItemHolder firstItemHolder;
    private AgilityItemHolder secondItemHolder;
    private AgilityItemHolder thirdItemHolder;

    private View layout1;
    private View layout2;
    private View layout3;

    public AgilityHolder(Context context, View itemView, com.bumptech.glide.RequestManager requestManager, int moduleType) {
        super(itemView);
        init(context, requestManager, moduleType);
    }

    private void init(Context context, com.bumptech.glide.RequestManager requestManager, int moduleType) {
        this.requestManager = requestManager;
        this.context = context;

        layout1 = itemView.findViewById(R.id.agility1_layout);
        layout2 = itemView.findViewById(R.id.agility2_layout);
        layout3 = itemView.findViewById(R.id.agility3_layout);

        firstItemHolder = new AgilityItemHolder(this.context, layout1, this.requestManager, moduleType);
        secondItemHolder = new AgilityItemHolder(this.context, layout2, this.requestManager, moduleType);
        thirdItemHolder = new AgilityItemHolder(this.context, layout3, this.requestManager, moduleType);
    }

    public void bind(List<Agility> list, int pageInfo) {
        if (list == null) {
            return;
        }

        // Rebinding the same list instance is skipped, so icons are not reloaded. A different list
        // with equal contents is still bound again.
        if(this.agilities == list){
            return;
        }

        this.agilities = list;

        // Only whole pairs count, capped at three. For example, a list of 5 gives 2: items 0–1 and
        // 2–3 are shown, item 4 is dropped and the third holder is hidden.
        int count = Math.min(this.agilities.size() / 2, 3);
        for (int i = 0; i < 3; i++) {
            AgilityItemHolder itemHolder = getItemHolder(i);
            if (i < count) {
                List<Agility> subAgilities = getPageAgilities(this.agilities, i);
                itemHolder.bind(subAgilities, i, pageInfo);
            } else {
                itemHolder.hide();
            }
        }
    }

    /**
     * Maps 0, 1 and 2 to the three holders; any other index returns null. bind only asks for 0 to
     * 2.
     */
    private AgilityItemHolder getItemHolder(int position) {
        AgilityItemHolder itemHolder = null;
        switch (position) {
            case 0:
                itemHolder = firstItemHolder;
                break;
            case 1:
                itemHolder = secondItemHolder;
                break;
            case 2:
                itemHolder = thirdItemHolder;
                break;
        }
        return itemHolder;
    }

    public List<Agility> getPageAgilities(List<Agility> list, int page) {
        // Page p covers indices 2p and 2p+1. The upper bound is clipped to the list size, so a
        // trailing single item gives a one-element list.
        return list.subList(page * 2, Math.min(page * 2 + 2, list.size()));
    }
}
