/*
 * Checks that two ways of opening a link both end with CommonWebViewActivity loading the given
 * URL. The first is a plain http link through AndroidUtils.openLink, and the second is an in-app
 * CommonWebView link through LinkOpener.open. Each step takes the activity intent the application
 * recorded and passes it to loadedUrl, which starts the page from it and reads back what its
 * WebView loaded.
 */
package com.mobile.indiapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.mobile.indiapp.link.LinkOpener;
import com.mobile.indiapp.util.AndroidUtils;
import com.obogeap.mogen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewLinkTest {

    private static String loadedUrl(Intent started) {
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        // Drains the main looper so that any load the page posts during setup has run before the
        // last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) page.findViewById(R.id.commonWebview)).getLastLoadedUrl();
    }

    @Test
    public void webLinksAndCommonWebViewLinksLoadTheirUrl() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "http://pages.example/help?a=1";
        AndroidUtils.openLink(app, page);
        assertEquals(page, loadedUrl(shadowOf(app).getNextStartedActivity()));

        String other = "http://pages.example/terms";
        // Uri.encode escapes the inner URL's colon and slashes, so the whole URL stays a single
        // url query value next to title.
        LinkOpener.open(app, "nineapps://CommonWebView?url=" + Uri.encode(other) + "&title=Terms");
        assertEquals(other, loadedUrl(shadowOf(app).getNextStartedActivity()));
    }
}
