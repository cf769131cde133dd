/*
 * Runs TaskRunnable kind 8 on a fresh w_2 whose fields a, b and c are preset, then checks which of
 * c and d end up true and what state f records.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.w_2;

import org.junit.Test;

// TaskRunnable kind 8: the delayed pause/stop dispatch of the process lifecycle owner.
public class LifecyclePauseStopTest {
    /**
     * Each case builds a new owner, so nothing carries over between cases.
     */
    private static w_2 run(int started, int resumed, boolean pauseSent) {
        w_2 owner = new w_2();
        owner.a = started;
        owner.b = resumed;
        owner.c = pauseSent;
        new TaskRunnable(owner, 8).run();
        return owner;
    }

    @Test
    public void nothingLeftStartedSendsPauseThenStop() {
        w_2 owner = run(0, 0, false);
        assertTrue(owner.c);
        assertTrue(owner.d);
        assertEquals(Lifecycle.State.CREATED, owner.f.state);
    }

    @Test
    public void stillStartedSendsPauseOnly() {
        w_2 owner = run(1, 0, false);
        assertTrue(owner.c);
        assertFalse(owner.d);
        assertEquals(Lifecycle.State.STARTED, owner.f.state);
    }

    @Test
    public void stopWaitsForPause() {
        // With b at 1 and c false nothing changes and f has no state yet. With c already true, d
        // is set and f moves to CREATED even though b is still 1.
        w_2 resumed = run(0, 1, false);
        assertFalse(resumed.c);
        assertFalse(resumed.d);
        assertNull(resumed.f.state);

        w_2 pausedEarlier = run(0, 1, true);
        assertTrue(pausedEarlier.d);
        assertEquals(Lifecycle.State.CREATED, pausedEarlier.f.state);
    }
}
