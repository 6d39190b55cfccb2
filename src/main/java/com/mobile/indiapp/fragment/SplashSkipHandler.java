/*
 * Drives the splash countdown. Each message, while skipSeconds is positive, shows the label with
 * the seconds left, schedules the next message a second later and decrements the count. At zero it
 * shows "0s" and, unless autoJump was cleared, starts MainActivity and finishes the activity.
 * Example: a skip time of 3 shows 3s, 2s, 1s and then 0s, and jumps about three seconds after the
 * start.
 */
package com.mobile.indiapp.fragment;

import android.os.Message;

import com.mobile.indiapp.activity.MainActivity;
import com.obogeap.mogen.R;
import com.uc.handler.NamedHandler;

class SplashSkipHandler extends NamedHandler {

    final SplashScreenFragment splashFragment;

    SplashSkipHandler(SplashScreenFragment splashScreenFragment, String name) {
        super(name);
        splashFragment = splashScreenFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (splashFragment.skipSeconds > 0) {
            splashFragment.skipBtn.setText(splashFragment.getResources().getString(R.string.splash_fragment_skip)
                    + " " + splashFragment.skipSeconds + "s");
            this.sendEmptyMessageDelayed(0, 1000);
            splashFragment.skipSeconds --;
        } else {
            splashFragment.skipBtn.setText(splashFragment.getResources().getString(R.string.splash_fragment_skip)
                    + " " + splashFragment.skipSeconds + "s");
            if (splashFragment.autoJump) {
                MainActivity.start(splashFragment.getContext());
                splashFragment.getActivity().finish();
            }
        }
    }
}
