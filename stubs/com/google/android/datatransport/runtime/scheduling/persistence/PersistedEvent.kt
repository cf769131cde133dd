// Stand-in for datatransport's PersistedEvent: a stored event with its row id and context.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal

interface PersistedEvent {
    val id: Long
    val context: TransportContext
    val event: EventInternal
}
