/*
 * Shows one sticker out of a list in a detail fragment. start writes the sticker type, log tag,
 * the full sticker list and the chosen index into one bundle. onCreate then hands the bundle
 * extracted from the intent to the fragment.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.bean.Sticker;
import com.mobile.indiapp.fragment.DiscoverStickerDetailFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

import java.util.ArrayList;

public class DiscoverStickerDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        DiscoverStickerDetailFragment detailFragment = DiscoverStickerDetailFragment.newInstance();
        detailFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, detailFragment)
                .commit();
    }

    public static void start(Context mContext, String sticker_album_key, String logF, ArrayList<Sticker> stickers, int position) {
        Intent intent = new Intent(mContext, DiscoverStickerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sticker_type", sticker_album_key);
        bundle.putString("logF", logF);
        // The whole list travels as parcelables inside the intent, so a long list makes the intent
        // larger. position is the index into that list, for example 2 for the third sticker.
        bundle.putParcelableArrayList("sticker_list", stickers);
        bundle.putInt("sticker_position", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
