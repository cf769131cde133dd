// Stand-in for media3's PreloadException.
package androidx.media3.exoplayer.source.preload;

public final class PreloadException extends Exception {}
