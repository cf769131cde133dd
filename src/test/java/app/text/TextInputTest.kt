/*
 * Covers the emoji text input wrapper, the flow-to-consumer connector and the handling of
 * committed rich content. The class fields share one EditText, its EmojiEditTextHelper, and that
 * helper's text watcher, reached through contentKey. The second test first initialises c_2 with an
 * empty config, so that setting text has the watcher register with it.
 */
package app.text

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.text.method.TextKeyListener
import android.view.ContentInfo
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputContentInfo
import android.widget.EditText
import androidx.appcompat.widget.i_2
import androidx.core.util.Consumer
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.emoji2.text.c_2
import androidx.emoji2.viewsintegration.EmojiInputConnection
import androidx.emoji2.viewsintegration.EmojiKeyListener
import app.adapter.MultiCallbackAdapter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextInputTest {
    private val context = RuntimeEnvironment.getApplication()
    private val editText = EditText(context)
    private val helper = EmojiEditTextHelper(editText)
    /**
     * The cast holds only while contentKey is the androidx helper. The watcher is read directly so
     * the tests can inspect its enabled flag and its pending callback.
     */
    private val watcher = (helper.contentKey as androidx.emoji2.viewsintegration.EmojiEditTextHelper).helper.textWatcher

    @Test
    fun wrapsKeyListenersAndConnectionsOnce() {
        // Wrapping is idempotent: an already wrapped listener or connection comes back as the same
        // object. A DigitsKeyListener is returned unwrapped, and null stays null.
        val wrapped = helper.wrapKeyListener(TextKeyListener.getInstance())
        assertTrue(wrapped is EmojiKeyListener)
        assertSame(wrapped, helper.wrapKeyListener(wrapped))
        val digits = DigitsKeyListener.getInstance("01")
        assertSame(digits, helper.wrapKeyListener(digits))
        assertNull(helper.wrapKeyListener(null))
        val connection = helper.wrapInputConnection(BaseInputConnection(editText, true), null)
        assertTrue(connection is EmojiInputConnection)
        assertSame(connection, helper.wrapInputConnection(connection, null))
        assertNull(helper.wrapInputConnection(null, null))
    }

    @Test
    fun disablingDropsTheInitCallbackAndTheAttributeDisables() {
        c_2.init(c_2.Config { })
        editText.setText("a")
        // Setting text registers the watcher's init callback in c_2.a().b. It is read here so that
        // its removal can be checked.
        val callback = watcher.initCallback!!
        assertTrue(c_2.a().b.contains(callback))
        // Turning the helper off both clears the watcher's enabled flag and removes that callback.
        helper.setEnabled(false)
        assertFalse(watcher.enabled || c_2.a().b.contains(callback))
        // With no attribute set, the watcher ends up enabled again. A set carrying false for the
        // attribute turns it off.
        helper.applyAttributes(null, 0)
        assertTrue(watcher.enabled)
        val attrs = Robolectric.buildAttributeSet().addAttribute(0x7f030140, "false").build()
        helper.applyAttributes(attrs, 0)
        assertFalse(watcher.enabled)
    }

    @Test
    fun connectorHandsOnEveryValueInOrder() {
        val seen = ArrayList<Int>()
        // connect collects the whole flow inside runBlocking, so every value is in the list before
        // the assertion.
        runBlocking { CallbackFlowConnector(flowOf(3, 1, 2), Consumer { seen += it }).connect() }
        assertEquals(listOf(3, 1, 2), seen)
    }

    @Test
    fun committedContentReachesTheView() {
        val view = i_2(context)
        var got: ContentInfo? = null
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, payload -> got = payload; null }
        val info = InputContentInfo(Uri.parse("content://media/1"), ClipDescription("gif", arrayOf("image/gif")), Uri.parse("https://example.com/1"))
        val platform = InputContentInfoCompat.PlatformImpl(info)
        val opts = Bundle()
        val adapter = MultiCallbackAdapter(view, 0)
        // Delegates everything to the platform impl except requestPermission, which throws.
        val denied = object : InputContentInfoCompat.Impl by platform {
            override fun requestPermission() = throw SecurityException()
        }
        // The denied impl's SecurityException makes onCommitContent report false, and the view's
        // listener is never called.
        assertFalse(adapter.onCommitContent(InputContentInfoCompat(denied), 1, opts))
        assertNull(got)
        // Accepted content arrives as a ContentInfo whose clip item is the content URI, with
        // source 2, the link URI, and the original InputContentInfo in its extras. The caller's
        // opts bundle is left empty.
        assertTrue(adapter.onCommitContent(InputContentInfoCompat(platform), 1, opts))
        val payload = got!!
        assertEquals(listOf(Uri.parse("content://media/1"), 2, Uri.parse("https://example.com/1")),
            listOf(payload.clip.getItemAt(0).uri, payload.source, payload.linkUri))
        assertSame(info, payload.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java))
        assertTrue(opts.isEmpty)
    }
}
