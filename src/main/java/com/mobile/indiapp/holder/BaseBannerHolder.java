package com.mobile.indiapp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common base of the home and feed rows: a plain RecyclerView holder over its row view.
 */
public class BaseBannerHolder extends RecyclerView.ViewHolder {

    /**
     * Adds nothing to ViewHolder; subclasses read their row through itemView.
     */
    public BaseBannerHolder(View itemView) {
        super(itemView);
    }
}
