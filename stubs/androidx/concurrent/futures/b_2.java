// Stand-in for androidx.concurrent's shrunk CallbackToFutureAdapter (b) and its completer (a), the type CallbackToFutureAdapter.Completer extends.
package androidx.concurrent.futures;

public final class b_2 {
    public static class a_2<T> {
    }
}
