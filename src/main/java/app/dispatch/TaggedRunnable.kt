/*
 * Wraps one deferred action on a target object as a Runnable. run switches on kind, casts target
 * to the type that kind expects and calls into it. Most kinds just call one method of the target's
 * class. A few hold their own logic: settling a side sheet, syncing a popup flag, stopping a
 * progress ticker, pushing the connection type to an event sink, and easing an overlay window
 * toward a goal. Kinds 0 to 23 are listed, and every other value takes the overlay branch.
 */
package app.dispatch

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.U_2
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.video.internal.audio.AudioSource
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.source.preload.PreloadMediaSource
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager

import app.audio3.RoomMusicPlugin

import connectivity.ConnectionTypes
import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver

import flutter.overlay.window.flutter_overlay_window.OverlayService

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.ScheduledFuture

import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Runs one of several deferred actions on [target]; [kind] selects which one.
 */
class TaggedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        // The cast happens only when run executes, so a mismatched target and kind fails with
        // ClassCastException then, not at construction.
        when (kind) {
            // A null toast makes this a no-op.
            0 -> (target as PendingToast).toast.let {
                it?.show()
            }
            1 -> {
                val tracker = target as SideSheetBehavior<*>.b_2
                // b is cleared before either branch. When the helper has stopped and h_2 is not 2,
                // nothing else happens.
                tracker.b = false
                val behavior = tracker.`this$0`
                val helper = behavior.i
                // Keep settling while the drag helper still moves, otherwise commit the state.
                if (helper != null && helper.f()) {
                    tracker.a(tracker.a)
                } else if (behavior.h_2 == 2) {
                    behavior.s(tracker.a)
                }
            }
            2 -> {
                (target as () -> Any?).invoke()
            }
            3 -> {
                (target as MethodChannel.Result).notImplemented()
            }
            4 -> {
                (target as Toolbar).m()
            }
            5 -> (target as U_2).a()
            6 -> Futures.i(target as ScheduledFuture<*>)
            7 -> DualSurfaceProcessor.d(target as DualSurfaceProcessor)
            8 -> LifecycleCameraProviderImpl.a(target as LifecycleCameraProviderImpl)
            9 -> AudioSource.g(target as AudioSource)
            10 -> with(target as Ref.ObjectRef<*>) {
                // When element is null, nothing runs.
                val seekCancelLambda = element as (() -> Any?)?
                seekCancelLambda?.invoke()
            }
            11 -> DefaultAnalyticsCollector.Q(target as DefaultAnalyticsCollector)
            12 -> DefaultAudioSink.b(target as DefaultAudioSink)
            13 -> DashMediaSource.b(target as DashMediaSource)
            14 -> (target as HlsSampleStreamWrapper.Callback).onPrepared()
            15 -> PreloadMediaSource.c(target as PreloadMediaSource)
            16 -> SphericalGLSurfaceView.a(target as SphericalGLSurfaceView)

            17 -> AudioSwitchManager.f(target as AudioSwitchManager)
            18 -> with(target as com.google.android.material.textfield.l_2) {
                // Reading isPopupShowing once and passing it to both t and m keeps the two in
                // step.
                val isShowing = h.isPopupShowing
                t(isShowing)
                m = isShowing
            }
            19 -> (target as TextInputLayout).d.requestLayout()
            20 -> AppStartTrace.d(target as AppStartTrace)
            21 -> TransportManager.e(target as TransportManager)
            22 -> with(target as RoomMusicPlugin) {
                // tickerRunning is set false and pending progressTicker posts are removed before
                // notifyState, so the state reported next already shows the ticker stopped.
                tickerRunning = false
                handler.removeCallbacks(progressTicker)
                notifyState()
            }
            23 -> {
                val receiver = target as ConnectivityBroadcastReceiver
                val events = receiver.events
                val manager = receiver.connectivity.connectivityManager

                // When there is no active network, activeNetwork is null and the resulting null
                // capabilities are passed to fromCapabilities.
                events.success(
                    ConnectionTypes.fromCapabilities(
                        manager.getNetworkCapabilities(manager.activeNetwork)
                    )
                )
            }
            else -> {
                val task = target as OverlayService.a_2
                val params = task.c
                val goalX = task.a
                // Move a third of the remaining way towards the goal position.
                params.x = (params.x - goalX) * 2 / 3 + goalX
                val goalY = task.b
                // Integer division truncates toward zero. Example: a gap of 90 to the goal shrinks
                // to 60, 40, 26, 17, 11, 7, 4, 2 and then 1, and negative gaps shrink the same
                // way.
                params.y = (params.y - goalY) * 2 / 3 + goalY
                val service = task.`this$0`
                // If d is null, params still move but no view is updated this tick.
                service.d?.updateViewLayout(service.e, params)
                // The check runs only after the view is moved. The final position can stay up to 1
                // unit short of the goal on each axis, and both the task and the w timer are then
                // cancelled.
                if (abs(params.x - goalX) < 2 && abs(params.y - goalY) < 2) {
                    task.cancel()
                    service.w.cancel()
                }
            }
        }
    }
}
