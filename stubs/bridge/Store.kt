// Stand-in for datatransport's EventStore: what the scheduler, uploader and initializer ask of the store.
package bridge

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.EventInternal

interface Store {
    fun persist(descriptor: TransportContext, event: EventInternal)
    fun recordSuccess(events: Iterable<PersistedEvent>)
    fun loadActiveContexts(): List<TransportContext>
    fun cleanUp(): Int
}
