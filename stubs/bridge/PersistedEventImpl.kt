// Stand-in for datatransport's AutoValue PersistedEvent.
package bridge

import transport.Descriptor
import transport.Event

class PersistedEventImpl(override val id: Long, override val context: Descriptor, override val event: Event) : PersistedEvent
