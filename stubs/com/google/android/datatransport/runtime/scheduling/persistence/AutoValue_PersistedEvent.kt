// Stand-in for datatransport's AutoValue_PersistedEvent, the PersistedEvent that PersistedEvent.create makes.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal

class AutoValue_PersistedEvent(override val id: Long, override val context: TransportContext, override val event: EventInternal) : PersistedEvent
