// Stand-in for firebase_auth's exception mapping: wraps a task failure for the Dart side.
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthPluginException extends Exception {
    FlutterFirebaseAuthPluginException(Exception cause) { super(cause == null ? "unknown" : cause.getMessage(), cause); }

    public static FlutterFirebaseAuthPluginException parserExceptionToFlutter(Exception e) {
        return new FlutterFirebaseAuthPluginException(e);
    }
}
