// Stand-in for media3's DrmSessionEventListener.EventDispatcher: body of its renamed lambda (plain).
package androidx.media3.exoplayer.drm;

public interface DrmSessionEventListener {
    final class EventDispatcher {
        public static void e(EventDispatcher d, DrmSessionEventListener l, Exception e) {}
    }
}
