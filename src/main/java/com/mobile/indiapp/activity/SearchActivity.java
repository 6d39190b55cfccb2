/*
 * Search screen that places a SearchFragment in an empty root container with the intent's extras
 * as arguments, forwards later intents to that fragment, and may open the main screen on back. The
 * two start methods differ only in whether a hot word is put under "key_home_hot_word".
 */
package com.mobile.indiapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.SearchFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class SearchActivity extends BaseActivity {
    /**
     * Kept so handleNewIntent can reach the fragment created in onCreate.
     */
    private SearchFragment searchFragment;

    /**
     * Start Search With no parameters
     */
    public static void startSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Start Search With word
     */
    public static void startSearchWithWord(Context context, String word) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key_home_hot_word", word);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);

        searchFragment = SearchFragment.newInstance();
        searchFragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, searchFragment)
                .commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        // Skips forwarding if no fragment has been created yet.
        if (searchFragment != null) {
            searchFragment.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Normal back handling runs first; MainActivity is started afterwards only when the
        // application's shouldOpenMainOnExit returns true.
        super.onBackPressed();
        NineAppsApplication application = NineAppsApplication.getInstance();
        if (application.shouldOpenMainOnExit()) {
            MainActivity.start(this);
        }
    }
}
