// Stand-in for datatransport's TransportContext under the name the context rescheduler uses.
package transport

typealias TransportTarget = Descriptor
