// Stand-in for media3's CuesWithTiming (cues with their start time and duration).
package androidx.media3.extractor.text;

public final class CuesWithTiming {}
