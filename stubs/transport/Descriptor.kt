// Stand-in for datatransport's TransportContext: backend name, extras and priority of a group of events.
package transport

import types.Priority

class Descriptor(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority) {
    fun withPriority(priority: Priority) = Descriptor(backendName, extras, priority)
}
