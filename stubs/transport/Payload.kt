// Stand-in for datatransport's EncodedPayload: payload bytes with their encoding.
package transport

import com.google.android.datatransport.Encoding

class Payload(val encoding: Encoding, val bytes: ByteArray)
