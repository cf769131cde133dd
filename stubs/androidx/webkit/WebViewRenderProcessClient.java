// Stand-in for webkit's WebViewRenderProcessClient.
package androidx.webkit;

public abstract class WebViewRenderProcessClient {
}
