// Stand-in for androidx.core's InputConnectionCompat: the listener for content an input method commits.
package androidx.core.view.inputmethod

import android.os.Bundle

object InputConnectionCompat {
    fun interface OnCommitContentListener {
        fun onCommitContent(content: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean
    }
}
