/*
 * Shows a list of sticker specials in one fragment. start passes only a mode string, which reaches
 * the fragment through the bundle extracted from the intent, and later intents are forwarded to
 * it.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverStickerSpecialListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverStickerSpecialActivity extends BaseActivity{
    DiscoverStickerSpecialListFragment stickerSpecialFragment;
    public static void start(Context mContext,String mode){
        Intent intent=new Intent(mContext,DiscoverStickerSpecialActivity.class);
        intent.putExtra("mode",mode);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        //加载专辑
        stickerSpecialFragment = DiscoverStickerSpecialListFragment.newInstance();
        // Arguments are set before the commit. The fragment is rebuilt on each onCreate, replacing
        // any restored one.
        stickerSpecialFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, stickerSpecialFragment)
                .commit();
    }
    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // Skips forwarding when onCreate has not yet created the fragment.
        if (stickerSpecialFragment != null) {
            stickerSpecialFragment.onNewIntent(intent);
        }
    }
}
