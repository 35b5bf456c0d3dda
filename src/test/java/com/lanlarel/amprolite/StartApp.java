/*
 * Drives the app from SplashActivity through at most five screens and prints each screen's class
 * name and texts. After printing a screen, it waits for that screen to start another activity and
 * builds the next screen from the started intent. The run ends early when a screen starts nothing
 * in time.
 */
package com.lanlarel.amprolite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlarel.amprolite.activitys.SplashActivity;

/** The README's start command: not a test. Runs the app from its launcher and prints each screen. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A null screen means the previous one started nothing within its 50 ticks.
        for (int i = 0; i < 5 && screen != null; i++) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen));
            Activity current = screen;
            screen = null;
            // Each tick advances the main looper by 100 ms, so a screen gets up to 5 s of looper
            // time to start the next activity.
            for (int t = 0; t < 50 && screen == null; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real pause gives work running outside the main looper time to progress
                // between ticks.
                Thread.sleep(20);
                Intent intent = shadowOf(current).getNextStartedActivity();
                if (intent != null)
                    screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
    }
}
