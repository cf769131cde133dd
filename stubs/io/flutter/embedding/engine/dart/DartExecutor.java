// Stand-in for Flutter's DartExecutor: the engine's messenger; the Dart side is whatever sits in `dart` (the console).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    /** The Dart side: receives what the platform sends (channel, message, reply or null). */
    public interface Dart { void onMessage(String channel, Object message, BinaryReply reply); }

    public static Dart dart;
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() { return this; }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        if (dart != null) dart.onMessage(channel, message, callback);
        else if (callback != null) callback.reply(null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** A message from Dart: reaches the handler set on that channel; no handler replies null. */
    public void handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler h = handlers.get(channel);
        if (h == null) reply.reply(null);
        else h.onMessage(message, reply);
    }
}
