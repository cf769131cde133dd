// Stand-in for datatransport's SynchronizationGuard: the unit of work it runs in one store transaction.
package sync;

public interface Guard {
    interface CriticalSection<T> {
        T execute();
    }
}
