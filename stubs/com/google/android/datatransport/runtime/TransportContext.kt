// Stand-in for datatransport's TransportContext: backend name, extras and priority of a group of events.
package com.google.android.datatransport.runtime

import com.google.android.datatransport.Priority

class TransportContext(@JvmField val backendName: String, @JvmField val extras: ByteArray?, @JvmField val priority: Priority) {
    fun withPriority(priority: Priority) = TransportContext(backendName, extras, priority)
}
