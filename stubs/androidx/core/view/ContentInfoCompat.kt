// Stand-in for androidx.core's ContentInfoCompat: content offered to a view (clip, source, link, extras) and its builders.
package androidx.core.view

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/**
 * Carries no flags, unlike androidx's ContentInfoCompat, which has a flags value.
 */
class ContentInfoCompat(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?) {
    open class BuilderCompat {
        @JvmField
        var clip: ClipData? = null
        @JvmField
        var source = 0
        private var link: Uri? = null
        private var bundle: Bundle? = null

        fun setLinkUri(uri: Uri?) {
            link = uri
        }

        fun setExtras(extras: Bundle?) {
            bundle = extras
        }

        fun build() = ContentInfoCompat(clip!!, source, link, bundle)
    }

    class BuilderCompat31Impl(clip: ClipData, source: Int) : BuilderCompat() {
        init {
            this.clip = clip
            this.source = source
        }
    }

    class BuilderCompatImpl : BuilderCompat()
}
