// Stand-in for media3's FlagSet (the events raised in one listener iteration).
package androidx.media3.common;

public final class FlagSet {}
