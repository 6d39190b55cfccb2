package com.mobile.indiapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.a.a.LogSwitch;
import com.mobile.indiapp.util.AndroidUtils;
import com.mobile.indiapp.util.ShareUtil;
import com.mobile.indiapp.widget.ChildHeaderBar;
import com.mobile.indiapp.widget.HeaderBar;
import com.obogeap.mogen.R;

/**
 * About screen with a child header bar, a version label, a link to the Facebook page and a hidden
 * tap counter on the app icon.
 */
public class AboutFragment extends ResultStateFragment implements View.OnClickListener {

    @Bind(R.id.about_facebook_layout)
    LinearLayout mAboutFacebookLayout;
    @Bind(R.id.tv_copyright)
    TextView mTvCopyright;
    @Bind(R.id.about_version_name)
    TextView aboutVersionName;

    /**
     * Assigned in createHeaderBar, which has to run before onActivityCreated() uses it.
     */
    private ChildHeaderBar headerBar2;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_fragment_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // headerBar2 is set only by createHeaderBar, so this relies on the header bar being
        // created before onActivityCreated() runs.
        headerBar2.setTitle(R.string.about);
        headerBar2.hideDownloadNotice();

        // The version name gets a "V" prefix, so version 3.1 shows as "V3.1".
        aboutVersionName.setText("V" + AndroidUtils.getVersionName(getActivity()));
        mAboutFacebookLayout.setOnClickListener(this);

    }


    @Override
    protected HeaderBar createHeaderBar(Context context) {
        headerBar2 = new ChildHeaderBar(getActivity());
        return headerBar2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding a second time, after the one in createContentView, points the fields at the
        // views under the full root view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    @OnClick({R.id.iv_9apps_icon, R.id.about_facebook_layout, R.id.about_version_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_9apps_icon:
                // The thread bumps the shared static count right away and takes it back down after
                // three seconds. So this count goes up only when taps come within three seconds of
                // each other.
                TapCountThread tapCountThread = new TapCountThread();
                tapCountThread.start();
                // The check runs just after start() and can read the count before run() has bumped
                // it. The fifth quick tap may therefore need a sixth before LogSwitch.enableDebug() is called.
                if (tapCountThread.count >= tapCountThread.threshold) {
                    LogSwitch.enableDebug();
                }
                break;

            case R.id.about_facebook_layout:
                ShareUtil.openFacebookPage(getActivity());
                break;

            // Has a click listener bound, but does nothing on click.
            case R.id.about_version_name:
                break;

        }

    }


    // Counts a tap for three seconds, so quick repeated taps add up
    static class TapCountThread extends Thread {
        /**
         * Static, so every TapCountThread shares the same count. Volatile makes each update
         * visible to the UI thread, but count++ and count-- are not atomic.
         */
        public static volatile int count;
        public static int threshold = 5;

        @Override
        public void run() {
            count++;
            SystemClock.sleep(3000);
            // This keeps the count from going below zero.
            if (count > 0) {
                count--;
            }

        }
    }


}
