// Stand-in for datatransport's SynchronizationGuard under a second name; its Section is a Guard.CriticalSection.
package guard;

import sync.Guard;

public interface SyncGuard {
    interface Section extends Guard.CriticalSection<Object> {}
}
