// Stand-in for media3's AnalyticsListener and its EventTime.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
    final class EventTime {}
}
