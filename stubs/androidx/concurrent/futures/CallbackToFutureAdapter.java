// Stand-in for androidx.concurrent's CallbackToFutureAdapter: the resolver that callbacks implement and the completer handed to it.
package androidx.concurrent.futures;

public final class CallbackToFutureAdapter {
    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static final class Completer<T> extends b_2.a_2<T> {
    }
}
