// Stand-in for datatransport's SQLiteEventStore: events, their payload chunks, metadata and contexts in SQLite.
package app.bridge

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Base64
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreConfig
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.Encoding

/**
 * Unlike datatransport's SQLiteEventStore, which reads the per-row blob size, cleanup age and
 * storage limit from its EventStoreConfig, this stub never reads config and fixes the first two in
 * MAX_BLOB and MAX_AGE_MILLIS.
 */
class Query(context: Context, @JvmField val config: EventStoreConfig) : SQLiteOpenHelper(context, "events.db", null, 1), EventStore {

    fun interface RowReader {
        fun read(value: Any): Any?
    }

    data class MetadataEntry(@JvmField val name: String, @JvmField val value: String)

    val database: SQLiteDatabase get() = writableDatabase

    override fun onConfigure(db: SQLiteDatabase) = db.setForeignKeyConstraintsEnabled(true)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)")
        db.execSQL(
            "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER REFERENCES transport_contexts ON DELETE CASCADE, " +
                "transport_name TEXT, timestamp_ms INTEGER, uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, " +
                "inline INTEGER, product_id INTEGER, pseudonymous_id TEXT, experiment_ids_clear_blob BLOB, experiment_ids_encrypted_blob BLOB)"
        )
        db.execSQL("CREATE TABLE event_payloads (event_id INTEGER REFERENCES events ON DELETE CASCADE, sequence_num INTEGER, bytes BLOB, PRIMARY KEY (event_id, sequence_num))")
        db.execSQL("CREATE TABLE event_metadata (event_id INTEGER REFERENCES events ON DELETE CASCADE, name TEXT, value TEXT)")
        db.execSQL("CREATE INDEX events_context ON events (context_id)")
        db.execSQL("CREATE INDEX metadata_event ON event_metadata (event_id)")
    }

    /**
     * The library's onUpgrade migrates the schema between versions; here it does nothing, and the
     * schema stays at version 1.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun contextId(db: SQLiteDatabase, descriptor: TransportContext): Long? {
        val extras = descriptor.extras?.let { Base64.encodeToString(it, 0) }
        val args = listOfNotNull(descriptor.backendName, descriptor.priority.ordinal.toString(), extras).toTypedArray()
        val selection = "backend_name = ? AND priority = ? AND extras " + if (extras == null) "IS NULL" else "= ?"
        return db.query("transport_contexts", arrayOf("_id"), selection, args, null, null, null)
            .use { if (it.moveToFirst()) it.getLong(0) else null }
    }

    /**
     * Every event is written without the library's check against a storage size limit, so none is
     * dropped however large the database grows.
     */
    override fun persist(descriptor: TransportContext, event: EventInternal) {
        val db = database
        db.beginTransaction()
        try {
            val contextId = contextId(db, descriptor) ?: db.insert("transport_contexts", null, ContentValues().apply {
                put("backend_name", descriptor.backendName)
                put("priority", descriptor.priority.ordinal)
                put("extras", descriptor.extras?.let { Base64.encodeToString(it, 0) })
            })
            val bytes = event.payload.bytes
            val inline = bytes.size <= MAX_BLOB
            val id = db.insert("events", null, ContentValues().apply {
                put("context_id", contextId)
                put("transport_name", event.transportName)
                put("timestamp_ms", event.eventMillis)
                put("uptime_ms", event.uptimeMillis)
                put("payload_encoding", event.payload.encoding.name)
                put("payload", if (inline) bytes else ByteArray(0))
                put("code", event.code)
                put("inline", inline)
                put("product_id", event.productId)
                put("pseudonymous_id", event.pseudonymousId)
                put("experiment_ids_clear_blob", event.experimentIdsClear)
                put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)
            })
            if (!inline) for (start in bytes.indices step MAX_BLOB) db.insert("event_payloads", null, ContentValues().apply {
                put("event_id", id)
                put("sequence_num", start / MAX_BLOB)
                put("bytes", bytes.copyOfRange(start, minOf(bytes.size, start + MAX_BLOB)))
            })
            for ((name, value) in event.metadata) db.insert("event_metadata", null, ContentValues().apply {
                put("event_id", id)
                put("name", name)
                put("value", value)
            })
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun loadEvents(db: SQLiteDatabase, descriptor: TransportContext, limit: Int): ArrayList<PersistedEvent> {
        val events = ArrayList<PersistedEvent>()
        val contextId = contextId(db, descriptor) ?: return events
        db.query("events", EVENT_COLUMNS, "context_id = ?", arrayOf(contextId.toString()), null, null, null, limit.toString())
            .use { ThreeArgAdapter(this, events, descriptor, 0).read(it) }
        return events
    }

    override fun recordSuccess(events: Iterable<PersistedEvent>) {
        val ids = events.map { it.id.toString() }
        if (ids.isNotEmpty()) database.delete("events", "_id IN (" + ids.joinToString(",") { "?" } + ")", ids.toTypedArray())
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadActiveContexts(): List<TransportContext> = database.rawQuery(
        "SELECT DISTINCT t._id, t.backend_name, t.priority, t.extras FROM transport_contexts t JOIN events e ON e.context_id = t._id", null
    ).use { ValueAdapter(0).read(it) as List<TransportContext> }

    override fun cleanUp(): Int =
        database.delete("events", "timestamp_ms < ?", arrayOf((System.currentTimeMillis() - MAX_AGE_MILLIS).toString()))

    companion object {
        @JvmField val DEFAULT_ENCODING = Encoding("proto")
        private const val MAX_BLOB = 80 * 1024
        private const val MAX_AGE_MILLIS = 7 * 24 * 3600 * 1000L
        private val EVENT_COLUMNS = arrayOf(
            "_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline",
            "product_id", "pseudonymous_id", "experiment_ids_clear_blob", "experiment_ids_encrypted_blob"
        )
    }
}
