// Stand-in for datatransport's EventInternal and its builder: one event as stored and uploaded.
package com.google.android.datatransport.runtime

class EventInternal(
    val transportName: String, val code: Int?, val payload: EncodedPayload, val eventMillis: Long, val uptimeMillis: Long,
    val metadata: Map<String, String>, val productId: Int?, val pseudonymousId: String?,
    val experimentIdsClear: ByteArray?, val experimentIdsEncrypted: ByteArray?
) {
    fun toBuilder() = Builder().also {
        it.transportName = transportName
        it.code = code
        it.payload = payload
        it.eventMillis = eventMillis
        it.uptimeMillis = uptimeMillis
        it.metadata = HashMap(metadata)
        it.productId = productId
        it.pseudonymousId = pseudonymousId
        it.experimentIdsClear = experimentIdsClear
        it.experimentIdsEncrypted = experimentIdsEncrypted
    }

    class Builder {
        @JvmField var transportName: String? = null
        @JvmField var code: Int? = null
        @JvmField var payload: EncodedPayload? = null
        @JvmField var eventMillis = 0L
        @JvmField var uptimeMillis = 0L
        @JvmField var metadata: MutableMap<String, String>? = null
        @JvmField var productId: Int? = null
        @JvmField var pseudonymousId: String? = null
        @JvmField var experimentIdsClear: ByteArray? = null
        @JvmField var experimentIdsEncrypted: ByteArray? = null

        fun addMetadata(name: String, value: String) = apply { metadata!![name] = value }

        /**
         * Unset transport name, payload or metadata fails here with NullPointerException, and
         * unset times build as 0, unlike the real builder, which throws IllegalStateException.
         */
        fun build() = EventInternal(
            transportName!!, code, payload!!, eventMillis, uptimeMillis, metadata!!,
            productId, pseudonymousId, experimentIdsClear, experimentIdsEncrypted
        )
    }
}
