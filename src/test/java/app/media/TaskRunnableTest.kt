/*
 * Exercises TaskRunnable kinds 0, 1, 11 and 13 with minimal targets: a FutureTarget stub, a
 * Toolbar, a DeferredRunnable and a Recorded sink. Each case builds the runnable directly and
 * calls run on the test thread.
 */
package app.media

import androidx.appcompat.widget.Toolbar
import app.Recorded
import com.bumptech.glide.request.FutureTarget
import host.deferred.DeferredRunnable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * The stub always reports done. Its get evaluates result on each call, so a lambda that fails
     * or throws shows whether get was reached.
     */
    private fun load(cancelled: Boolean, result: () -> Any?) = object : FutureTarget<Any?> {
        override fun cancel(interrupt: Boolean) = false
        override fun isCancelled() = cancelled
        override fun isDone() = true
        override fun get() = result()
        override fun get(timeout: Long, unit: TimeUnit) = result()
    }

    @Test
    fun kind0WaitsForTheLoadAndLogsItsFailure() {
        // A cancelled target must not be read, since fail() would throw. Only the
        // ExecutionException case is logged, which gives one PhotoManager entry.
        TaskRunnable(load(true) { fail() }, 0).run()
        TaskRunnable(load(false) { throw ExecutionException("gone", null) }, 0).run()
        assertEquals(1, ShadowLog.getLogsForTag("PhotoManager").size)
    }

    @Test
    fun kind1CollapsesTheExpandedActionView() {
        val toolbar = Toolbar()
        // This first run has no presenter set and must return without throwing.
        TaskRunnable(toolbar, 1).run()
        var collapsed = false
        toolbar.S = Toolbar.ExpandedActionViewMenuPresenter()
        toolbar.S.b = object : RoboMenuItem() {
            override fun collapseActionView(): Boolean {
                collapsed = true
                return true
            }
        }
        TaskRunnable(toolbar, 1).run()
        assertTrue(collapsed)
    }

    @Test
    fun kind11RunsOnceAndKind13EndsTheStream() {
        var runs = 0
        val holder = DeferredRunnable { runs++ }
        // The second run finds the holder already run and does nothing.
        repeat(2) { TaskRunnable(holder, 11).run() }
        assertEquals(1, runs)
        val sink = Recorded()
        TaskRunnable(sink, 13).run()
        assertEquals(listOf(listOf("endOfStream")), sink.calls)
    }
}
