// Stand-in for media3's AudioSink with its Listener and AudioTrackConfig.
package androidx.media3.exoplayer.audio;

public interface AudioSink {
    interface Listener {}
    final class AudioTrackConfig {}
}
