// Stand-in for androidx.core's InputConnectionCompat: the listener for content an input method commits.
package inputmethod

import android.os.Bundle
import androidx.core.view.inputmethod.InputContentInfoCompat

object CommitContentSupport {
    fun interface OnCommitListener {
        fun onCommitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean
    }
}
