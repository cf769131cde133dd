// Stand-in for webkit's WebViewRenderProcessClientAdapter: body of its renamed lambda (plain).
package androidx.webkit.internal;

import android.webkit.WebView;
import androidx.webkit.WebViewRenderProcessClient;

public final class WebViewRenderProcessClientAdapter {
    public static void a(WebViewRenderProcessClient client, WebView view, WebViewRenderProcessImpl process) {}
}
