/*
 * Tests where the splash screen routes a returning user. A valid session goes to the main screen.
 * A stored password-change flag goes to the change-password screen. A token the stub server
 * refuses signs the user out and goes to the welcome screen. start builds the splash, advances the
 * main looper three seconds, then waits until the splash has started another activity.
 */
package com.lanlarel.amprolite.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.lanlarel.amprolite.AppTest;
import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.utils.PreferencesUtils;

public class SplashSessionTest extends AppTest {

    private SplashActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the main looper's clock forward, so work posted with a delay of up to
        // three seconds runs; waitFor then covers anything asynchronous after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void validSessionGoesToMain() throws Exception {
        signIn();
        SplashActivity splash = start();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedPasswordChangeGoesToChangePasswordAsFromLogin() throws Exception {
        signIn();
        // Written after signIn so this flag is what the splash reads; the next screen must carry
        // LocationList true, as the login flow's intent does.
        PreferencesUtils.write("isPasswordChangeRequired", true);
        Intent intent = shadowOf(start()).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("LocationList", false));
    }

    @Test
    public void refusedTokenSignsOutAndGoesToWelcome() {
        // A signed-in state is written by hand, with a token the stub server refuses.
        PreferencesUtils.write("check_login", true);
        PreferencesUtils.write("org_id", "1001");
        PreferencesUtils.write("token_id", "0123456789abcdef");
        next(start(), WelcomeActivity.class);
        assertEquals("Your session has expired, please login again", ShadowToast.getTextOfLatestToast());
        // The read defaults to true, so false can come only from the value written by the
        // sign-out.
        assertFalse(PreferencesUtils.read("check_login", true));
        assertEquals("", PreferencesUtils.read("token_id", ""));
    }
}
