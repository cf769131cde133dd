// Stand-in for androidx.core's ViewCompat, its performReceiveContent: offers content to a view, giving back what it did not take.
package androidx.core.view

import android.view.ContentInfo
import android.view.View

object ViewCompat {
    @JvmStatic
    fun performReceiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        val info = ContentInfo.Builder(payload.clip, payload.source)
            .setLinkUri(payload.linkUri).setExtras(payload.extras).build()
        return view.performReceiveContent(info)?.let { ContentInfoCompat(it.clip, it.source, it.linkUri, it.extras) }
    }
}
