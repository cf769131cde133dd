// Stand-in for media3's AudioRendererEventListener.EventDispatcher: bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.audio;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;

public interface AudioRendererEventListener {
    /**
     * These bodies are empty here, whereas media3's dispatcher lambdas call its listener.
     */
    final class EventDispatcher {
        public static void d(EventDispatcher d, DecoderCounters c) {}
        public static void h(EventDispatcher d, Format f, DecoderReuseEvaluation e) {}
        public static void i(EventDispatcher d, AudioSink.AudioTrackConfig c) {}
        public static void j(EventDispatcher d, Exception e) {}
    }
}
