/*
 * Opens a video search fragment with a search word supplied through the launch intent.
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.DiscoverVideoSearchFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class DiscoverVideoSearchActivity extends BaseActivity {
    private DiscoverVideoSearchFragment searchFragment;

    public static void start(Context mContext, String searchWord) {
        Intent intent = new Intent(mContext, DiscoverVideoSearchActivity.class);
        // The word is stored under "searchWord" and reaches the fragment only through the bundle
        // extracted in onCreate; a null word is stored as null.
        intent.putExtra("searchWord", searchWord);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // Every onCreate creates a new fragment and replaces the container with it.
        searchFragment = DiscoverVideoSearchFragment.newInstance();
        searchFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, searchFragment)
                .commit();
    }
}
