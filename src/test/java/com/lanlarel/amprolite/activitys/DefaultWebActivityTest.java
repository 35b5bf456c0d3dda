/*
 * Checks the web page screen against the stub server. A known page id makes the web view load a
 * URL from the server. An unknown id shows an alert whose button finishes the screen. An answer
 * that arrives after the screen is destroyed shows no dialog. Each test signs in, then builds the
 * activity from an intent that carries a title and a page id.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.utils.ServicesApi;

import stubserver.StubServer;

public class DefaultWebActivityTest extends AppTest {

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so views exist
     * and the load has started when this returns.
     */
    private DefaultWebActivity open(String pageId) {
        Intent intent = new Intent(app, DefaultWebActivity.class).putExtra("title", "Company Policies").putExtra("pageId", pageId);
        return Robolectric.buildActivity(DefaultWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlTheServerGivesForItsPage() throws Exception {
        signIn();
        DefaultWebActivity screen = open("1536");
        WebView web = screen.findViewById(R.id.webViewDefault);
        // The URL is not loaded when setup() returns, so the test waits until the shadow has one
        // instead of reading it at once.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is also the assertion message, so a failure prints the value that was loaded.
        assertTrue(url, url.startsWith(ServicesApi.string_localUrlImageLoad));
        // The "\A" delimiter matches only at the start of input, so next() returns the whole
        // response body as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("Field staff punch in"));
        }
        assertEquals("Company Policies", screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aPageTheServerDoesNotHaveShowsItsMessageAndOkCloses() throws Exception {
        signIn();
        DefaultWebActivity screen = open("9999");
        // The wait also requires the alert message view, so a dialog that lacks it does not end
        // the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvAlertMessage) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("This page is not available", ((TextView) alert.findViewById(R.id.tvAlertMessage)).getText().toString());
        // The alert's confirm button has the id btnDownloadApp, and clicking it must finish the
        // screen.
        alert.findViewById(R.id.btnDownloadApp).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingBeforeTheServerAnswersShowsNothingOnTheClosedScreen() throws Exception {
        signIn();
        // Page 9999 is the id that produces the alert in the previous test, so a late answer here
        // would show a dialog.
        Intent intent = new Intent(app, DefaultWebActivity.class).putExtra("title", "Company Policies").putExtra("pageId", "9999");
        // The server answers only after the screen has gone.
        synchronized (StubServer.class) {
            ActivityController<DefaultWebActivity> screen = Robolectric.buildActivity(DefaultWebActivity.class, intent).setup();
            // All of the teardown happens while the lock is still held.
            screen.pause().stop().destroy();
        }
        // Once the lock is released, pending work is drained so that the late answer is handled
        // before the check.
        drainTasks();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
