// Stand-in for datatransport's SynchronizationGuard: its CriticalSection is the unit of work it runs in one store transaction.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
