// Stand-in for the renamed one-argument mapping function (androidx.arch.core.util.Function).
package functions;

public interface Transform {
    Object apply(Object value);
}
