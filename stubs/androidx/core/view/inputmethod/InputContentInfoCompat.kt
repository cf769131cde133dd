// Stand-in for androidx.core's InputContentInfoCompat: content an input method commits, over the platform InputContentInfo.
package androidx.core.view.inputmethod

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/**
 * Unlike androidx.core, whose InputContentInfoCompat is built from a content URI, description and
 * link URI and has the getters itself, this stub is built only from an Impl, and its Impl has no
 * releasePermission.
 */
class InputContentInfoCompat(@JvmField val impl: Impl) {
    interface Impl {
        fun getContentUri(): Uri
        fun getDescription(): ClipDescription
        fun getLinkUri(): Uri?
        fun requestPermission()
        fun unwrap(): Any
    }

    class PlatformImpl(private val info: InputContentInfo) : Impl {
        override fun getContentUri(): Uri = info.contentUri
        override fun getDescription(): ClipDescription = info.description
        override fun getLinkUri(): Uri? = info.linkUri
        override fun requestPermission() = info.requestPermission()
        override fun unwrap(): Any = info
    }
}
