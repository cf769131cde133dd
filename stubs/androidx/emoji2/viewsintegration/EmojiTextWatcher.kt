// Stand-in for emoji2's EmojiTextWatcher: text typed while EmojiCompat loads registers an init callback for the end of the load.
package androidx.emoji2.viewsintegration

import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.widget.EditText
import androidx.emoji2.text.c_2

class EmojiTextWatcher(val editText: EditText) : TextWatcher {
    var enabled = true
    var initCallback: c_2.InitCallback? = null

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (editText.isInEditMode || !enabled || !c_2.isConfigured() || before > count || s !is Spannable) return
        val compat = c_2.a()
        if (compat.b() == 0) {
            val callback = initCallback ?: object : c_2.InitCallback() {
                override fun onInitialized() = processOnEnable(editText, 1)
            }
            initCallback = callback
            compat.registerInitCallback(callback)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}

    companion object {
        // Reprocessing replaces emoji with metadata spans; the stand-in carries no metadata, so
        // the text stays as it is.
        fun processOnEnable(editText: EditText?, loadState: Int) {}
    }
}
