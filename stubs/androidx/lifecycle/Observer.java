// Stand-in for androidx.lifecycle's Observer: LiveData's change callback.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
