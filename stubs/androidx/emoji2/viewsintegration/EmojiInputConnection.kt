// Stand-in for emoji2's EmojiInputConnection: wraps the EditText's input connection.
package androidx.emoji2.viewsintegration

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class EmojiInputConnection(val editText: EditText, connection: InputConnection, outAttrs: EditorInfo?) :
    InputConnectionWrapper(connection, false)
