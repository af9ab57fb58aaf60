/*
 * Helpers shared by the Robolectric tests. They advance the paused main looper's clock and run the
 * tasks that become due, poll a condition while letting other threads work, resolve an app view id
 * by name, and search a view tree depth-first for a TextView with exactly the given text.
 */
package com.miratra.vvv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper and finds what is on screen. */
final class Screen {
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, giving other threads up to 5 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give about 5 s. idle(0) runs any tasks that other threads
        // posted to the main looper in the meantime.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    static int id(String name) {
        // Returns 0 when the app has no id with that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.miratra.vvv");
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // Children are searched in index order and the first match wins; null means the text
        // appears nowhere below.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
