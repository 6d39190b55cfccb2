/*
 * Answers the sticker detail header's right button by opening a web view on the sticker help URL
 * from ConfigManager. The page is titled with the sticker help string, and an empty string is
 * passed as the last argument.
 */
package com.mobile.indiapp.fragment;

import android.view.View;

import com.mobile.indiapp.manager.ConfigManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.obogeap.mogen.R;

class StickerDetailHelpListener implements ChildHeaderBar.OnRightButton1ClickListener {
    final DiscoverStickerDetailFragment fragment;

    StickerDetailHelpListener(DiscoverStickerDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick3(View v) {
        AndroidUtils.openWebView(this.fragment.context, ConfigManager.getInstance().getStickerHelpUrl(),
                this.fragment.getResources().getString(R.string.discover_sticker_help_title), "");
    }
}
