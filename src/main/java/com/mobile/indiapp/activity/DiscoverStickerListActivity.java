/*
 * Shows a sticker list fragment that can be opened three ways: by a plain mode string, by a
 * sticker special or by a sticker category. Each launcher writes "mode" and "key_from_where"; the
 * special and category launchers also add a parcelable under their own key. onCreate passes the
 * extracted bundle to the fragment, later intents are forwarded to it, and back may reopen the
 * main screen.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.bean.StickerCategory;
import com.mobile.indiapp.bean.StickerSpecial;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.DiscoverStickerListFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverStickerListActivity extends BaseActivity {
    DiscoverStickerListFragment  stickerListFragment;

    public static void startByMode(Context mContext,String mode){
        Intent intent = new Intent(mContext,DiscoverStickerListActivity.class);
        intent.putExtra("mode",mode);
        // The same mode string also serves as the origin value, so both keys carry one value.
        intent.putExtra("key_from_where",mode);
        mContext.startActivity(intent);
    }

    public static void startBySpecial(Context mContext,StickerSpecial special,String where){
        Intent     intent=new Intent(mContext,DiscoverStickerListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("sticker_album_key",special);
        bundle.putString("key_from_where",where);
        // The mode is the special's name; a null special fails here with a NullPointerException
        // before any launch.
        bundle.putString("mode",special.getName());
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void startByCategory(Context context, StickerCategory stickerCategory, String logF) {
        Intent     intent=new Intent(context,DiscoverStickerListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putParcelable("sticker_category_key",stickerCategory);
        bundle.putString("key_from_where",logF);
        // As with a special, the category's name becomes the mode, and the logF argument fills
        // key_from_where.
        bundle.putString("mode", stickerCategory.getName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        stickerListFragment=DiscoverStickerListFragment.newInstance();
        stickerListFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container,stickerListFragment)
                .commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (stickerListFragment != null) {
            stickerListFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing runs before the optional main-screen launch.
        super.onBackPressed();

        if(NineAppsApplication.getInstance().shouldShowMainActivity()){
            MainActivity.start(this);
        }
    }
}
