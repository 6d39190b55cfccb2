/*
 * The static start helper packs data_source, title and logF into the intent. onCreate hands those
 * extras to a new SpecialDetailFragment as its arguments, and the fragment is kept so each later
 * intent can be passed on to it.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.SpecialDetailFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

/**
 * One category's app list: SpecialDetailFragment pages the apps of the category's data source
 * under the category title.
 */
public class CategoryDetailsActivity extends BaseActivity {
    private SpecialDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        fragment = SpecialDetailFragment.newInstance();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // This also runs from the first onStart with the launch intent, since BaseActivity hands
        // that intent through here; a null intent is skipped.
        if (fragment != null && intent != null) {
            fragment.onNewIntent(intent);
        }
    }

    public static void start(Context context, String dataSource, String title, String logF) {
        Intent intent = new Intent(context, CategoryDetailsActivity.class);
        intent.putExtra("data_source", dataSource);
        intent.putExtra("title", title);
        intent.putExtra("logF", logF);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
