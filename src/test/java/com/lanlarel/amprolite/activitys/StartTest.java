/*
 * Tests first-run start-up. The splash goes to welcome when no session is stored. Location
 * permission is asked again only while the system would still show its prompt. Welcome's continue
 * and terms links open the right screens. Login rejects a form with no organization. Permission
 * answers are simulated by returning a result for the prompt intent the splash started, built with
 * the system's request-permissions extras.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.R;

import stubserver.StubServer;

public class StartTest extends AppTest {

    @Test
    public void freshStartGoesFromSplashToWelcome() {
        // No signIn here, so the splash finds no stored session.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    /** Answers the system's permission prompt the activity opened, as the user would. */
    private static void answer(SplashActivity activity, int... grants) {
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        // The result repeats the permission names the prompt asked for and gives one entry of
        // grants per name, in the same order.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants));
    }

    @Test
    public void refusedLocationIsAskedAgainOnlyWhileTheSystemStillPrompts() {
        // Both location permissions are refused up front, so the splash asks for them after its
        // delay.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first request object is kept so a later request can be told apart by identity.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A rationale of true means the system would still prompt, so a refusal here must lead to
        // a new request, checked with assertNotSame.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(asked, again);

        // "Never ask again": the system refuses at once, so asking again would never end.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        // The same request object means no new prompt followed the second refusal.
        assertSame(again, shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void welcomeContinueOpensLoginWithClearedBackStack() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnContinue).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginPageActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must have the FLAG_ACTIVITY_CLEAR_TASK bit set, and welcome finishes itself.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeTermsOpenThePolicyInACustomTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.tvTermCondition).performClick();
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Uri.parse("http://policy-host.example/privacypolicy"), intent.getData());
        // A custom-tabs intent carries the session extra, and the policy address is its data URI.
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void loginWithoutOrganizationShowsItsErrorAndSendsNothing() {
        // The size of the stub's sms array is taken before the tap; an unchanged size afterwards
        // means the login sent nothing there.
        int sent = StubServer.db().getAsJsonArray("sms").size();
        LoginPageActivity login = Robolectric.buildActivity(LoginPageActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginPageUserID)).setText("9876543210");
        ((EditText) login.findViewById(R.id.etLoginPagePassword)).setText("Pass@123");
        login.findViewById(R.id.btnLoginPageLogin).performClick();
        assertEquals("Please enter Organization Id", ((EditText) login.findViewById(R.id.etLoginPageOrganization)).getError().toString());
        assertEquals(sent, StubServer.db().getAsJsonArray("sms").size());
    }
}
