/*
 * Checks DisposableAction for two cases. Kind 0 detaches a watcher from the static
 * WatcherRegistry.observersByPath map. Kind 1 cancels a Runnable posted on a View2's handler.
 */
package app.watch

import android.os.Handler
import android.os.Looper
import app.ui.View2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DisposableActionTest {
    @Test
    fun kindZeroStopsAndDropsThePathObserverWithItsLastWatcher() {
        var stops = 0
        val registry = object : WatcherRegistry("/tmp") {
            override fun stopWatching() { stops++ }
        }
        val first = Watcher { _, _ -> }
        val last = Watcher { _, _ -> }
        registry.watchers += listOf(first, last)
        WatcherRegistry.observersByPath["/tmp"] = registry
        // While a watcher remains, the registry stays in the map and is not stopped.
        DisposableAction(0, "/tmp", first).dispose()
        assertSame(registry, WatcherRegistry.observersByPath["/tmp"])
        assertEquals(0, stops)
        DisposableAction(0, "/tmp", last).dispose()
        // A repeated dispose after removal changes nothing: stopWatching is still counted once and
        // the path stays absent.
        DisposableAction(0, "/tmp", last).dispose()
        assertNull(WatcherRegistry.observersByPath["/tmp"])
        assertEquals(1, stops)
    }

    @Test
    fun otherKindsCancelTheTaskPostedOnTheView() {
        var ran = false
        val task = Runnable { ran = true }
        val view = View2(Handler(Looper.getMainLooper()))
        view.handler.post(task)
        // Disposal happens before the looper runs, so the posted task is removed and never
        // executes.
        DisposableAction(1, view, task).dispose()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ran)
    }
}
