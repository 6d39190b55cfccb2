package com.mobile.indiapp.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.mobile.indiapp.bean.Splash;
import com.mobile.indiapp.common.BackgroundThread;
import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.fragment.SplashScreenFragment;
import com.mobile.indiapp.manager.PushMessageManager;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.AppPreferences;
import com.obogeap.mogen.R;

import java.util.Locale;

public class WelcomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle argu0) {
        super.onCreate(argu0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The locale is applied before any layout is inflated, so the content set below uses it.
        applyStoredLocale();

        // The flag is read before it is set to true, so returning_user reflects earlier launches
        // while every later launch reads the stored true.
        final boolean returning_user = AppPreferences.getBoolean2(this, "key_not_show_guide_3");
        AppPreferences.putBoolean(this, "key_not_show_guide_3", true);


        // The task captures returning_user as read above, so its first-launch work keys off the
        // value from before the flag was overwritten.
        BackgroundThread.post(new WelcomeStartupTask(this, returning_user));
        Intent intent = getIntent();
        // Splash.filter chooses from the push manager's displayable messages; only a result with a
        // push message attached opens the splash.
        Splash splash = Splash.filter(PushMessageManager.getInstance().getDisplayableMessages());
        if (splash != null && splash.getPushMessage() != null) {
            setContentView(R.layout.root_empty_layout);
            SplashScreenFragment fragment = SplashScreenFragment.newInstance();
            // The Splash is added to the launch intent itself, so the fragment receives it in the
            // same extras bundle as the original launch extras.
            intent.putExtra(Splash.class.getSimpleName(), splash);
            fragment.setArguments(AndroidUtils.extractIntentBundle(intent));
            getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
            NineAppsApplication.reportFirstFrame(this);
        } else {
            Intent mainIntent;

            mainIntent = new Intent(this, MainActivity.class);
            // Incoming extras are copied so that the main screen sees whatever launched this
            // activity.
            if (intent != null && intent.getExtras() != null) {
                mainIntent.putExtras(intent.getExtras());
            }

            if (!returning_user) {
                mainIntent = new Intent();
                mainIntent.setData(Uri.parse("nineapps://Main"));
            }

            startActivity(mainIntent);
            // finish removes the welcome screen, so pressing back on the next screen does not come
            // back here.
            finish();
        }

        completeStartup();
    }

    private void completeStartup() {
    }

    private void applyStoredLocale() {
        String language = AppPreferences.getString3(this, "KEY_LANGUAGE");
        String country = AppPreferences.getString3(this, "KEY_COUNTRY");

        // Both language and country must be non-empty, or the current locale is kept. The locale
        // becomes the JVM default and is pushed into the application context's resources, so
        // strings loaded afterwards use it.
        if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
            Locale locale = new Locale(language, country);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Left empty, so back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
