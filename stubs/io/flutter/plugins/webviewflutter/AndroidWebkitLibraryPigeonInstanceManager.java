// Stand-in for webview_flutter's Pigeon instance manager: its cleanup forwarder.
package io.flutter.plugins.webviewflutter;

public class AndroidWebkitLibraryPigeonInstanceManager {
    public static void a(AndroidWebkitLibraryPigeonInstanceManager manager) {}
}
