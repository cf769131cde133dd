// Stand-in for androidx.core's InputConnectionCompat: the listener for content an input method commits.
package inputmethod

import android.os.Bundle
import inputcontent.CommittedContent

object CommitContentSupport {
    fun interface OnCommitListener {
        fun onCommitContent(content: CommittedContent, flags: Int, opts: Bundle?): Boolean
    }
}
