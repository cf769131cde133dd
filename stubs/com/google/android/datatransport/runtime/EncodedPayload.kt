// Stand-in for datatransport's EncodedPayload: payload bytes with their encoding.
package com.google.android.datatransport.runtime

import com.google.android.datatransport.Encoding

class EncodedPayload(val encoding: Encoding, val bytes: ByteArray)
