/*
 * Holds two untyped arguments and an integer selector and, when run, casts them for one of 29
 * branches: camera surface and preview helpers, audio and media event dispatchers, Firebase plugin
 * tasks, Flutter method results and event sinks, and a date-field error message. Most branches
 * only forward both arguments to a static helper, while kinds 0, 17, 19 and 25 carry their logic
 * inline. The fields are final, so every call to run takes the same branch with the same
 * arguments.
 */
package app.dispatch2;

import app.handlers.Handler2;
import app.handlers.HandlerTask;

import functions.ActivityEvent;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.utils.Threads;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.core.util.Consumer;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.datepicker.F_2;
import com.google.android.material.datepicker.c_2;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.google.firebase.perf.session.gauges.MemoryGaugeCollector;
import com.google.firebase.perf.util.Timer;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.veltavia.live.chat.MainActivity;

import app.audio3.RoomMusicPlugin;

import app.streams.EventSinkHolder;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

// Runs one of several deferred two-argument callbacks, selected by kind.
public final class CallbackRunnable implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * The selector comes first here, which is the reverse of the four-argument variant. Arguments
    * are not checked; a wrong type shows up as a ClassCastException only when run executes the
    * matching branch.
    */
   public CallbackRunnable(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void run() {
      Object first = this.first;
      Object second = this.second;
      switch (this.kind) {
         case 0:
            MethodChannel.Result result = (MethodChannel.Result)first;

            // Kind 0 swallows IllegalStateException from success, such as the one a Flutter result
            // throws when a reply was already submitted, so a repeated reply does not crash the
            // thread running this task.
            try {
               result.success(second);
            } catch (IllegalStateException ignored) {
            }
            break;
         case 1:
            MetadataImageReader.a((MetadataImageReader)first, (ImageReaderProxy.OnImageAvailableListener)second);
            break;
         case 2:
            Preview.b((Preview)first, (CameraInternal)second);
            break;
         case 3:
            SurfaceRequest.b((SurfaceRequest.TransformationInfoListener)first, (SurfaceRequest.TransformationInfo)second);
            break;
         case 4:
            SurfaceRequest.i((Consumer)first, (Surface)second);
            break;
         case 5:
            Threads.a((Runnable)first, (CountDownLatch)second);
            break;
         case 6:
            DualSurfaceProcessor.g((DualSurfaceProcessor)first, (SurfaceRequest)second);
            break;
         case 7:
            DualSurfaceProcessor.f((DualSurfaceProcessor)first, (SurfaceOutput)second);
            break;
         case 8:
            AudioSource.c((AudioSource.AudioSourceCallback)first, (Throwable)second);
            break;
         case 9:
            AudioSource.f((AudioSource)first, (androidx.concurrent.futures.b_2.a_2)second);
            break;
         case 10:
            AudioSource.i((AudioSource)first, (AudioSource.AudioSourceCallback)second);
            break;
         case 11:
            Util.b((Handler2)first, (HandlerTask)second);
            break;
         case 12:
            AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher)first, (DecoderCounters)second);
            break;
         case 13:
            AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher)first, (AudioSink.AudioTrackConfig)second);
            break;
         case 14:
            AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher)first, (Exception)second);
            break;
         case 15:
            DownloadHelper.c((DownloadHelper)first, (IOException)second);
            break;
         case 16:
            SphericalGLSurfaceView.b((SphericalGLSurfaceView)first, (SurfaceTexture)second);
            break;
         case 17:
            // Kind 17 reads the holder's sink when run executes, not when the task was built. If
            // the sink is null by then, the bytes are dropped silently.
            EventChannel.EventSink eventSink = ((EventSinkHolder)first).eventSink;
            if (eventSink != null) {
               eventSink.success((byte[])second);
            }
            break;
         case 18:
            AudioSwitchManager.a((AudioSwitchManager)first, (Class)second);
            break;
         case 19:
            // Shows the "invalid date format" error with the expected pattern and an example date.
            c_2 watcher = (c_2)first;
            TextInputLayout textInputLayout = watcher.a;
            Context context = textInputLayout.getContext();
            // The three messages are looked up by raw resource id. The middle one is used as a
            // format string that takes the pattern text passed in second.
            String invalidFormat = context.getString(2131755171);
            // Spaces become no-break spaces (U+00A0) so the pattern stays unbroken when the error
            // text wraps; for example, a pattern with spaces between its day, month and year parts
            // stays on one line.
            String useLine = String.format(context.getString(2131755173), ((String)second).replace(' ', '\u00a0'));
            String exampleFormat = context.getString(2131755172);
            // The example date comes from the millisecond time that F_2.f returns. It is rendered
            // with watcher.c, and its spaces are replaced the same way as the pattern's.
            Date today = new Date(F_2.f().getTimeInMillis());
            String example = watcher.c.format(today).replace(' ', '\u00a0');
            // The error text has three lines: the invalid-format message, the line with the
            // expected pattern, and the line with the example date.
            textInputLayout.setError(invalidFormat + "\n" + useLine + "\n" + String.format(exampleFormat, example));
            watcher.a();
            break;
         case 20:
            CrashlyticsCore.f((CrashlyticsCore)first, (SettingsProvider)second);
            break;
         case 21:
            CrashlyticsCore.d((CrashlyticsCore)first, (String)second);
            break;
         case 22:
            MemoryGaugeCollector.b((MemoryGaugeCollector)first, (Timer)second);
            break;
         case 23:
            RolloutsStateSubscriptionsHandler.c((RolloutsStateSubscriber)first, (RolloutsState)second);
            break;
         case 24:
            MainActivity.readImpellerBackendAsync((MainActivity)first, (ActivityEvent)second);
            break;
         case 25:
            Set routeDeviceTypes = RoomMusicPlugin.Companion.getHEADSET_TYPES();
            ((MethodChannel.Result)first).success((String)second);
            break;
         case 26:
            FlutterFirebaseAnalyticsPlugin.p((TaskCompletionSource)first, (FlutterFirebaseAnalyticsPlugin)second);
            break;
         case 27:
            FlutterFirebaseCorePlugin.l((FlutterFirebaseCorePlugin)first, (TaskCompletionSource)second);
            break;
         // Any kind above 27 or below 0 reaches this branch, which expects a Map as first and a
         // TaskCompletionSource as second.
         default:
            FlutterFirebaseCrashlyticsPlugin.f((Map)first, (TaskCompletionSource)second);
      }

   }
}
