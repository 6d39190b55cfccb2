/*
 * Answers the sticker list header's right button by opening a web view on the sticker help URL
 * from ConfigManager. It uses the sticker help title and an empty last argument, the same call the
 * detail screen makes.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.manager.ConfigManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.obogeap.mogen.R;

class StickerListHelpListener implements ChildHeaderBar.OnRightButton1ClickListener {
    final DiscoverStickerListFragment fragment;

    StickerListHelpListener(DiscoverStickerListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick3(View v) {
        AndroidUtils.openWebView(this.fragment.context, ConfigManager.getInstance().getStickerHelpUrl(),
                this.fragment.getResources().getString(R.string.discover_sticker_help_title), "");
    }
}
