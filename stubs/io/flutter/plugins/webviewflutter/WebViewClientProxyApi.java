// Stand-in for webview_flutter's WebViewClientProxyApi: the client callback forwarders.
package io.flutter.plugins.webviewflutter;

import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * These forwarders are empty, so nothing reaches Dart, unlike the plugin, which relays each
 * callback.
 */
public class WebViewClientProxyApi {
    public static class WebViewClientImpl {
        public static void b(WebViewClientImpl client, WebView view, Message dontResend, Message resend) {}

        public static void i(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceError error) {}

        public static void k(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceResponse response) {}
    }
}
