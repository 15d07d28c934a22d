/*
 * Lets tests wait for callbacks delivered through the Robolectric main looper by draining it
 * between checks of a condition, and fails the test if the condition never holds.
 */
package helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public class MainLooper {

    /**
     * Runs the main looper until done holds, for up to 5 seconds: server answers and GVoice polls
     * arrive from other threads.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of a 10 ms sleep give the 5-second limit. The condition is checked before
        // each round, so a condition that already holds returns at once.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
