// Stand-in for androidx.core.util.Preconditions (renamed): argument checks.
package util;

public final class Checks {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) throw new NullPointerException(String.valueOf(message));
        return value;
    }
}
