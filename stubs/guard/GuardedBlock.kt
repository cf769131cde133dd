// Stand-in for datatransport's SynchronizationGuard.CriticalSection under a third name.
package guard

typealias GuardedBlock<T> = sync.Guard.CriticalSection<T>
