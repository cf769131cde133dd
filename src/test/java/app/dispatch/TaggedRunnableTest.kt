/*
 * Robolectric tests for TaggedRunnable kinds, each wrapping a target object with an int that
 * selects what run does with it. The kinds covered show a pending toast, call a lambda directly or
 * from a Ref holder, answer a result with notImplemented, report network types, and step and
 * cancel an overlay move.
 */
package app.dispatch

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.WindowManager
import android.widget.Toast
import app.Recorded
import dev.fluttercommunity.plus.connectivity.Connectivity
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver
import flutter.overlay.window.flutter_overlay_window.OverlayService
import kotlin.jvm.internal.Ref
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaggedRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun toastLambdaAndResultKinds() {
        val pending = PendingToast()
        // With no toast set, kind 0 does nothing; once one is set, that toast is shown.
        TaggedRunnable(pending, 0).run()
        pending.toast = Toast.makeText(context, "hi", Toast.LENGTH_SHORT)
        TaggedRunnable(pending, 0).run()
        assertSame(pending.toast, ShadowToast.getLatestToast())
        var runs = 0
        TaggedRunnable({ runs++ }, 2).run()
        val holder = Ref.ObjectRef<() -> Unit>()
        // Kind 10 skips an empty holder and calls its lambda once it is filled, so runs counts one
        // call from kind 2 and one from kind 10.
        TaggedRunnable(holder, 10).run()
        holder.element = { runs++ }
        TaggedRunnable(holder, 10).run()
        assertEquals(2, runs)
        val result = Recorded()
        TaggedRunnable(result, 3).run()
        assertEquals(listOf(listOf("notImplemented")), result.calls)
    }

    @Test
    fun kind23SendsTheActiveNetworksTypes() {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network gets Wi-Fi transport and internet capability, which kind 23 reports
        // as success with the list ["wifi"].
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        val events = Recorded()
        TaggedRunnable(ConnectivityBroadcastReceiver(Connectivity(manager), events), 23).run()
        assertEquals(listOf(listOf("success", listOf("wifi"))), events.calls)
    }

    @Test
    fun overlayStepMovesAThirdOfTheWayUntilWithinAPixel() {
        val service = OverlayService()
        val params = WindowManager.LayoutParams().apply { x = 10; y = -7 }
        var cancelled = false
        val task = object : OverlayService.a_2(service, 0, 0, params) {
            override fun cancel(): Boolean {
                cancelled = true
                return super.cancel()
            }
        }
        // Three steps take x from 10 to 2 and y from -7 to -1 without cancelling the task.
        repeat(3) { TaggedRunnable(task, 24).run() }
        assertEquals(listOf(2, -1, false), listOf(params.x, params.y, cancelled))
        // Kind 99 cancels the task.
        TaggedRunnable(task, 99).run()
        assertTrue(cancelled)
        // Afterwards, scheduling a new task on the service's w throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { service.w.schedule(OverlayService.a_2(service, 0, 0, params), 1) }
    }
}
