// Stand-in for androidx.lifecycle's shrunk ProcessLifecycleOwner (w): start/resume counts, pause/stop-sent flags and its registry.
package androidx.lifecycle;

public class w_2 {
    /** Started activities. */
    public int a;
    /** Resumed activities. */
    public int b;
    /** ON_PAUSE sent. */
    public boolean c;
    /** ON_STOP sent. */
    public boolean d;
    public final LifecycleRegistry f = new LifecycleRegistry();
}
