/*
 * Checks the About and Feedback screens under Robolectric. The About test compares the version
 * label with the package's versionName and follows the link row to a VIEW intent. The feedback
 * test first submits nothing and expects the error view. It then picks a problem type, fills in
 * the text and email, submits again, and checks the one request the local store server recorded.
 */
package com.mobile.indiapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.indiapp.StandIn;
import com.obogeap.mogen.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Idles the main looper after each click, so posted work runs before the next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutShowsVersionAndOpensThePage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The label is the package's versionName with a "V" prefix.
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
        click(about.findViewById(R.id.about_facebook_layout));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndSendsTheTypedText() {
        StoreServer server = StandIn.start();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.findViewById(R.id.feedback_subimit_button));
        // The empty submit shows the error view; the later request count of one shows it also sent
        // nothing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_detail_error).getVisibility());

        // The problem selector is tapped before typing; the request is later expected to carry
        // feedback_type "1".
        click(activity.findViewById(R.id.problem_selector_ll));
        ((EditText) activity.findViewById(R.id.feedback_detail)).setText("Downloads stop at 99%");
        ((EditText) activity.findViewById(R.id.feedback_email)).setText("me@mail.com");
        click(activity.findViewById(R.id.feedback_subimit_button));
        // A successful submit finishes the activity; waitUntil keeps idling the looper until then,
        // so the server's answer can be delivered.
        assertTrue(StandIn.waitUntil(activity::isFinishing));
        StoreServer.Seen sent = server.last("/feedback/api/submit_record");
        assertEquals("Downloads stop at 99%", sent.params.get("content"));
        assertEquals("1", sent.params.get("feedback_type"));
        assertEquals("me@mail.com", sent.params.get("email"));
        // Exactly one submit request, so neither the refused submit nor a retry reached the
        // server.
        assertEquals(1, server.requests().stream().filter(r -> r.endsWith("/feedback/api/submit_record")).count());
    }
}
