/*
 * Every start path goes through createIntent. It packs the app and the logF referrer, adds
 * FLAG_ACTIVITY_NEW_TASK from a non-Activity context, then adds the detail link through
 * withDetailLink. The start overloads differ only in their extra: a row icon bitmap, a key map, or
 * the immediate-download flag. The launch methods just forward to two of them. On creation the
 * fragment gets the intent's extras as arguments, and each later intent is linked the same way
 * before it reaches the fragment.
 */
package com.mobile.indiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.indiapp.bean.AppDetails;
import com.mobile.indiapp.fragment.AppDetailFragment;
import com.mobile.indiapp.link.UriUtils;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

import java.util.HashMap;

/**
 * Hosts AppDetailFragment, which loads the app named by the intent's AppDetail?id= link. Starts
 * from app rows carry the app under "intent_app" and get that link made for them.
 */
public class AppDetailActivity extends BaseActivity {
    private AppDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_empty_layout);
        // reportEntry supplies the fragment instance; it is kept in a field so later intents can
        // reach it.
        fragment = AppDetailFragment.reportEntry();
        fragment.setArguments(AndroidUtils.extractIntentBundle(getIntent()));
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }

    @Override
    public void handleNewIntent(Intent intent) {
        super.handleNewIntent(intent);
        if (fragment != null && intent != null) {
            // A later intent gets its link built here too, because it may carry only intent_app.
            fragment.onNewIntent(withDetailLink(intent));
        }
    }

    /**
     * An intent without a link gets the AppDetail?id=<package> link of its "intent_app" app.
     */
    static Intent withDetailLink(Intent intent) {
        if (intent.getData() == null) {
            AppDetails app = intent.getParcelableExtra("intent_app");
            if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
                intent.setData(Uri.parse(UriUtils.SCHEME + "://AppDetail?id=" + Uri.encode(app.getPackageName())));
            }
        }
        return intent;
    }

    private static Intent createIntent(Context context, AppDetails app, String logF) {
        Intent intent = new Intent(context, AppDetailActivity.class);
        intent.putExtra("intent_app", app);
        intent.putExtra("logF", logF);
        // Starting an activity from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return withDetailLink(intent);
    }

    /**
     * From an app row: the row's icon, when it shows a bitmap, stands in until the detail loads.
     */
    public static void start(Context context, AppDetails app, ViewGroup parent, View iconView, String logF) {
        Intent intent = createIntent(context, app, logF);
        if (iconView instanceof ImageView) {
            Drawable drawable = ((ImageView) iconView).getDrawable();
            // Only a bitmap-backed icon can be put into the intent; other drawables, or a null
            // bitmap, send no icon.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    intent.putExtra("intent_icon", bitmap);
                }
            }
        }
        context.startActivity(intent);
    }

    public static void start(Context context, AppDetails app, String logF, HashMap<String, String> keyMap) {
        Intent intent = createIntent(context, app, logF);
        if (keyMap != null) {
            intent.putExtra("keymap", keyMap);
        }
        context.startActivity(intent);
    }

    /**
     * From a download button that opens the detail instead: the detail starts the download itself.
     */
    public static void start(Context context, AppDetails app, boolean immediateDownload, String logF) {
        Intent intent = createIntent(context, app, logF);
        // The flag is put even when false, so the fragment always finds the key.
        intent.putExtra("intent_immediate_download", immediateDownload);
        context.startActivity(intent);
    }

    public static void launch(Context context, AppDetails app, ViewGroup parent, View iconView, String logF) {
        start(context, app, parent, iconView, logF);
    }

    public static void launch(Context context, AppDetails app, String logF, HashMap<String, String> keyMap) {
        start(context, app, logF, keyMap);
    }
}
