// Stand-in for emoji2's EmojiEditTextHelper: puts the emoji text watcher on an EditText.
package emoji

import android.widget.EditText

class EmojiTextHelper(editText: EditText) {
    val helper = Internal(editText)

    class Internal(val editText: EditText) {
        val textWatcher = EmojiWatcher(editText)

        init {
            editText.addTextChangedListener(textWatcher)
        }
    }
}
