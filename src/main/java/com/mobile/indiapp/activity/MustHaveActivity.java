/*
 * Shows a single MustHaveFragment that fills the root container. It takes its arguments from the
 * launching intent and receives each later intent through onNewIntent.
 */
package com.mobile.indiapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.indiapp.fragment.MustHaveFragment;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

public class MustHaveActivity extends BaseActivity {

	private MustHaveFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_empty_layout);
		// 根Fragment
		fragment = MustHaveFragment.newInstance();
		// The starting intent's extras become the fragment's arguments before the fragment is
		// attached.
		fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
		getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
	}

	@Override
    public void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// The field is null until onCreate has set it, so an intent arriving before that goes only
		// to the superclass.
		if (fragment != null) {
			fragment.onNewIntent(intent);
		}
	}

}
