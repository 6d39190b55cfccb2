/*
 * Binds ChildHeaderBar's header views and attaches click listeners to four of them. bind finds
 * each required id, casts it to the field's type and stores it. The navigation button and the
 * three right buttons each get a listener built from this binder and the target; their description
 * strings name the target's onClick. unbind nulls the seven fields and leaves the listeners
 * already set on the views in place.
 */
package com.mobile.indiapp.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obogeap.mogen.R;

public class ChildHeaderBar$$ViewBinder<T extends ChildHeaderBar> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the inflated header view that ChildHeaderBar passes to ButterKnife.bind in
     * onViewCreated.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.navigation_button, "field 'mNavigationButton' and method 'onClick'");
        target.mNavigationButton = (ImageView) finder.castView(view, R.id.navigation_button, "field 'mNavigationButton'");
        // The listener is set on the found view itself, so it stays attached after unbind clears
        // the field.
        view.setOnClickListener(new HeaderNavigationClickListener(this, target));
        view = finder.findRequiredView(source, R.id.title_textview, "field 'mTitleTextview'");
        target.mTitleTextview = (TextView) finder.castView(view, R.id.title_textview, "field 'mTitleTextview'");
        view = finder.findRequiredView(source, R.id.right_button1, "field 'mRightButton1' and method 'onClick'");
        target.mRightButton1 = (ImageView) finder.castView(view, R.id.right_button1, "field 'mRightButton1'");
        view.setOnClickListener(new HeaderRightButton1ClickListener(this, target));
        view = finder.findRequiredView(source, R.id.right_button2, "field 'mRightButton2' and method 'onClick'");
        target.mRightButton2 = (ImageView) finder.castView(view, R.id.right_button2, "field 'mRightButton2'");
        view.setOnClickListener(new HeaderRightButton2ClickListener(this, target));
        // layoutRoot gets no listener. ChildHeaderBar reads its height and sets its background.
        view = finder.findRequiredView(source, R.id.layout_root, "field 'layoutRoot'");
        target.layoutRoot = (RelativeLayout) finder.castView(view, R.id.layout_root, "field 'layoutRoot'");
        view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton' and method 'onClick'");
        target.rightButton = (Button) finder.castView(view, R.id.right_button, "field 'rightButton'");
        view.setOnClickListener(new HeaderRightButtonClickListener(this, target));
        view = finder.findRequiredView(source, R.id.detail_header_download_num_view, "field 'mDownloadTextView'");
        // DownloadTextView is in this same package, so it needs no import.
        target.mDownloadTextView = (DownloadTextView) finder.castView(view, R.id.detail_header_download_num_view, "field 'mDownloadTextView'");
    }

    /**
     * Only field references are cleared; the views and their listeners are left as they are.
     */
    @Override public void unbind(T target) {
        target.mNavigationButton = null;
        target.mTitleTextview = null;
        target.mRightButton1 = null;
        target.mRightButton2 = null;
        target.layoutRoot = null;
        target.rightButton = null;
        target.mDownloadTextView = null;
    }
}
