// Stand-in for androidx.core.util.Consumer (served only from Google's repository): takes one value.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
