/*
 * Routes calls from many platform and library callback interfaces to static helpers or to methods
 * of the held object, casting that object and the incoming arguments to whatever type each route
 * needs. An instance works only through the interfaces whose casts match the object it was built
 * with; any other entry point throws a ClassCastException at the cast. Where one interface has
 * several targets, a when on style picks the branch, and any value not listed falls to the else
 * branch. The two constructor values are the only state, and nothing changes them, so calls may
 * arrive in any order.
 */
package app.adapter

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.appcompat.widget.i_2
import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.lifecycle.LifecycleCameraProvider
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.credentials.playservices.HiddenActivity
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.text.CuesWithTiming
import callback.SuccessCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.veltavia.live.chat.FaceModuleChannel
import com.veltavia.live.chat.FaceModuleInstallCallback
import face.FaceResultCallback
import function.ValueMapper
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.camerax.GeneratedCameraXLibrary
import io.flutter.util.ViewUtils
import java.lang.reflect.Type
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import org.json.JSONException
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import subtitle.SubtitleOutput
import toggle.ToggleHostApi
import com.google.android.datatransport.runtime.TransportContext
import xyz.luan.audioplayers.AudioplayersPlugin

/**
 * Implements many callback interfaces at once; [style] selects which handler
 * the [wrapped] object is passed to.
 */
class MultiCallbackAdapter(val wrapped: Any?, val style: Int) : ViewUtils.ViewVisitor,
    MethodChannel.MethodCallHandler,
    OnSuccessListener<Any?>,
    BasicMessageChannel.MessageHandler<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ValueMapper<Any?, Any?>,
    AsyncFunction<Any?, Any?>,
    ListenerSet.Event<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<DefaultTrackSelector.TrackInfo<*>>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    Consumer<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    ObjectConstructor<Any?>,
    InputConnectionCompat.OnCommitContentListener,
    BasicMessageChannel.Reply<Any?> {

    /**
     * Returns true only when performReceiveContent gives back null. If the permission request throws, it
     * returns false and nothing is delivered.
     */
    override fun onCommitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // The SDK level is read once and used both to gate the permission step and to choose which
        // content builder to use.
        val sdkInt = Build.VERSION.SDK_INT
        var handled = false
        var extras = opts
        // Bit 1 of the flags requests the content permission first.
        if (sdkInt >= Build.VERSION_CODES.N_MR1 && (flags and 1) != 0) {
            try {
                // Permission is requested before any payload is built, so the receiver never gets
                // a URI it has no grant for.
                content.impl.requestPermission()
            } catch (e: Exception) {
                // handled is still false here, so a failed permission request reports the content
                // as not taken.
                return handled
            }
            // The platform object behind the content goes into the extras so the receiver gets it
            // along with the clip.
            val parcelable = content.impl.unwrap() as Parcelable
            // The caller's Bundle is copied, not written into, and a new one is made when none was
            // passed.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val impl = content.impl
        // The clip has exactly one item, the content URI, under the content's own description.
        val clip = ClipData(content.impl.getDescription(), ClipData.Item(impl.getContentUri()))
        val builder: ContentInfoCompat.BuilderCompat
        // From Android S the builder takes the clip and source in its constructor; on older levels
        // the compat builder's fields are set directly, with the same clip and source 2 in both
        // cases.
        if (sdkInt >= Build.VERSION_CODES.S) {
            builder = ContentInfoCompat.BuilderCompat31Impl(clip, 2)
        } else {
            val legacyBuilder = ContentInfoCompat.BuilderCompatImpl()
            builder = legacyBuilder
            legacyBuilder.clip = clip
            legacyBuilder.source = 2
        }
        // Extras may still be the caller's original Bundle or null when no permission was
        // requested.
        builder.setLinkUri(impl.getLinkUri())
        builder.setExtras(extras)
        val payload = builder.build()
        // performReceiveContent returns the part of the payload the view did not consume; null
        // means it consumed everything, which is the only case counted as handled.
        if (ViewCompat.performReceiveContent(wrapped as i_2, payload) == null) {
            handled = true
        }
        return handled
    }

    /**
     * Each value must be a CuesWithTiming; it is passed straight to the held cues handler, and any
     * other type throws at the cast.
     */
    override fun accept(value: Any?) {
        val timing = value as CuesWithTiming
        (wrapped as SubtitleOutput.CuesHandler).onCues(timing)
    }

    override fun apply(input: Any?): ListenableFuture<Any?> {
        // The held function and the input go to a static helper, whose future is returned
        // unchanged.
        return LifecycleCameraProviderImpl.c(wrapped as Function1<Any?, Any?>, input)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Style 5 passes the completer to the held Camera2CameraControl; every other style treats
        // the held object as a DeferrableSurface. The helper's return value becomes the resolver's
        // tag.
        return when (style) {
            5 -> Camera2CameraControl.b(wrapped as Camera2CameraControl, completer)
            else -> DeferrableSurface.b(wrapped as DeferrableSurface, completer)
        }
    }

    override fun construct(): Any? {
        // Every call passes the same held Type, so the result depends only on that Type.
        return ConstructorConstructor.t(wrapped as Type)
    }

    override fun create(rendererIndex: Int, group: TrackGroup, supports: IntArray): List<DefaultTrackSelector.TrackInfo<*>> {
        // The held selector parameters and the renderer index, group and support flags are all
        // passed to a static helper, which builds the list.
        return DefaultTrackSelector.a(wrapped as DefaultTrackSelector.Parameters, rendererIndex, group, supports)
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        // The held RandomTrackSelection factory and the definition are passed to a static helper.
        return RandomTrackSelection.Factory.a(wrapped as RandomTrackSelection.Factory, definition)
    }

    override fun execute(): Any? {
        // Style 26 runs the store's clean-up and returns its result; every other style reschedules
        // the active work and returns null.
        when (style) {
            26 -> return (wrapped as EventStore).cleanUp()
            else -> {
                val rescheduler = wrapped as WorkInitializer
                // Each active context the store reports is passed to the scheduler with 1 as its
                // second argument, one call per context.
                for (context: TransportContext in rescheduler.store.loadActiveContexts()) {
                    rescheduler.scheduler.schedule(context, 1)
                }
                return null
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        // Styles 15 and 16 go to the analytics and native-component proxies; every other value
        // treats the held object as a remote-config listener.
        when (style) {
            15 -> AnalyticsDeferredProxy.a(wrapped as AnalyticsDeferredProxy, provider)
            16 -> CrashlyticsNativeComponentDeferredProxy.b(wrapped as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(wrapped as CrashlyticsRemoteConfigListener, provider)
        }
    }

    override fun invoke(listener: Any?) {
        // The same held PreloadException is passed to each listener that this event is invoked on.
        BasePreloadManager.e(wrapped as PreloadException, listener as BasePreloadManager.Listener)
    }

    /**
     * For style 4, a reply is always sent. Success gives [null], a FlutterError gives its code,
     * message and details, and any other throwable gives its class name, text, and cause with stack
     * trace. Other styles go to the aspect ratio API.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (style) {
            4 -> {
                val api = wrapped as ToggleHostApi
                // The message must be a list whose first element is a ToggleMessage; anything else
                // throws before the try, and no reply is sent.
                val args = message as List<Any?>
                val toggleMessage = args[0] as ToggleMessage
                val result: List<Any?> = try {
                    api.toggle(toggleMessage)
                    listOf(null)
                } catch (e: Throwable) {
                    if (e is FlutterError) {
                        listOf(e.code, e.message, e.details)
                    } else {
                        listOf(
                            e.javaClass.simpleName,
                            e.toString(),
                            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                        )
                    }
                }
                // The reply is sent after the try, so success and failure both answer through the
                // same call.
                reply.reply(result)
            }
            else -> GeneratedCameraXLibrary.AspectRatioStrategyHostApi.a(
                wrapped as GeneratedCameraXLibrary.AspectRatioStrategyHostApi, message, reply
            )
        }
    }

    override fun onMethodCall(call: MethodCall, response: MethodChannel.Result) {
        // Any throwable from the plugin's global handler becomes an error result with a fixed
        // code, the message and the exception as details.
        val plugin = wrapped as AudioplayersPlugin
        val handler = plugin::globalMethodHandler
        try {
            handler(call, response)
        } catch (e: Throwable) {
            response.error("Unexpected AndroidAudioError", e.message, e)
        }
    }

    override fun onSuccess(result: Any?) {
        // Style 24 passes the result to a face-result callback; every other style except 3 goes to
        // the install-success handler.
        val target = wrapped
        when (style) {
            3 -> {
                HiddenActivity.c
                (target as SuccessCallback).invoke(result)
            }
            24 -> FaceModuleChannel.handleResultSuccess(target as FaceResultCallback, result)
            else -> FaceModuleChannel.handleInstallSuccess(target as FaceModuleInstallCallback, result)
        }
    }

    override fun reply(value: Any?) {
        // The held object must be the analyzer reply; it and the value go to a static helper.
        GeneratedCameraXLibrary.AnalyzerFlutterApi.b(
            wrapped as GeneratedCameraXLibrary.AnalyzerFlutterApi.Reply<Void>, value
        )
    }

    override fun run(view: View): Boolean {
        // The held class array and the view go to a static helper, whose boolean is returned.
        return ViewUtils.b(wrapped as Array<Class<*>>, view)
    }

    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(task: Task<Any?>): Any? {
        // Style 18 goes to the session coordinator, and 19 and 20 wrap a Runnable or Callable.
        // Every other value treats the held object as a SuccessContinuation.
        return when (style) {
            18 -> SessionReportingCoordinator.b(wrapped as SessionReportingCoordinator, task)
            19 -> CrashlyticsWorker.e(wrapped as Runnable, task)
            20 -> CrashlyticsWorker.h(wrapped as Callable<*>, task)
            else -> CrashlyticsWorker.f(wrapped as SuccessContinuation<*, *>, task)
        }
    }

    override fun map(input: Any?): Any? {
        // Style 7 maps through the held function, and style 9 needs a Long input for the encoder.
        // Every other value needs a SessionEvent input for the event logger.
        return when (style) {
            7 -> LifecycleCameraProvider.Companion.b(wrapped as Function1<Any?, Any?>, input)
            9 -> {
                val longValue = input as Long
                EncoderImpl.o(wrapped as EncoderImpl, longValue)
            }
            else -> EventGDTLogger.a(wrapped as EventGDTLogger, input as SessionEvent)
        }
    }
}
