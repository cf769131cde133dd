// Stand-in for datatransport's LogResponse: the wait the server asks for before the next upload.
package com.google.android.datatransport.cct.internal

import java.io.Reader
import org.json.JSONObject

class LogResponse(val nextRequestWaitMillis: Long) {
    companion object {
        fun parse(reader: Reader) = LogResponse(JSONObject(reader.readText()).getLong("nextRequestWaitMillis"))
    }
}
