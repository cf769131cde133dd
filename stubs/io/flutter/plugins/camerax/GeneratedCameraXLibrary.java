// Stand-in for camera_android_camerax's Pigeon classes: the host and Flutter API forwarders the app names.
package io.flutter.plugins.camerax;

import io.flutter.plugin.common.BasicMessageChannel;

public class GeneratedCameraXLibrary {
    public interface AspectRatioStrategyHostApi {
        static void a(AspectRatioStrategyHostApi api, Object message, BasicMessageChannel.Reply<Object> reply) {}
    }

    public static class AnalyzerFlutterApi {
        public interface Reply<T> { void reply(T reply); }

        public static void b(Reply<Void> callback, Object channelReply) {}
    }
}
