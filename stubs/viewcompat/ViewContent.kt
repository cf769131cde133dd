// Stand-in for androidx.core's ViewCompat.performReceiveContent: offers content to a view, giving back what it did not take.
package viewcompat

import android.view.ContentInfo
import android.view.View

object ViewContent {
    fun receiveContent(view: View, payload: ContentPayload): ContentPayload? {
        val info = ContentInfo.Builder(payload.clip, payload.source)
            .setLinkUri(payload.linkUri).setExtras(payload.extras).build()
        return view.performReceiveContent(info)?.let { ContentPayload(it.clip, it.source, it.linkUri, it.extras) }
    }
}
