// Stand-in for datatransport's CctTransportBackend: read timeout, JSON body encoder and HTTP request/response of an upload.
package transport

import com.google.firebase.encoders.EncodingException
import java.io.Writer
import java.net.URL
import org.json.JSONObject

class TransportBackend(val readTimeout: Int) {
    val dataEncoder = JsonEncoder

    object JsonEncoder {
        fun encode(body: Any?, writer: Writer) {
            writer.write((JSONObject.wrap(body) ?: throw EncodingException()).toString())
            writer.flush()
        }
    }

    class HttpRequest(val url: URL, val apiKey: String?, val body: Any?)

    class HttpResponse(val code: Int, val redirectUrl: URL?, val nextRequestWaitMillis: Long)
}
