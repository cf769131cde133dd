// Stand-in for datatransport's AutoValue PersistedEvent.
package bridge

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal

class PersistedEventImpl(override val id: Long, override val context: TransportContext, override val event: EventInternal) : PersistedEvent
