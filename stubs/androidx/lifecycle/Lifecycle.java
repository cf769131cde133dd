// Stand-in for androidx.lifecycle's Lifecycle: the events ProcessLifecycleOwner dispatches and the states they lead to.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum State { CREATED, STARTED }

    public enum Event {
        ON_PAUSE(State.STARTED), ON_STOP(State.CREATED);

        public final State target;

        Event(State target) {
            this.target = target;
        }
    }
}
