/*
 * Packs a deferred call into a Runnable. The constructor stores three untyped arguments and an id,
 * and run later casts the arguments to the types that id's target expects and forwards them to one
 * static method; case 4 makes two calls instead. Nothing checks the arguments when the task is
 * built, so a mismatch between id and types surfaces only inside run, as a ClassCastException or
 * NullPointerException on whatever thread runs the task. Only case 0 catches failures; every other
 * case lets them propagate out of run.
 */
package app.dispatch3

import futures.FutureFunction
import futures.InputFuture
import futures.OutputFuture
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.OfflineLicenseHelper
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.webkit.WebViewRenderProcessClient
import androidx.webkit.internal.WebViewRenderProcessClientAdapter
import androidx.webkit.internal.WebViewRenderProcessImpl
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import functions.ActivityEvent
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame

// Runs one of several deferred calls; [id] selects which one and how the three values are used.
class DispatchTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val id: Int,
) : Runnable {
    /**
     * Ids 0 to 20 each have their own case; any other value, negatives included, falls through to
     * the VideoFileRenderer call in else.
     */
    override fun run() {
        when (id) {
            0 -> {
                val config = first as EmojiCompatInitializer.b_2
                val loaderCallback = second as androidx.emoji2.text.c_2.h
                val threadPool = third as ThreadPoolExecutor
                // Any throwable in this block goes to the catch, which reports it to
                // loaderCallback and then shuts the pool down. That includes the RuntimeException
                // from the null check and a failed cast of fontConfig.a.
                try {
                    val fontConfig = androidx.emoji2.text.a_2.a(config.a)
                    if (fontConfig == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = fontConfig.a as androidx.emoji2.text.e_2.b_2
                    // The pool is stored while holding the lock on loader.d. Only after that is
                    // loading started, with a d_2 built from the same callback and pool.
                    synchronized(loader.d) {
                        loader.f = threadPool
                    }
                    fontConfig.a.a(androidx.emoji2.text.d_2(loaderCallback, threadPool))
                } catch (t: Throwable) {
                    loaderCallback.a(t)
                    threadPool.shutdown()
                }
            }
            // From here on each case does no work of its own beyond casting and forwarding, so its
            // behavior lives in the called method.
            1 -> {
                ImageCapture.d(first as ImageCapture, second as Executor, third as ImageCapture.OnImageCapturedCallback)
            }
            2 -> {
                InternalImageProcessor.b(first as InternalImageProcessor, second as ImageProcessor.Request, third as androidx.concurrent.futures.b_2.a_2<*>)
            }
            3 -> {
                BufferedAudioStream.e(first as BufferedAudioStream, second as AudioStream.AudioStreamCallback, third as Executor)
            }
            // The only case with two calls: the view transition ends first, then third is passed
            // to c.a.c.
            4 -> {
                (first as ViewGroup).endViewTransition(second as View)
                (third as androidx.fragment.app.b_2.a_2).c.a.c(third)
            }
            5 -> {
                Util.c(first as InputFuture, second as OutputFuture, third as FutureFunction)
            }
            6 -> {
                AudioRendererEventListener.EventDispatcher.h(
                    first as AudioRendererEventListener.EventDispatcher,
                    second as Format,
                    third as DecoderReuseEvaluation,
                )
            }
            7 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    first as DrmSessionEventListener.EventDispatcher,
                    second as DrmSessionEventListener,
                    third as Exception,
                )
            }
            8 -> {
                // Arguments go in reverse order here: third, second, then first.
                OfflineLicenseHelper.a(third as OutputFuture, second as DrmSession, first as OfflineLicenseHelper)
            }
            9 -> {
                BasePreloadManager.d(first as BasePreloadManager, second as PreloadException, third as MediaSource)
            }
            10 -> {
                WebViewRenderProcessClientAdapter.a(first as WebViewRenderProcessClient, second as WebView, third as WebViewRenderProcessImpl)
            }
            11 -> {
                // Both strings are cast to non-null String, so a null second or third throws
                // before CrashlyticsCore.g runs.
                CrashlyticsCore.g(first as CrashlyticsCore, second as String, third as String)
            }
            12 -> {
                GaugeManager.a(first as GaugeManager, second as String, third as ApplicationProcessState)
            }
            13 -> {
                TransportManager.c(first as TransportManager, second as TraceMetric, third as ApplicationProcessState)
            }
            14 -> {
                // The BiConsumer type arguments are erased at run time, so a consumer of other
                // types passes this cast and fails only when it is used.
                ConfigGetParameterHandler.a(first as BiConsumer<String, ConfigContainer>, second as String, third as ConfigContainer)
            }
            15 -> {
                // The order is swapped here, with second as the plugin and first as the map. first
                // is cast to a nullable map, so a null first passes through.
                FlutterFirebaseAnalyticsPlugin.a(second as FlutterFirebaseAnalyticsPlugin, first as Map<String?, Object?>?, third as TaskCompletionSource<Map<String, Any>?>)
            }
            16 -> {
                FlutterFirebaseAnalyticsPlugin.d(first as FlutterFirebaseAnalyticsPlugin, second as String, third as TaskCompletionSource<String?>)
            }
            17 -> {
                // A null third fails the cast to non-null Boolean rather than reading as false;
                // the same holds for second in case 18.
                FlutterFirebaseAuthUser.F(
                    first as GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp,
                    second as GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.PigeonIdTokenResult>,
                    third as Boolean,
                )
            }
            18 -> {
                FlutterFirebaseCorePlugin.g(first as String, second as Boolean, third as TaskCompletionSource<Void?>)
            }
            19 -> {
                FlutterFirebasePerformancePlugin.g(first as String, second as ActivityEvent, third as FlutterFirebasePerformancePlugin)
            }
            20 -> {
                EglRenderer.f(first as EglRenderer, second as CountDownLatch, third as EglRenderer.FrameListener)
            }
            else -> {
                VideoFileRenderer.d(first as VideoFileRenderer, second as VideoFrame.I420Buffer, third as VideoFrame)
            }
        }
    }
}
