/*
 * Robolectric tests for ValueAdapter, whose constructor number selects what each method does. They
 * cover how values are written to ContentValues and read from a Cursor, whether dispatch visits a
 * Statement, and that onMessage forwards to MessageSender's channel.
 */
package app.bridge

import android.content.ContentValues
import android.database.MatrixCursor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import messaging.MessageSender
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import statement.Statement

@RunWith(RobolectricTestRunner::class)
class ValueAdapterTest {
    @Test
    fun readsAndWritesByKind() {
        val values = ContentValues()
        // Kinds 3 and 4 both store under the key "value"; kind 3 casts to Boolean, so a String
        // throws ClassCastException.
        ValueAdapter(3).c(values, true)
        assertEquals(true, values.get("value"))
        ValueAdapter(4).c(values, "on")
        assertEquals("on", values.get("value"))
        assertThrows(ClassCastException::class.java) { ValueAdapter(3).c(values, "on") }
        MatrixCursor(arrayOf("a", "b")).use {
            it.addRow(arrayOf<Any>("12", 2.5f))
            it.moveToFirst()
            // Reading column 0, which holds "12", kind 6 gives the long 12 and kind 5 gives the
            // string, while a on kind 0 returns the float 2.5.
            assertEquals(listOf<Any?>(12L, "12", 2.5f), listOf(ValueAdapter(6).d(it, 0), ValueAdapter(5).d(it, 0), ValueAdapter(0).a(it)))
        }
    }

    @Test
    fun dispatchVisitsOnlyForKind10AndOnMessageForwards() {
        val seen = ArrayList<String>()
        val visitor = object : Statement.Visitor {
            override fun visit(statement: Statement) { seen += "visit" }
            override fun end() { seen += "end" }
        }
        val statement = object : Statement {}
        // Kind 10 with false calls visit and then end, while kind 2 with true calls neither.
        ValueAdapter(10).dispatch(visitor, statement, false)
        ValueAdapter(2).dispatch(visitor, statement, true)
        assertEquals(listOf("visit", "end"), seen)
        // The messenger behind the channel named overlay records "channel:message", so the
        // forwarded message shows up as overlay:hi.
        MessageSender.channel = BasicMessageChannel(object : BinaryMessenger {
            override fun send(channel: String, message: Any?, callback: BinaryMessenger.BinaryReply?) { seen += "$channel:$message" }
            override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {}
        }, "overlay")
        ValueAdapter(0).onMessage("hi") {}
        assertEquals("overlay:hi", seen.last())
    }
}
