/*
 * Row holder whose item view is a ViewGroup with three fixed children plus a variable number of
 * sub-item views borrowed from a shared ObjectPool. setSubItemCount compares the current count
 * with the wanted count and calls addViews or removeViews for the difference. subItemViews records
 * the borrowed views in insertion order, so they are removed and returned to the pool last-in
 * first-out.
 */
package com.mobile.indiapp.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.indiapp.common.ObjectPool;
import com.obogeap.mogen.R;

import java.util.ArrayList;

public class VideoItemViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_icon)
    public ImageView mIvIcon;
    @Bind(R.id.tv_title)
    public TextView mTvTitle;
    @Bind(R.id.iv_more)
    public ImageView mIvMore;

    /**
     * The pool is shared with other holders, so views released here can be acquired by another
     * row.
     */
    private ObjectPool<View> viewPool;

    public ArrayList<View> subItemViews = new ArrayList<>();


    public VideoItemViewHolder(View itemView, ObjectPool<View> viewPool) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.viewPool = viewPool;
    }


    public void addViews(ViewGroup viewGroup, int numberOfViews) {
        for (int i = 0; i < numberOfViews; ++i) {
            View view = viewPool.acquire();
            subItemViews.add(view);
            // Inserting at childCount minus 2 keeps the last two fixed children at the end, so
            // each new sub-item goes just before them.
            viewGroup.addView(view, viewGroup.getChildCount()-2);
        }
    }

    public void removeViews(ViewGroup viewGroup, int numberOfViews) {
        for (int i = 0; i < numberOfViews; ++i) {
            // Removes the most recently added sub-item first. numberOfViews must not exceed the
            // size of subItemViews.
            View view = subItemViews.remove(subItemViews.size() - 1);
            viewGroup.removeView(view);
            viewPool.release(view);
        }
    }

    public void setSubItemCount(int numberOfViewsToUse) {
        ViewGroup viewGroup = (ViewGroup) itemView;

        // We have three child views which are not going to be reused
        int childrenToSkip = 3;
        // Assumes every child beyond the three fixed ones came from addViews. For example, with 5
        // children and a request for 4, the current count is 2, so two views are added; a request
        // for 1 removes one.
        int currentNumberOfViews = viewGroup.getChildCount() - childrenToSkip;

        if (currentNumberOfViews > numberOfViewsToUse) {
            removeViews(viewGroup, currentNumberOfViews - numberOfViewsToUse);
        } else if (currentNumberOfViews < numberOfViewsToUse) {
            addViews(viewGroup, numberOfViewsToUse - currentNumberOfViews);
        }
    }
}
