/*
 * Wraps a SpecialCardLayout in a list row: bind hands the layout the special, the module position
 * and the Glide RequestManager, along with the row position shifted to 1-based.
 */
package com.mobile.indiapp.holder;

import android.content.Context;
import android.view.View;

import com.mobile.indiapp.bean.AppSpecial;
import com.mobile.indiapp.widget.SpecialCardLayout;
import com.obogeap.mogen.R;

public class SpecialCardHolder extends BaseBannerHolder
{
    private SpecialCardLayout cardLayout;

    private com.bumptech.glide.RequestManager glide;

    private AppSpecial special;
    private int outerPosition;

    public SpecialCardHolder(Context context, View itemView, com.bumptech.glide.RequestManager glide)
    {
        super(itemView);
        bindViews(context, glide);
    }

    private void bindViews(Context context, com.bumptech.glide.RequestManager glide)
    {
        this.glide = glide;
        cardLayout = (SpecialCardLayout)itemView.findViewById(R.id.scroll_special_layout);
    }

    public void bind(int modulePosition, AppSpecial special, int position)
    {
        // A null special, or the same instance as last time, changes nothing; e.g. row position 0
        // reaches the layout as outer position 1.
        if (special != null && special != this.special)
        {
            this.outerPosition = position;
            this.special = special;
            cardLayout.setOuterPosition(this.outerPosition + 1);
            cardLayout.bindSpecial(modulePosition, special, glide);
        }
    }
}
