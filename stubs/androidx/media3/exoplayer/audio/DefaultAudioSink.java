// Stand-in for media3's DefaultAudioSink: bodies of its renamed lambdas (plain).
package androidx.media3.exoplayer.audio;

import android.media.AudioTrack;
import android.os.Handler;

public class DefaultAudioSink implements AudioSink {
    public static void b(DefaultAudioSink sink) {}
    public static void c(AudioTrack track, Listener listener, Handler handler, AudioTrackConfig config) {}
}
