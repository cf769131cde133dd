// Stand-in for firebase_auth's Pigeon classes: the types and the host-API message forwarder the app names.
package io.flutter.plugins.firebase.auth;

import io.flutter.plugin.common.BasicMessageChannel;

public class GeneratedAndroidFirebaseAuth {
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    public static final class AuthPigeonFirebaseApp {}

    public static final class PigeonIdTokenResult {}

    public interface MultiFactoResolverHostApi {
        static void b(MultiFactoResolverHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {}
    }
}
