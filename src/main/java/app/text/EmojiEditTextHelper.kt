/*
 * Adds emoji support to an EditText by wrapping its key listener and input connection in emoji2
 * wrappers and by turning emoji processing on or off from a styled attribute. The EditText
 * constructor stores the view and an emoji2 helper built for it. applyAttributes reads the
 * attribute and hands the outcome to setEnabled, which updates that helper's text watcher. Both
 * wrap methods return null and already-wrapped values unchanged.
 */
package app.text

import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import androidx.appcompat.R
import androidx.core.util.Preconditions
import androidx.emoji2.text.c_2
import androidx.emoji2.viewsintegration.EmojiInputConnection
import androidx.emoji2.viewsintegration.EmojiKeyListener
import androidx.emoji2.viewsintegration.EmojiTextWatcher
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * The constructor used fixes what jobKey and contentKey hold; the methods below cast them to
 * EditText and emoji2's EmojiEditTextHelper, so they throw on a helper built without an EditText.
 */
class EmojiEditTextHelper {

    val jobKey: Any;
    val contentKey: Any;

    /**
     * Holds a lock and a map instead of a text field.
     */
    constructor() {
        jobKey = ReentrantLock()
        contentKey = LinkedHashMap<Any, Any>()
    }

    constructor(editText: EditText) {
        jobKey = editText
        contentKey = androidx.emoji2.viewsintegration.EmojiEditTextHelper(editText)
    }

    fun wrapKeyListener(keyListener: KeyListener?): KeyListener? {
        var listener = keyListener
        // NumberKeyListener and EmojiKeyListener inputs come back as given and null stays null.
        // Any other listener is wrapped in a new EmojiKeyListener, so calling this twice adds only
        // one layer.
        if (listener !is NumberKeyListener) {
            if (listener !is EmojiKeyListener) {
                if (listener == null) {
                    listener = null
                } else if (listener !is NumberKeyListener) {
                    listener = EmojiKeyListener(listener)
                }
            }
        }
        return listener
    }

    fun applyAttributes(attrs: AttributeSet?, defStyle: Int) {
        var useEmojiSpanAsDefault = true
        // The attributes are read from the AppCompatTextView styleable, with defStyle as the
        // default style attribute and no default style resource.
        val a = (jobKey as EditText).getContext()
            .obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyle, 0)
        try {
            if (a.hasValue(14)) {
                // Enabled by default.
                useEmojiSpanAsDefault = a.getBoolean(14, true)
            }
        } finally {
            // The TypedArray is recycled in finally even if reading index 14 throws.
            a.recycle()
        }
        // Without a value at index 14, emoji processing is turned on.
        setEnabled(useEmojiSpanAsDefault)
    }

    fun setEnabled(enabled: Boolean) {
        val watcher = (contentKey as androidx.emoji2.viewsintegration.EmojiEditTextHelper).helper.textWatcher
        // Nothing changes when the watcher already has the requested state.
        if (watcher.enabled != enabled) {
            // An existing init callback is removed while the write lock from c_2.a() is held, and
            // the lock is released in finally even if the removal throws.
            if (watcher.initCallback != null) {
                val emojiCompat = c_2.a()
                val callback = watcher.initCallback
                Preconditions.checkNotNull(callback, "initCallback cannot be null")
                val lock: ReentrantReadWriteLock = emojiCompat.a
                lock.writeLock().lock()
                try {
                    emojiCompat.b.remove(callback)
                } finally {
                    lock.writeLock().unlock()
                }
            }
            watcher.enabled = enabled
            // Only turning processing on reprocesses the watcher's EditText, with the value
            // c_2.a().b() returns; turning it off makes no further call here.
            if (enabled) {
                val loadState = c_2.a().b()
                EmojiTextWatcher.processOnEnable(watcher.editText, loadState)
            }
        }
    }

    fun wrapInputConnection(inputConnection: InputConnection?, outAttrs: EditorInfo?): EmojiInputConnection? {
        var inputConnection = inputConnection
        val emojiHelper = (contentKey as androidx.emoji2.viewsintegration.EmojiEditTextHelper)
        // A null connection stays null and is returned without touching the emoji helper.
        if (inputConnection == null) {
            inputConnection = null
        } else {
            val internal = emojiHelper.helper
            // An existing EmojiInputConnection is returned as is, so repeated calls never nest
            // wrappers.
            if (inputConnection !is EmojiInputConnection) {
                inputConnection = EmojiInputConnection(internal.editText, inputConnection, outAttrs)
            }
        }
        return inputConnection as EmojiInputConnection?
    }

}
