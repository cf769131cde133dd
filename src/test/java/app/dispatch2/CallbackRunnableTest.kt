/*
 * Robolectric tests for CallbackRunnable and ArgRunnable kinds. They cover replying success or
 * error to a method result, sending bytes through an EventSinkHolder, and showing a date-format
 * error on a TextInputLayout.
 */
package app.dispatch2

import app.Recorded
import app.streams.EventSinkHolder
import com.google.android.material.datepicker.c_2
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class CallbackRunnableTest {
    @Test
    fun resultKindsReplyAndKind0SwallowsAnAlreadySubmittedReply() {
        val result = Recorded()
        CallbackRunnable(0, result, 7).run()
        ArgRunnable(result, "code", "message", 3, 0).run()
        // Kind 0 replies success with its value, and ArgRunnable kind 0 replies error with code,
        // message and details.
        assertEquals(listOf(listOf("success", 7), listOf("error", "code", "message", 3)), result.calls)
        // A success call that throws "Reply already submitted" must not escape run.
        CallbackRunnable(0, object : Recorded() {
            override fun success(result: Any?) = throw IllegalStateException("Reply already submitted")
        }, 7).run()
    }

    @Test
    fun kind17SendsBytesOnlyToAListeningSink() {
        val holder = EventSinkHolder()
        // Without a sink the bytes are dropped; with one, the very same array is sent as the
        // second recorded argument.
        CallbackRunnable(17, holder, byteArrayOf(1)).run()
        val sink = Recorded()
        holder.eventSink = sink
        val bytes = byteArrayOf(1, 2)
        CallbackRunnable(17, holder, bytes).run()
        assertSame(bytes, sink.calls.single()[1])
    }

    @Test
    fun kind19ShowsTheThreeLineInvalidDateErrorBeforeItsHook() {
        val layout = TextInputLayout(RuntimeEnvironment.getApplication())
        var shown: CharSequence? = null
        val watcher = object : c_2(layout, SimpleDateFormat("dd MM yyyy", Locale.US)) {
            override fun a() { shown = layout.error }
        }
        // Kind 19 sets the error before calling a, which captures it. The error has three lines: a
        // notice, the format with non-breaking spaces in place of spaces, and an example date in
        // that format.
        CallbackRunnable(19, watcher, "dd MM yyyy").run()
        val lines = shown!!.lines()
        assertEquals(listOf("Invalid format.", "Use: dd\u00a0MM\u00a0yyyy"), lines.take(2))
        assertTrue(lines[2], lines[2].matches(Regex("Example: \\d\\d\u00a0\\d\\d\u00a0\\d{4}")))
    }
}
