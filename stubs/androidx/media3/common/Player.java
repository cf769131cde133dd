// Stand-in for media3's Player interface, with the Commands type analytics events carry.
package androidx.media3.common;

public interface Player {
    final class Commands {}
}
