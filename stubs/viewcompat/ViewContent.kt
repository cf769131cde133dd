// Stand-in for androidx.core's ViewCompat.performReceiveContent: offers content to a view, giving back what it did not take.
package viewcompat

import android.view.ContentInfo
import android.view.View
import androidx.core.view.ContentInfoCompat

object ViewContent {
    fun receiveContent(view: View, payload: ContentInfoCompat): ContentInfoCompat? {
        val info = ContentInfo.Builder(payload.clip, payload.source)
            .setLinkUri(payload.linkUri).setExtras(payload.extras).build()
        return view.performReceiveContent(info)?.let { ContentInfoCompat(it.clip, it.source, it.linkUri, it.extras) }
    }
}
