// Stand-in for media3's SubtitleExtractor: body of its renamed cue-consumer lambda (plain).
package androidx.media3.extractor.text;

public final class SubtitleExtractor {
    public static void a(SubtitleExtractor extractor, CuesWithTiming cues) {}
}
