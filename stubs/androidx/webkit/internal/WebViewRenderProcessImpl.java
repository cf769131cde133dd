// Stand-in for webkit's WebViewRenderProcessImpl.
package androidx.webkit.internal;

public final class WebViewRenderProcessImpl {
}
