/*
 * Walks the app from the command line: starts the launcher, or the activity named by the screen
 * system property, prints each screen's visible texts, then follows the activity it starts, for at
 * most five screens.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the launcher, or the screen named by -Dscreen, against the backend
 * stand-in, follows the screens it opens for a few seconds and prints what each one shows.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Activity a;
        if (screen.isEmpty()) {
            a = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        } else {
            // A name with no dot is taken from this package; -Dscreen=HomeActivity loads
            // com.solsano.tyzx.HomeActivity.
            Class<?> c = Class.forName(screen.contains(".") ? screen : "com.solsano.tyzx." + screen);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
            a = Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup().get();
        }
        for (int i = 0; i < 5; i++) {
            System.out.println("== " + a.getClass().getName());
            for (String t : visibleTexts(a)) {
                System.out.println("   " + t);
            }
            try {
                final Activity from = a;
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError timeout) {
                return;
            }
            a = next(a);
        }
    }
}
