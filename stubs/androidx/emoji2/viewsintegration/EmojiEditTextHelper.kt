// Stand-in for emoji2's EmojiEditTextHelper: puts the emoji text watcher on an EditText.
package androidx.emoji2.viewsintegration

import android.widget.EditText

class EmojiEditTextHelper(editText: EditText) {
    val helper = Internal(editText)

    class Internal(val editText: EditText) {
        val textWatcher = EmojiTextWatcher(editText)

        init {
            editText.addTextChangedListener(textWatcher)
        }
    }
}
