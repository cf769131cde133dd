// Stand-in for androidx.core's ContentInfoCompat: content offered to a view (clip, source, link, extras) and its builders.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

class ContentPayload(val clip: ClipData, val source: Int, val linkUri: Uri?, val extras: Bundle?) {
    open class Builder {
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

        fun build() = ContentPayload(clip!!, source, link, bundle)
    }

    class PlatformBuilder(clip: ClipData, source: Int) : Builder() {
        init {
            this.clip = clip
            this.source = source
        }
    }

    class LegacyBuilder : Builder()
}
