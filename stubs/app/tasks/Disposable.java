// Stand-in for the renamed disposable handle (kotlinx.coroutines DisposableHandle).
package app.tasks;

public interface Disposable {
    void dispose();
}
