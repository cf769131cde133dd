// Stand-in for firebase_messaging's plugin: its message-observer forwarder.
package io.flutter.plugins.firebase.messaging;

import com.google.firebase.messaging.RemoteMessage;

public class FlutterFirebaseMessagingPlugin {
    public static void f(FlutterFirebaseMessagingPlugin plugin, RemoteMessage message) {}
}
