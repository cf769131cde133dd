// Stand-in for datatransport's PersistedEvent: a stored event with its row id and context.
package bridge

import transport.Descriptor
import transport.Event

interface PersistedEvent {
    val id: Long
    val context: Descriptor
    val event: Event
}
