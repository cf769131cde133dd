// Stand-in for firebase_auth's FlutterFirebaseAuthUser: its id-token forwarder.
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthUser {
    /**
     * The result is never answered here, unlike the plugin's.
     */
    public static void F(GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app,
                         GeneratedAndroidFirebaseAuth.Result<GeneratedAndroidFirebaseAuth.PigeonIdTokenResult> result, Boolean forceRefresh) {}
}
