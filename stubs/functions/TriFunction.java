// Stand-in for the renamed three-argument function (Kotlin's Function3).
package functions;

public interface TriFunction {
    Object invoke(Object first, Object second, Object third);
}
