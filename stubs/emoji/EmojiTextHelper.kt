// Stand-in for emoji2's EmojiEditTextHelper: puts the emoji text watcher on an EditText.
package emoji

import android.widget.EditText
import androidx.emoji2.viewsintegration.EmojiTextWatcher

class EmojiTextHelper(editText: EditText) {
    val helper = Internal(editText)

    class Internal(val editText: EditText) {
        val textWatcher = EmojiTextWatcher(editText)

        init {
            editText.addTextChangedListener(textWatcher)
        }
    }
}
