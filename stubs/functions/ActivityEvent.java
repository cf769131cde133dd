// Stand-in for the renamed one-argument callback (Kotlin's Function1) that activity and plugin events go through.
package functions;

public interface ActivityEvent {
    Object invoke(Object value);
}
