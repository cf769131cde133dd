// Stand-in for datatransport's EventStore: what the scheduler, uploader and initializer ask of the store.
package bridge

import transport.Descriptor
import transport.Event

interface Store {
    fun persist(descriptor: Descriptor, event: Event)
    fun recordSuccess(events: Iterable<PersistedEvent>)
    fun loadActiveContexts(): List<Descriptor>
    fun cleanUp(): Int
}
