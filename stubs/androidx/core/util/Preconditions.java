// Stand-in for androidx.core.util.Preconditions: argument checks.
package androidx.core.util;

public final class Preconditions {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
