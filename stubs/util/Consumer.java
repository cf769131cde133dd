// Stand-in for the renamed androidx.core.util.Consumer.
package util;

public interface Consumer {
    void accept(Object value);
}
