// Stand-in for media3's DefaultAnalyticsCollector: bodies of its renamed listener lambdas (plain).
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Format;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import java.util.List;

/**
 * These static bodies are empty, so the listener passed in is never called, whereas the
 * collector's lambdas in media3 invoke AnalyticsListener callbacks with the event time and
 * arguments.
 */
public class DefaultAnalyticsCollector {
    public static void A(EventTime t, MediaMetadata m, AnalyticsListener l) {}
    public static void C(EventTime t, DecoderCounters c, AnalyticsListener l) {}
    public static void D(EventTime t, Metadata m, AnalyticsListener l) {}
    public static void L(EventTime t, List<?> cues, AnalyticsListener l) {}
    public static void P(EventTime t, int a, int b, AnalyticsListener l) {}
    public static void Q(DefaultAnalyticsCollector c) {}
    public static void Z(EventTime t, LoadEventInfo i, MediaLoadData d, AnalyticsListener l) {}
    public static void b(EventTime t, AnalyticsListener l) {}
    public static void c0(EventTime t, Player.Commands c, AnalyticsListener l) {}
    public static void e0(EventTime t, String s, AnalyticsListener l) {}
    public static void k(EventTime t, Exception e, AnalyticsListener l) {}
    public static void k0(EventTime t, CueGroup g, AnalyticsListener l) {}
    public static void p(EventTime t, AudioSink.AudioTrackConfig c, AnalyticsListener l) {}
    public static void u(EventTime t, Tracks tracks, AnalyticsListener l) {}
    public static void v(EventTime t, DeviceInfo d, AnalyticsListener l) {}
    public static void w(EventTime t, Format f, DecoderReuseEvaluation e, AnalyticsListener l) {}
    public static void z(DefaultAnalyticsCollector c, Player p, AnalyticsListener l, FlagSet f) {}
}
