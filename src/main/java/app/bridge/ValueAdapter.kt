/*
 * Implements several callback interfaces in one class, with kind choosing the branch taken in
 * dispatch, c and d; the other overrides ignore kind. read turns the rows of a cursor into
 * TransportContext entries, onMessage forwards incoming channel messages to MessageSender.channel,
 * and the companion adds a null-checked list lookup and a helper that passes a task's exception to
 * a Firebase auth result.
 */
package app.bridge

import android.content.ContentValues
import android.database.Cursor
import android.util.Base64

import com.google.android.gms.tasks.Task

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPluginException
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth

import com.google.android.datatransport.runtime.util.PriorityMapping

import me.carda.awesome_notifications.core.databases.SQLitePrimitivesDB

import messaging.MessageSender

import org.webrtc.EglThread

import statement.Statement

import com.google.android.datatransport.runtime.TransportContext

class ValueAdapter(val kind: Int) : Query.RowReader, SQLitePrimitivesDB.c_2, SQLitePrimitivesDB.a_2, SQLitePrimitivesDB.b_2,
    EglThread.ReleaseMonitor, Statement.StatementBinder, BasicMessageChannel.MessageHandler<Any> {

    /**
     * Reads column index 1 of the current row as a float without moving the cursor.
     */
    override fun a(cursor: Cursor): Any {
        return cursor.getFloat(1)
    }

    /**
     * Reads every row from the cursor's current position onward: column 1 is the backend name,
     * column 2 is an int priority mapped through PriorityMapping, and column 3 holds optional
     * base64 extras; an empty cursor yields an empty list.
     */
    override fun read(obj: Any): Any {
        val cursor = obj as Cursor
        val descriptors = ArrayList<TransportContext>()
        while (cursor.moveToNext()) {
            // A null backend name aborts the whole read with a NullPointerException.
            val backendName = cursor.getString(1) ?: throw NullPointerException("Null backendName")
            val priority = PriorityMapping.map(cursor.getInt(2))
            val base64 = cursor.getString(3)
            // A null column leaves extras as null rather than an empty array.
            val extras = if (base64 == null) null else Base64.decode(base64, Base64.DEFAULT)
            descriptors.add(TransportContext(backendName, extras, priority))
        }
        return descriptors
    }

    override fun dispatch(visitor: Statement.Visitor, statement: Statement, flag: Boolean) {
        when (kind) {
            // Only kind 10 visits the statement; every other kind calls end.
            10 -> visitor.visit(statement)
            else -> visitor.end()
        }
    }

    override fun c(contentValues: ContentValues, obj: Any) {
        when (kind) {
            // Kind 3 casts obj to Boolean and every other kind casts it to String, so a value of
            // the other type throws ClassCastException.
            3 -> SQLitePrimitivesDB.d(contentValues, obj as Boolean)
            else -> SQLitePrimitivesDB.j(contentValues, obj as String)
        }
    }

    override fun d(cursor: Cursor, i: Int): Any? {
        return when (kind) {
            // Kind 6 reads column i as a long.
            6 -> cursor.getLong(i)
            else -> SQLitePrimitivesDB.p(cursor, i)
        }
    }

    override fun onMessage(obj: Any?, reply: BasicMessageChannel.Reply<Any>) {
        // The reply argument is not used here.
        MessageSender.channel.send(obj)
    }

    override fun onRelease(eglThread: EglThread): Boolean {
        return EglThread.b(eglThread)
    }

    companion object {
        /** Returns the element at [index], throwing a NullPointerException when the list or the element is null. */
        @JvmStatic
        fun requireElement(list: List<*>?, index: Int, listName: String, elementMessage: String): Any {
            // Example: a null list throws with listName; for the list [x, null], index 1 throws
            // with elementMessage; an out-of-range index throws IndexOutOfBoundsException.
            if (list == null) throw NullPointerException(listName)
            return list[index] ?: throw NullPointerException(elementMessage)
        }

        /** Reports the task's failure to the Flutter side. */
        @JvmStatic
        fun reportError(result: GeneratedAndroidFirebaseAuth.Result<*>, task: Task<*>) {
            result.error(FlutterFirebaseAuthPluginException.parserExceptionToFlutter(task.exception))
        }
    }
}
