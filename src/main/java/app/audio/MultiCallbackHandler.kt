/*
 * Adapts one target object to many callback interfaces. Each override casts target to the type its
 * kind expects, then hands the call and its arguments to a method of that type. Where one
 * interface serves several kinds, kind picks the branch, and the final else takes every kind not
 * listed. A mismatched target and kind therefore shows up only as a ClassCastException when the
 * callback fires. send works differently: it posts a gzipped JSON body through HttpURLConnection,
 * using the target's encoder and read timeout. It maps the outcome to an HttpResponse holding a
 * status, an optional redirect URL and a wait time.
 */
package app.audio

import android.os.Bundle
import android.util.Log
import android.util.Range

import androidx.camera.camera2.interop.Camera2CameraControl
import androidx.camera.core.CameraX
import androidx.camera.core.ZoomState
import androidx.camera.core.impl.AdapterCameraInfo
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.credentials.playservices.HiddenActivity
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.veltavia.live.chat.AppUpdateChannel
import com.veltavia.live.chat.AudioInterruptionChannel
import com.veltavia.live.chat.FaceModuleChannel
import com.veltavia.live.chat.MainActivity
import com.veltavia.live.chat.RoomVolumeKeys

import credentials.RetryPolicy

import functions.Transform

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import handlers.ResultHandler
import handlers.SuccessHandler

import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import com.google.android.datatransport.runtime.logging.Logging

import provider.ProviderCallback

import com.google.android.datatransport.cct.internal.LogResponse

import transport.TransportBackend

import work.PendingWork
import xyz.luan.audioplayers.AudioplayersPlugin

/**
 * Forwards a callback of one of several interfaces to [target]; [kind] selects which one.
 */
class MultiCallbackHandler(@JvmField val target: Any, @JvmField val kind: Int) : MethodChannel.MethodCallHandler,
    OnSuccessListener<Any?>, OnFailureListener, CallbackToFutureAdapter.Resolver<Any?>, Transform,
    ListenerSet.Event<Any>, Consumer<Any>, AnalyticsEventLogger, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>, ObjectConstructor<Any?>, SynchronizationGuard.CriticalSection<Any?>,
    BasicMessageChannel.Reply<Any?>, BasicMessageChannel.MessageHandler<Any?> {

    /**
     * Posts the gzipped request body. Connection failures give 500, encoding or I/O failures
     * while writing give 400.
     */
    @Throws(IOException::class)
    fun send(httpRequest: Any): TransportBackend.HttpResponse {
        // Both casts throw ClassCastException if the handler was built around other objects, and
        // nothing here catches that.
        val request = httpRequest as TransportBackend.HttpRequest
        val backend = target as TransportBackend
        val url = request.url
        if (Log.isLoggable(Logging.tagFor("CctTransportBackend"), Log.INFO)) {
            String.format("Making request to: %s", url)
        }
        // openConnection does not contact the server yet. The connection is made when the output
        // stream is first requested inside the try block below.
        val httpURLConnection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the target
        // backend.
        httpURLConnection.connectTimeout = 30000
        httpURLConnection.readTimeout = backend.readTimeout
        httpURLConnection.doOutput = true
        // Redirects are not followed automatically, so 301, 302 and 307 reach the when below and
        // are returned to the caller with their Location.
        httpURLConnection.instanceFollowRedirects = false
        httpURLConnection.requestMethod = "POST"
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The request body is gzip-compressed JSON, and gzip is also accepted for the reply, which
        // is why the 200 branch checks Content-Encoding before parsing.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request carries a key. A null key leaves it out
        // entirely.
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Nested use blocks close the gzip stream before the connection stream, so the
            // compressed data is finished before the request body ends.
            httpURLConnection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { gzipStream ->
                    backend.dataEncoder.encode(
                        request.body,
                        BufferedWriter(OutputStreamWriter(gzipStream))
                    )
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subclasses. Their clauses
            // must stay above the IOException clause, or these failures would return 400 instead
            // of 500. All four failures return no URL and a zero wait.
            Logging.tagFor("CctTransportBackend")
            return TransportBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.tagFor("CctTransportBackend")
            return TransportBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Logging.tagFor("CctTransportBackend")
            return TransportBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            Logging.tagFor("CctTransportBackend")
            return TransportBackend.HttpResponse(400, null, 0L)
        }

        // Reading responseCode waits for the server's reply, bounded by the read timeout set
        // above.
        val responseCode = httpURLConnection.responseCode
        if (Log.isLoggable(Logging.tagFor("CctTransportBackend"), Log.INFO)) {
            String.format("Status Code: %d", responseCode)
        }
        // The two debug lines log the reply's Content-Type and Content-Encoding headers, either of
        // which may be absent.
        Logging.debug(
            "CctTransportBackend",
            "Content-Type: %s",
            httpURLConnection.getHeaderField("Content-Type")
        )
        Logging.debug(
            "CctTransportBackend",
            "Content-Encoding: %s",
            httpURLConnection.getHeaderField("Content-Encoding")
        )
        // Any status other than the redirects and 200, such as 4xx or 5xx, is returned as is with
        // no URL and a zero wait.
        return when (responseCode) {
            // For a redirect, the Location header becomes the response URL, no body is read and
            // the wait is 0.
            301, 302, 307 -> {
                TransportBackend.HttpResponse(responseCode, URL(httpURLConnection.getHeaderField("Location")), 0L)
            }
            200 -> {
                // Only a 200 body is read. It is parsed as a log response, and its
                // nextRequestWaitMillis becomes the third field of the result.
                httpURLConnection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) {
                        // The header comparison is exact and case-sensitive: a Content-Encoding of
                        // GZIP would be read as uncompressed.
                        GZIPInputStream(inputStream)
                    } else inputStream
                    stream.use {
                        TransportBackend.HttpResponse(
                            responseCode,
                            null,
                            LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                        )
                    }
                }
            }
            else -> TransportBackend.HttpResponse(responseCode, null, 0L)
        }
    }

    /**
     * Ignores kind. target must be the resolver host API; the message and reply go to that API's
     * static b.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.b(
            target as GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi, message, reply
        )
    }

    override fun invoke(listener: Any) {
        // With kind 12, target is an analytics event time and listener an AnalyticsListener. Every
        // other kind treats target as a MediaSource and listener as a preload listener.
        if (kind == 12) {
            DefaultAnalyticsCollector.b(target as AnalyticsListener.EventTime, listener as AnalyticsListener)
        } else BasePreloadManager.a(target as MediaSource, listener as BasePreloadManager.Listener)
    }

    override fun apply(value: Any?): Any? {
        // With kind 7, the Range in target is used with the incoming ZoomState. Any other kind
        // passes value along with target as a ProviderCallback.
        return if (kind == 7) AdapterCameraInfo.b(target as Range<*>, value as ZoomState) else
            ProcessCameraProvider.a(target as ProviderCallback, value)
    }

    /**
     * Ignores kind. Every cue batch goes to the SubtitleExtractor held in target.
     */
    override fun accept(value: Any) {
        SubtitleExtractor.a(target as SubtitleExtractor, value as CuesWithTiming)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Kinds 5, 6, 8 and 9 each select a camera type, and every other kind goes to AudioSource.
        // CallbackToFutureAdapter uses the returned object only as a debug tag in the future's
        // text form.
        return when (kind) {
            5 -> Camera2CameraControl.g(target as Camera2CameraControl, completer)
            6 -> CameraX.d(target as CameraX, completer)
            8 -> CameraRepository.b(target as CameraRepository, completer)
            9 -> DeferrableSurface.a(target as DeferrableSurface, completer)
            else -> AudioSource.a(target as AudioSource, completer)
        }
    }

    override fun then(value: Any?): Task<Any?> {
        // With kind 18, target is FirebaseRemoteConfig and value is cast to Void. Other kinds
        // treat target as a fetch response and value as a ConfigContainer.
        return if (kind == 18) FirebaseRemoteConfig.h(target as FirebaseRemoteConfig, value as Void?) else
            ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, value as ConfigContainer)
    }

    override fun construct(): Any? {
        // With kind 20, target is passed as a String to d. Every other kind builds instances
        // through the Constructor held in target.
        return if (kind == 20) ConstructorConstructor.d(target as String) else
            ConstructorConstructor.l(target as Constructor<*>)
    }

    override fun onSuccess(result: Any?) {
        // With kind 1, the result goes to a SuccessHandler. Every other kind sends it to a
        // ResultHandler.
        if (kind == 1) {
            (target as SuccessHandler).invoke(result)
        } else (target as ResultHandler).invoke(result)
    }

    /**
     * The finished task is passed, together with the Callable held in target, to
     * CrashlyticsWorker.g, whose return value becomes the continuation's result.
     */
    override fun then(task: Task<Any?>): Any? {
        return CrashlyticsWorker.g(target as Callable<*>, task)
    }

    /**
     * Ignores kind. Events go to the deferred proxy in target, and params may be null.
     */
    override fun logEvent(name: String, params: Bundle?) {
        AnalyticsDeferredProxy.b(target as AnalyticsDeferredProxy, name, params)
    }

    override fun onFailure(e: Exception) {
        if (kind == 2) {
            val activity = target as HiddenActivity
            // An ApiException whose status code is in RetryPolicy.retryableCodes maps to
            // CREATE_INTERRUPTED. Any other ApiException, or any other exception type, maps to
            // CREATE_UNKNOWN.
            val errorType = if (e is ApiException) {
                if (RetryPolicy.retryableCodes.contains(e.statusCode)) {
                    "CREATE_INTERRUPTED"
                } else "CREATE_UNKNOWN"
            } else "CREATE_UNKNOWN"
            // The !! throws NullPointerException if the activity's a field is null at this point.
            // A missing exception message appears as the text null at the end.
            activity.a(
                activity.a!!,
                errorType,
                "During save password, found password failure response from one tap " + e.message
            )
        } else RemoteConfigManager.a(target as RemoteConfigManager, e)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            // For kind 0, any Throwable from the audioplayers handler, errors included, is turned
            // into result.error with the code Unexpected AndroidAudioError. The Flutter caller
            // then gets an error reply rather than no reply.
            0 -> {
                val plugin = target as AudioplayersPlugin
                val handler: (MethodCall, MethodChannel.Result) -> Unit = plugin::methodHandler
                try {
                    handler(call, result)
                } catch (e: Throwable) {
                    result.error("Unexpected AndroidAudioError", e.message, e)
                }
            }

            // Kinds 22 to 25 go to their own channel or activity handler. Every other kind,
            // including 1 to 21, ends at RoomVolumeKeys.
            22 -> AppUpdateChannel.handleMethodCall(target as AppUpdateChannel, call, result)
            23 -> AudioInterruptionChannel.handleMethodCall(target as AudioInterruptionChannel, call, result)
            24 -> FaceModuleChannel.handleMethodCall(target as FaceModuleChannel, call, result)
            25 -> MainActivity.handleMethodCall(target as MainActivity, call, result)
            else -> RoomVolumeKeys.handleMethodCall(target as RoomVolumeKeys, call, result)
        }
    }

    override fun reply(reply: Any?) {
        // Ignores kind. The reply received on the channel, possibly null, goes to the key event
        // response handler held in target.
        KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, reply)
    }

    override fun execute(): Any? {
        // Used as the SynchronizationGuard critical section: it runs the pending work and returns
        // its result to the guard.
        return (target as PendingWork).perform()
    }
}
