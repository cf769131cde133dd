/*
 * Holds four untyped arguments and an integer selector fixed at construction; run casts them to
 * the types the selected target expects and forwards them in the stored order. Kind 0 reports an
 * error on a Flutter method result, kinds 1 to 4 hand the arguments to static helpers, and the
 * default branch takes every other value.
 */
package app.dispatch2;

import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import com.cloudwebrtc.webrtc.MethodCallHandlerImpl;
import com.cloudwebrtc.webrtc.utils.AnyThreadResult;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import org.webrtc.audio.JavaAudioDeviceModule;

// Runs one of several deferred four-argument callbacks, selected by kind.
public final class ArgRunnable implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   /**
    * The selector is the last parameter here, after the four arguments. Argument types are not
    * checked, so a wrong one fails with a ClassCastException only when run reaches the matching
    * branch.
    */
   public ArgRunnable(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void run() {
      Object first = this.first;
      Object second = this.second;
      Object third = this.third;
      Object fourth = this.fourth;
      // Any kind outside 0 to 4, negative values included, is not rejected; it takes the default
      // branch and is cast for the WebResourceResponse target.
      switch (this.kind) {
         case 0:
            ((MethodChannel.Result)first).error((String)second, (String)third, fourth);
            break;
         case 1:
            DefaultAudioSink.c((AudioTrack)first, (AudioSink.Listener)second, (Handler)third, (AudioSink.AudioTrackConfig)fourth);
            break;
         case 2:
            MethodCallHandlerImpl.g((MethodCallHandlerImpl)first, (JavaAudioDeviceModule)second, (AudioAttributes)third, (AnyThreadResult)fourth);
            break;
         case 3:
            WebViewClientProxyApi.WebViewClientImpl.b((WebViewClientProxyApi.WebViewClientImpl)first, (WebView)second, (Message)third, (Message)fourth);
            break;
         case 4:
            WebViewClientProxyApi.WebViewClientImpl.i((WebViewClientProxyApi.WebViewClientImpl)first, (WebView)second, (WebResourceRequest)third, (WebResourceError)fourth);
            break;
         default:
            WebViewClientProxyApi.WebViewClientImpl.k((WebViewClientProxyApi.WebViewClientImpl)first, (WebView)second, (WebResourceRequest)third, (WebResourceResponse)fourth);
      }

   }
}
