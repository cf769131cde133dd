// Stand-in for datatransport's EventStore: what the scheduler, uploader and initializer ask of the store.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal

interface EventStore {
    fun persist(descriptor: TransportContext, event: EventInternal)
    fun recordSuccess(events: Iterable<PersistedEvent>)
    fun loadActiveContexts(): List<TransportContext>
    fun cleanUp(): Int
}
