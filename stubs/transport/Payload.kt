// Stand-in for datatransport's EncodedPayload: payload bytes with their encoding.
package transport

import types.Encoding

class Payload(val encoding: Encoding, val bytes: ByteArray)
