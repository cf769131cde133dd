// Stand-in for androidx.lifecycle's LifecycleRegistry: holds the state its handled events move it to.
package androidx.lifecycle;

public class LifecycleRegistry {
    public Lifecycle.State state;

    /** handleLifecycleEvent: moves to the event's target state. */
    public void f(Lifecycle.Event event) {
        state = event.target;
    }
}
